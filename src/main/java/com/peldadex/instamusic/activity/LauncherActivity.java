/*
 * Start screen that reports a tap on the choose_music view to XXTracker and opens
 * LocalMusicActivity, and that needs Back pressed twice within 5 seconds to close. backClickTime
 * counts the presses, and a one-shot Timer sets it back to zero.
 */
package com.peldadex.instamusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.peldadex.instamusic.MyApp;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.tracker.XXTracker;
import com.peldadex.publiclibrary.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LauncherActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Back presses since the last reset: 0 or 1 here, since the second press finishes the activity
	 * and sets it back to 0.
	 */
	private int backClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		backClickTime = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_music:
			XXTracker.chooseMusic(getApplicationContext());
			startActivity(new Intent(this, LocalMusicActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press inside the 5-second window closes the screen and clears the app-wide
			// HasShowInterstitialAd flag.
			if (backClickTime == 1) {
				finish();
				MyApp.get().setHasShowInterstitialAd(false);
				backClickTime = 0;
			} else {
				// First press only warns and arms the reset, so a single Back never leaves.
				Toast.makeText(this, R.string.back_confirm, Toast.LENGTH_SHORT).show();
				backClickTime++;
				// Reset the double-press counter after 5 seconds
				Timer timer1 = new Timer();
				// Runs on the Timer's own thread, not the UI thread. Every first press starts a
				// new Timer, which ends its thread after the reset.
				timer1.schedule(new TimerTask() {
					public void run() {
						backClickTime = 0;
						timer1.cancel();
					}
				}, 5000);
			}
		} else {
			// Keys other than Back get the base activity's handling and its return value.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
