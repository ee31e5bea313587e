/*
 * Finds an album-art image URL by searching a JSON web service and loads an image from a URL.
 * getImageUrl URL-encodes the keyword and joins it between the given base and end strings. It
 * fetches the result with getJSONObjectByGet and takes the artwork link of the first entry in
 * "results", asking for the larger size. Every step blocks on the network, and a failure at any
 * step returns null rather than throwing.
 */
package com.peldadex.instamusic.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.peldadex.publiclibrary.utils.LOG;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static HttpClient getHttpClient() {
		HttpParams mHttpParams = new BasicHttpParams();
		// Allows 5 seconds to connect and 20 seconds between reads; the client follows redirects.
		HttpConnectionParams.setConnectionTimeout(mHttpParams, 5 * 1000);
		HttpConnectionParams.setSoTimeout(mHttpParams, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);
		HttpClientParams.setRedirecting(mHttpParams, true);
		return new DefaultHttpClient(mHttpParams);
	}
	
	public static String getImageUrl(String keyWord,String base_url,String end_url)
	 {
		 String url = null;
		 try
		 {
			 // For example "a b" becomes "a+b", since URLEncoder writes a space as '+'.
			 keyWord = URLEncoder.encode(keyWord,"UTF-8");
             LOG.d("keyWord 编码后:"+keyWord);
		 }
		 catch ( UnsupportedEncodingException e )
		 {
			 e.printStackTrace();
			 LOG.d("kjm  不合法的url:"+keyWord);
			 return null;
		 }
		 // The parts are joined as they are, so the caller's base and end strings must carry any
		 // '?', '=' or '&'.
		 String queryUrl=base_url+keyWord+end_url;
         LOG.d("queryUrl 编码后:"+queryUrl);
		 JSONObject jsonobj = getJSONObjectByGet(queryUrl);
		 if (jsonobj != null) {
			 try
			 {
			  // A missing "results" key throws a JSONException, which is caught, so null is
			  // returned.
			  JSONArray jsonArray = jsonobj.getJSONArray("results");
			  boolean have = jsonArray != null;
			  // An empty array leaves url null.
			  boolean canadd = jsonArray.length() > 0;

			  if (have & canadd) {
				  url = jsonArray.getJSONObject(0).getString("artworkUrl100");
				  LOG.d(url);
				  // Every "100x100" in the link becomes "600x600"; a link without it stays the
				  // same.
				  url=url.replace("100x100", "600x600");
				  LOG.d(url);
			  }
			 }
			 catch (JSONException e)
			 {
				 e.printStackTrace();
			 } 
		}
		return url;
	 }

	public static JSONObject getJSONObjectByGet(String uriString) {

		JSONObject result = null;

		// A null or empty URI returns null without any request.
		if ("".equals(uriString) || uriString == null) {
			return result;
		}

		HttpClient httpClient = getHttpClient();
		StringBuilder entityStringBuilder = new StringBuilder();
		HttpGet method = new HttpGet(uriString);

		HttpResponse response = null;
		try {
			response = httpClient.execute(method);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Only status 200 is parsed; any other status returns null.
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
					String line = null;
					while ((line = reader.readLine()) != null) {
						// readLine drops the line breaks, so the lines are joined directly, which
						// is harmless for JSON.
						entityStringBuilder.append(line);
					}
					reader.close();
					LOG.d(entityStringBuilder.toString());
					result = new JSONObject(entityStringBuilder.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Each call builds its own client, so it is shut down here after a 200 or any other
		// status.
		httpClient.getConnectionManager().shutdown();
		return result;
	}
	
	public static Bitmap getMusicImage(String url, Context context) {
		Bitmap backgroundImg = null;
		try {
			// If loading fails or returns null, the toString below throws, so either way the
			// result is null.
			backgroundImg = new NetService().getImage(url, context.getCacheDir());
			LOG.d(backgroundImg.toString());
		} catch (Exception e) {
			e.printStackTrace();
			LOG.d("获取图片失败" + e);
			backgroundImg = null;
		}
		return backgroundImg;
	}

}
