/*
 * Wraps two analytics SDKs, Google Analytics through EasyTracker and Umeng through MobclickAgent,
 * behind static calls. init checks that both are configured before events are sent. onEvent
 * forwards each event first to Google Analytics and then to Umeng. The lifecycle hooks must be
 * wired into each Activity: onStart and onStop feed Google Analytics, while onResume and onPause
 * feed Umeng.
 */
package com.peldadex.publiclibrary.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.umeng.analytics.MobclickAgent;

public class XMTracker {
    
    public enum TrackerCategory{
        
    }
    
  

    public static void init(Context ct) {

        MobclickAgent.onError(ct);
        // getIdentifier returns 0 when the app package has no string resource named ga_trackingId,
        // so a missing Google Analytics id fails fast here with IllegalArgumentException.
        int resGA = ct.getResources().getIdentifier("ga_trackingId", "string", ct.getPackageName());
        if (resGA == 0) {
            throw new IllegalArgumentException("ga_trackingId not in analytics.xml");
        }

        try {
            ApplicationInfo info = ct.getPackageManager().getApplicationInfo(ct.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. That case, a
            // missing UMENG_APPKEY entry and a failed package lookup all end in
            // IllegalArgumentException.
            String appKey = info.metaData == null ? null : info.metaData.getString("UMENG_APPKEY");

            if (appKey == null) {
                throw new IllegalArgumentException("meta-data XMHT_APPNAME not in AndroidManifest.xml");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("meta-data XMHT_APPNAME not in AndroidManifest.xml");
        }

        // Reached only after both checks pass; the returned instance is discarded, so the call
        // serves only to obtain the shared tracker for this context.
        EasyTracker.getInstance(ct);
        
        //友盟
        MobclickAgent.onError(ct);
    }  

    /**
     * Event设置. 先发送到ga,再发送到umeng
     * 
     * @param ct
     * @param category 统计组
     * @param action 事件
     * @param label 事件属性
     * @param value 事件数值
     */
    public static void onEvent(Context ct, String category, String action, String label, Long value) {

        EasyTracker tracker = EasyTracker.getInstance(ct);
        tracker.send(MapBuilder.createEvent(category, // Event category
                                                      // (required)
                action, // Event action (required)
                label, // Event label
                value) // Event value
                .build());

       
        // Umeng gets the label only when it is non-empty, so null or "" sends the bare action;
        // value reaches Google Analytics only.
        if (label == null || "".equals(label)) {
            MobclickAgent.onEvent(ct, action);
        } else {
            MobclickAgent.onEvent(ct, action, label);
        }
    }

    public static void onClickBannerPush(Context ct, String pkg) {
        onEvent(ct,"Advertisement", "banner_push", pkg, null);
    }

    public static void onClickFollowInstagram(Context ct) {
        onEvent(ct,"Advertisement", "banner_push", "instagram", null);
    }

    /**
     * 需要应用在每个Activity中的onStart中设置
     * 
     * @param act
     */
    public static void onStart(Activity act) {
        EasyTracker.getInstance(act).activityStart(act);

    }

    /**
     * 需要应用在每个Activity中的onStop中设置
     * 
     * @param act
     */
    public static void onStop(Activity act) {
        EasyTracker.getInstance(act).activityStop(act);
    }

    public static void onResume(Context ct) {
        MobclickAgent.onResume(ct);
    }
    
    public static void onPause(Context ct){
        MobclickAgent.onPause(ct);
    }

}
