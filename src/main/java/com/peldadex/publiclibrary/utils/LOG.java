/*
 * Writes debug and error messages to Android's log, all under the single tag "LOG".
 */
package com.peldadex.publiclibrary.utils;

import android.util.Log;

public class LOG {
    private static final String TAG = "LOG";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
