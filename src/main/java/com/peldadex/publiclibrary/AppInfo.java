/*
 * Reads the product name, version and device id once in the constructor; the locale is read afresh
 * on each call. The folder getters hand this object to Utils, which picks the folders. If the
 * package lookup throws NameNotFoundException, the name stays null and the version 0, but the
 * device id is still read.
 */
package com.peldadex.publiclibrary;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.peldadex.publiclibrary.utils.Utils;

import java.io.File;
import java.util.Locale;

/**
 * What the application tells about itself: the product name from the XMHT_APPNAME meta-data, its
 * version, the locale, the device and its folders.
 */
public class AppInfo {
    private String productName;
    private int versionCode;
    private String deviceId;

    public AppInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled.
            productName = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("XMHT_APPNAME");
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getProductName() {
        return productName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getLocal() {
        return Locale.getDefault().toString();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public File getProductPath() {
        return Utils.initProductDir(this);
    }

    public File getTempPath() {
        return Utils.initTempDir(this);
    }
}
