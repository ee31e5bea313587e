package com.peldadex.instamusic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class NetService {

	/**
	 * Downloads the image into cacheDir, under the URL-encoded address as its name, and returns
	 * it decoded (null when the answer is no picture).
	 */
	public Bitmap getImage(String url, File cacheDir) throws IOException {
		File file = new File(cacheDir, URLEncoder.encode(url, "UTF-8"));
		HttpClient client = JsonUtils.getHttpClient();
		HttpResponse response = client.execute(new HttpGet(url));
		FileUtil.copyFileFromAssets(response.getEntity().getContent(), file.getPath());
		client.getConnectionManager().shutdown();
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
