package com.peldadex.instamusic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class NetService {

	/**
	 * Downloads the image into cacheDir, under the URL-encoded address as its name, and returns
	 * it decoded. A failing status throws IOException.
	 */
	public Bitmap getImage(String url, File cacheDir) throws IOException {
		File file = new File(cacheDir, URLEncoder.encode(url, "UTF-8"));
		HttpResponse response = JsonUtils.getHttpClient().execute(new HttpGet(url));
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new IOException("status " + response.getStatusLine().getStatusCode() + " for " + url);
		}
		InputStream is = response.getEntity().getContent();
		OutputStream os = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		} finally {
			os.close();
			is.close();
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
