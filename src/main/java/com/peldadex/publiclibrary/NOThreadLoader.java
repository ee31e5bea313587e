/*
 * Downloads a URL into the file a disc cache maps it to, synchronously on the calling thread, and
 * returns that file's absolute path. The load methods return an existing file as is, while
 * loadWithNoAge always downloads again. tryCacheFileOnDisc creates the parent folder, streams the
 * data through downloadFile, then registers the file with the cache. An IOException deletes the
 * file and yields null.
 */
package com.peldadex.publiclibrary;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedTimeDiscCache;
import com.nostra13.universalimageloader.core.download.HttpClientImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.peldadex.publiclibrary.utils.LOG;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class NOThreadLoader {
    /**
     * Size of both the output buffer and the read chunk in downloadFile.
     */
    private static final int BUFFER_SIZE = 8 * 1024; // 8 Kb
    private ImageDownloader downloader;
    private HttpClient client;
    private DiscCacheAware discCache;

    public NOThreadLoader(Context context, DiscCacheAware discCache) {
        client = new DefaultHttpClient();
        downloader = new HttpClientImageDownloader(context, client);
        this.discCache = discCache;
    }

    /**
     * Returns the existing cached path, otherwise downloads; null means the download failed.
     */
    public String load(String filePath,  long cacheDays, DownloadProgress downloadProgress, Context context) {
        Log.i("DownloadService", "onHandleIntent>>filePath:" + filePath);
        File f = discCache.get(filePath);
        if (f.exists()) {
            return f.getAbsolutePath();
        }
        return tryCacheFileOnDisc(f, filePath, cacheDays, context);
    }

    /**
     * Skips the exists check, so any file already there is overwritten and registered with a zero
     * day count.
     */
    public String loadWithNoAge(String filePath,  Context context) {
        Log.i("DownloadService", "onHandleIntent>>filePath:" + filePath);
        File f = discCache.get(filePath);
        return tryCacheFileOnDisc(f, filePath, 0, context);
    }

    public String load(String filePath, long cacheDays, Context context) {
        return load(filePath, cacheDays, null, context);
    }

    public String load(String filePath, Context context) {
        // Defaults to 30 cached days.
        return load(filePath, 30, context);
    }

    private String tryCacheFileOnDisc(File targetFile, String url, long cacheDays, Context context) {
        try {
            Log.i("cache", "targetFile:" + targetFile.getAbsolutePath());
            // FileOutputStream cannot create a file whose folder is missing, so the folder is made
            // first.
            File folder = targetFile.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }

            downloadFile(targetFile, url, context);
            // Registration happens only after a complete download, so a failed download never
            // enters the cache.
            if(discCache instanceof LimitedTimeDiscCache){
                ((LimitedTimeDiscCache)discCache).put(url,targetFile,cacheDays);
            }else {
                discCache.put(url, targetFile);
            }
            return targetFile.getAbsolutePath();
        } catch (IOException e) {
            LOG.d("tryCacheFileOnDisc  IOException :" + e.toString());
            // A part-written file must not be found as cached later.
            targetFile.delete();
        }
        // Null is the failure signal to load callers.
        return null;
    }

    private void downloadFile(File targetFile, String url, Context context) throws IOException {
        LOG.d("downloadFile start");
        // If getStream throws, neither try has been entered, so nothing here needs closing.
        InputStream is = downloader.getStream(url, context);
        LOG.d("downloadFile is:" + is);
        try {
            // Opening the output inside the outer try ensures the input is still closed if the
            // file cannot be created.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(targetFile), BUFFER_SIZE);
            try {
                byte[] bytes = new byte[BUFFER_SIZE];
                int count;
                long total = 0;
                while ((count = is.read(bytes)) != -1) {
                    LOG.d("downloadFile reading:" + count);
                    total += count;
                    os.write(bytes, 0, count);
                }
                os.flush();
            } catch (Exception e) {
                LOG.d("downloadFile exception:" + e.toString());
                throw new IOException(e);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            IoUtils.closeSilently(is);
        }
    }
}
