/*
 * Tests LauncherActivity's music button and its two-step back key, and reads the tracker lines in
 * the test log to confirm that each lifecycle step and the click are reported.
 */
package com.peldadex.instamusic.activity;

import static com.peldadex.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.peldadex.instamusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void chooseMusicOpensTheChooserAndSendsTheEvent() {
        // setupActivity runs through resume, which is when the start and resume lines are logged.
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(logged("EasyTracker", "activityStart LauncherActivity"));
        assertTrue(logged("MobclickAgent", "onResume LauncherActivity"));

        activity.findViewById(R.id.choose_music).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalMusicActivity.class.getName(), next.getComponent().getClassName());
        // One click is reported to both trackers under the same bt_music name.
        assertTrue(logged("EasyTracker", "action=bt_music"));
        assertTrue(logged("MobclickAgent", "onEvent bt_music"));
    }

    @Test
    public void backTwiceLeavesOnceAfterTheToast() {
        // The controller is kept so the test can pause and stop the activity after it finishes.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity activity = controller.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back only shows the confirm toast, and the second, with nothing between,
        // finishes the activity.
        activity.dispatchKeyEvent(back);
        assertEquals(activity.getString(R.string.back_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
        // Pausing and stopping by hand produce the closing lines checked below.
        controller.pause().stop();
        assertTrue(logged("EasyTracker", "activityStop LauncherActivity"));
        assertTrue(logged("MobclickAgent", "onPause LauncherActivity"));
    }
}
