// Stand-in for the ad service's interstitial (not the real ad SDK): ready once an ad was asked for,
// and show() shows nothing.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.d("InterstitialAd", "show");
    }
}
