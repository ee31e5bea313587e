/*
 * Application subclass that stores itself in a static field for get(), creates the app's home
 * folder at startup, and on SDK levels above 15 may start the banner push. It also keeps an
 * interstitial-ad flag that starts false.
 */
package com.peldadex.instamusic;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.peldadex.banner.Banner;
import com.peldadex.instamusic.utils.FileUtil;
import com.peldadex.publiclibrary.XmhtApplication;

public class MyApp extends XmhtApplication {

	private static MyApp instance;

	private boolean hasShowInterstitialAd = false;

	public boolean isHasShowInterstitialAd() {
		return hasShowInterstitialAd;
	}

	public void setHasShowInterstitialAd(boolean hasShowInterstitialAd) {
		this.hasShowInterstitialAd = hasShowInterstitialAd;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		//创建应用主目录
		FileUtil.checkAndCreatFolder(FileUtil.HOME_PATH);

		//banner点击推送，仅在宽度大于500像素的屏幕上启用
		if (Integer.valueOf(Build.VERSION.SDK)>15) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay(); 
			Point point = new Point();
			
			d.getSize(point);
			
			// A 480-pixel-wide default display skips the push, while a 720-pixel one starts it.
			if (point.x > 500) {
				initBannerPush(MyApp.this);
			}
		}		
	}


	/**
	 * Returns null until onCreate has assigned instance.
	 */
	public static MyApp get() {
		return instance;
	}

	// The system property instamusic.banner.host points the push at another server.
	private String BANNER_BASE_URL = System.getProperty("instamusic.banner.host", "http://banner-server.example");

	private void initBannerPush(Context context) {

		// init runs before start and passes the base URL, which is read when this object is
		// created.
		Banner.getInstance().init(MyApp.this, BANNER_BASE_URL);
		Banner.getInstance().start();
	}

}
