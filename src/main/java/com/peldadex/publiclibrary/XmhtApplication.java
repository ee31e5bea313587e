/*
 * Application that, at startup, creates the app info, initialises XMTracker and builds two disc
 * caches: an unlimited one under the product path and a limited-time one under the temp path. It
 * then configures the global ImageLoader once, with the unlimited cache and shared display
 * defaults. getCache gives other code either cache.
 */
package com.peldadex.publiclibrary;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.BaseDiscCache;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedTimeDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.peldadex.publiclibrary.tracker.XMTracker;

public class XmhtApplication extends Application {
    private AppInfo appInfo;
    private UnlimitedDiscCache unlimitedDiscCache;
    private LimitedTimeDiscCache limitedTimeDiscCache;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        appInfo = new AppInfo(this);
        XMTracker.init(this);
        // Both caches take their paths from appInfo, so it must be created first.
        unlimitedDiscCache = new UnlimitedDiscCache(appInfo.getProductPath());
        limitedTimeDiscCache = new LimitedTimeDiscCache(appInfo.getTempPath());

        // The same placeholder drawable shows while loading, for an empty URI and on failure;
        // RGB_565 stores two bytes per pixel instead of four.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.xmlib_empty_photo)
                .showImageForEmptyUri(R.drawable.xmlib_empty_photo)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.xmlib_empty_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .discCache(unlimitedDiscCache)
                .build();


        // ImageLoader is a process-wide singleton, and configuring it in onCreate happens before
        // any activity can request an image.
        ImageLoader.getInstance().init(config);
    }

    public DiscCacheAware getCache(DiscCacheAware.Type type) {
        BaseDiscCache cache;
        switch (type) {
            case LimitedTime:
                cache = limitedTimeDiscCache;
                break;
            case Unlimited:
                cache = unlimitedDiscCache;
                break;
            // Any type other than LimitedTime falls back to the unlimited cache.
            default:
                cache = unlimitedDiscCache;
                break;
        }
        return cache;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
