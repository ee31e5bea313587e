/*
 * Static shortcuts for statistics calls: initUMengs only passes the context to Umeng's onError,
 * and the two click helpers log fixed Advertisement/banner_push events through XMTracker.onEvent,
 * the Instagram one with the label instagram.
 */
package com.peldadex.publiclibrary.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.peldadex.publiclibrary.tracker.XMTracker;

public class BaseStatUtils {

    public static void initUMengs(Context ct) {

        MobclickAgent.onError(ct);

    }
    
    public static void onClickBannerPush(Context ct, String pkg) {
        XMTracker.onEvent(ct,"Advertisement", "banner_push", pkg, null);
    }

    public static void onClickFollowInstagram(Context ct) {
        XMTracker.onEvent(ct,"Advertisement", "banner_push", "instagram", null);
    }


}
