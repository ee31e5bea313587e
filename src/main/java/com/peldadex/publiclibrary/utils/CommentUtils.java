/*
 * Launches outside apps for promotion flows: a browser or Instagram for a profile link, the market
 * listing of a package, and a rating dialog that leads to the app's own listing. Every launch sets
 * FLAG_ACTIVITY_NEW_TASK so that any Context, not only an Activity, can start it. Each launch also
 * catches the failure and shows a short Toast instead of crashing. The SharedPreferences variant
 * of showMarketRatingDialog keeps a call counter under the key count and shows the dialog only
 * when that counter equals START_COUNT.
 */
package com.peldadex.publiclibrary.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class CommentUtils {
    /**
     * Number of earlier counted calls after which the rating dialog appears; it is compared for
     * equality, not used as a threshold.
     */
    public static final int START_COUNT = 6;

    static String SP_COLUMN_START_COUNT = "count";

    public static void startInstagramUrl(Context ct, String ins) {
        try {
            Intent it = new Intent("android.intent.action.VIEW");
            it.setData(Uri.parse(ins));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ct.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(ct, "Instagram Or Browser Not Found.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startInstagram(Context ct) {

        // The statistics event is sent before the launch, so it is recorded even when no app can
        // open the link.
        BaseStatUtils.onClickFollowInstagram(ct);

        try {
            Intent it = new Intent("android.intent.action.VIEW");
            it.setData(Uri.parse("https://instagram.com/example_account"));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ct.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(ct, "Instagram Or Browser Not Found.", Toast.LENGTH_SHORT).show();
        }

    }

    public static void showMarketRatingDialog(final Context ct, String title, String comment, String positive, String cancel) {

        AlertDialog.Builder aboutDailog = new AlertDialog.Builder(ct);

        aboutDailog.setTitle(title);

        aboutDailog.setMessage(comment);

        aboutDailog.setPositiveButton(positive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int whichButton) {

                // Opens the store page for the calling app's own package name.
                searchInMarket(ct, ct.getPackageName());

            }
        }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        aboutDailog.show();

    }

    public static void searchInMarket(Context ct, String pkgName) {
        try {
            Intent it = new Intent("android.intent.action.VIEW");
            it.setData(Uri.parse("market://details?id=" + pkgName));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ct.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(ct, "no market found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void searchInPayMarket(Context ct, String pkgName) {
        try {
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkgName));
            // Restricting the intent to the com.android.vending package lets only that store app
            // handle it; if that app is absent, startActivity throws and the Toast is shown.
            it.setPackage("com.android.vending");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ct.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(ct, "no market found", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isPkgInstalled(Context ct, String packageName) {
        boolean result = true;
        try {
            // Any exception from the lookup, such as NameNotFoundException for an unknown package,
            // makes the result false.
            ct.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

        } catch (Exception e) {

            LOG.d("Pkg Not Installed,name=" + packageName);

            result = false;
        }
        return result;
    }

    /**
     * 启动次数+1，到特定次数开始弹出评价窗口
     * 
     * @param ct
     * @param sp
     * @param title
     * @param comment
     * @param positive
     * @param cancel
     */

    public static void showMarketRatingDialog(final Context ct, final SharedPreferences sp, String title, String comment, String positive, String cancel) {

        int startCount = sp.getInt(SP_COLUMN_START_COUNT, 0);

        // Trace: calls that read 0 to 5 only increment the counter. The seventh call reads 6,
        // shows the dialog and stores 7. Tapping cancel later resets the counter to 0, so the
        // dialog returns six calls after that. The positive button leaves the counter rising past
        // 6, so the dialog does not come back.
        if (startCount == START_COUNT) {

            AlertDialog.Builder aboutDailog = new AlertDialog.Builder(ct);
            aboutDailog.setTitle(title);
            aboutDailog.setMessage(comment);

            aboutDailog.setPositiveButton(positive, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(android.content.DialogInterface dialog, int whichButton) {

                    searchInMarket(ct, ct.getPackageName());

                }
            }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Runs when the user taps cancel, after the increment below has already been
                    // committed, because show does not block; this 0 therefore overwrites that
                    // increment.
                    sp.edit().putInt(SP_COLUMN_START_COUNT, 0).commit();

                }
            });
            aboutDailog.show();

        }

        // commit writes synchronously, so the next call reads the updated counter.
        sp.edit().putInt(SP_COLUMN_START_COUNT, startCount + 1).commit();

    }
}
