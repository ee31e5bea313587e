/*
 * Checks CommentUtils against an empty Robolectric activity: the rating dialog, which counts calls
 * in SharedPreferences under "count", and the helpers that start market and Instagram intents.
 * rate() clears the recorded dialogs first, so null means the call showed nothing. With activity
 * checking on, intents nothing can take must end in a toast instead of a started activity. Package
 * detection is checked before and after a fake install.
 */
package com.peldadex.publiclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.peldadex.publiclibrary.utils.CommentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentUtilsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private AlertDialog rate(SharedPreferences sp) {
        ShadowAlertDialog.reset();
        CommentUtils.showMarketRatingDialog(activity, sp, "Rate", "Like it?", "Yes", "Later");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratingDialogShowsOnTheSixthCountAndCancelStartsAgain() {
        SharedPreferences sp = activity.getSharedPreferences("start", 0);
        // The first START_COUNT calls only count and show nothing.
        for (int i = 0; i < CommentUtils.START_COUNT; i++) {
            assertNull(rate(sp));
        }
        AlertDialog dialog = rate(sp);
        // The call after the shown dialog shows nothing again, so the dialog appears at one count
        // only.
        assertNull(rate(sp));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining resets the count to 0, so the cycle starts over.
        assertEquals(0, sp.getInt("count", -1));

        // Presetting the count to START_COUNT makes the next call show the dialog without
        // replaying the loop.
        sp.edit().putInt("count", CommentUtils.START_COUNT).commit();
        rate(sp).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), market.getData());
        // Accepting opens the market page for this app and leaves the count one past START_COUNT,
        // beyond the count at which the dialog shows.
        assertEquals(CommentUtils.START_COUNT + 1, sp.getInt("count", -1));
    }

    @Test
    public void linksStartTheirIntentsOrToastWhenNoAppTakesThem() {
        CommentUtils.searchInMarket(activity, "com.example.game");
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(activity).getNextStartedActivity().getData());
        CommentUtils.searchInPayMarket(activity, "com.example.game");
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        CommentUtils.startInstagramUrl(activity, "https://instagram.com/x");
        assertEquals(Uri.parse("https://instagram.com/x"), shadowOf(activity).getNextStartedActivity().getData());
        CommentUtils.startInstagram(activity);
        assertEquals(Uri.parse("https://instagram.com/example_account"), shadowOf(activity).getNextStartedActivity().getData());

        // From here startActivity fails when no activity resolves the intent, which the helpers
        // are expected to catch and turn into toasts.
        shadowOf(activity.getApplication()).checkActivities(true);
        CommentUtils.searchInMarket(activity, "com.example.game");
        assertEquals("no market found", ShadowToast.getTextOfLatestToast());
        CommentUtils.startInstagramUrl(activity, "https://instagram.com/x");
        assertEquals("Instagram Or Browser Not Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyInstalledPackagesAreInstalled() {
        assertFalse(CommentUtils.isPkgInstalled(activity, "com.example.game"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(CommentUtils.isPkgInstalled(activity, "com.example.game"));
    }
}
