/*
 * Base activity that reports the start, resume, pause and stop callbacks to XMTracker, each right
 * after the framework's own handling, so any activity extending it is tracked without further
 * code.
 */
package com.peldadex.publiclibrary;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.peldadex.publiclibrary.tracker.XMTracker;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Android requires each super call, and tracking follows it.
        super.onStart();
        XMTracker.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XMTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XMTracker.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XMTracker.onStop(this);
    }
}
