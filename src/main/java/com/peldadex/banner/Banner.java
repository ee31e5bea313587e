/*
 * Holds one process-wide banner loader that fetches the banner push entry in the background and
 * announces it by broadcast. init must run before start, because the request URL and the loader
 * read the application, its AppInfo and the base URL stored there. start launches BannerAsyncTask,
 * which fetches the push response through a disc-cached loader and parses its "data" object into a
 * PushEntity. Back on the main thread it stores that entity and sends BANNER_READY. Listeners then
 * read the result through getPushEntity, which stays null until a parse succeeds.
 */
package com.peldadex.banner;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.peldadex.banner.to.PushEntity;
import com.peldadex.publiclibrary.AppInfo;
import com.peldadex.publiclibrary.NOThreadLoader;
import com.peldadex.publiclibrary.XmhtApplication;
import com.peldadex.publiclibrary.utils.LOG;
import com.peldadex.publiclibrary.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner {
	private static final String TAG_NAME = Banner.class.getName();
	/**
	 * 初始化banner完成
	 */
	public static final String BANNER_READY = "com.csms.banner.ready";
	
	public static final String NOTIFICATION_READY = "com.csms.notification.ready";
	/**
	 * volatile so the double-checked lock in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile Banner instance;
	private Context context;
	
	private PushEntity pushEntity;

	private AppInfo appInfo;

	private String base_url;
	private XmhtApplication application;
	
	public static Banner getInstance() {
		if (null == instance) {
			synchronized (Banner.class) {
				if (null == instance) {
					instance = new Banner();
				}
			}
		}
		return instance;
	}

	protected Banner() {

	}
	

	public void init(XmhtApplication xmhtApplication, String baseurl) {
		this.application = xmhtApplication;
		this.context = application.getApplicationContext();
		this.appInfo = application.getAppInfo();
		this.base_url = baseurl;

	}

	public void start() {
		new BannerAsyncTask().execute();
	}

	/**
	 * Builds the request from AppInfo fields in a fixed query order, with position set to banner.
	 */
	private String getPushUrl() {
		String url = String.format(
				"%s/push?appname=%s&t=push&version_code=%s&language=%s&author=%s&position=%s",
				base_url, appInfo.getProductName(), appInfo.getVersionCode(),
				appInfo.getLocal(), appInfo.getDeviceId(), "banner");
		LOG.d("push url:" + url);
		return url;
	}

	public Context getContext() {
		return context;
	}

	public PushEntity getPushEntity() {
		return pushEntity;
	}

	class BannerAsyncTask extends AsyncTask<Void, Void, PushEntity> {

		@Override
		protected PushEntity doInBackground(Void... params) {
			// Local result that shadows the field; the field is only written in onPostExecute on
			// the main thread.
			PushEntity pushEntity = null;
			NOThreadLoader bitmapLoader = new NOThreadLoader(context, application.getCache(DiscCacheAware.Type.LimitedTime));
			String pushEntityPath = bitmapLoader.load(getPushUrl(), context);
			// banner内容优先读取缓存，能不能实时更新取决于缓存过期时间。
			if (pushEntityPath != null) {
				String pushEntityJson = Utils.readFile(context, pushEntityPath);
				if (pushEntityJson != null && !"".equals(pushEntityJson)) {
					LOG.d("push entity message:" + pushEntityJson);
					try {
						JSONObject pushJsonObject;
						pushJsonObject = new JSONObject(pushEntityJson)
								.getJSONObject("data");
						pushEntity = PushEntity.parseJSON(pushJsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(TAG_NAME, e.toString());
					}
				}
			}

			return pushEntity;
		}

		@Override
		protected void onPostExecute(PushEntity result) {
			super.onPostExecute(result);
			
			if( result != null ) {
				// Only a successful parse replaces the stored entity and fires the broadcast; a
				// failed fetch or parse keeps the previous entity.
				pushEntity = result;
				Intent boardcastIntent = new Intent();
				boardcastIntent.setAction(BANNER_READY);
				context.sendBroadcast(boardcastIntent);
			}
		}

	}

}
