/*
 * Static helpers that each report one fixed analytics event through the inherited onEvent. They
 * pass a category, an action, a label and null as the last argument. Most labels are empty. Three
 * methods fill the label: one with the song artist, one with the chosen start time, and saveFail
 * with the platform SDK version.
 */
package com.peldadex.instamusic.tracker;

import android.content.Context;
import android.os.Build;

import com.peldadex.publiclibrary.tracker.XMTracker;

public class XXTracker extends XMTracker{	
	//Source
	public static void chooseMusic(Context context) {
		onEvent(context, "Source", "bt_music", "", null);
	}
	//Share
	public static void shareInstagram(Context context) {
		onEvent(context, "Share", "bt_instagram", "", null);
	}
	//Song
	public static void trackSongArtist(Context context,String songArtist) {
		// The label is the author shown in the activity's music view when done is pressed.
		onEvent(context, "Song", "done_music", songArtist, null);
	}
	
	public static void trackSongStartTime(Context context,String songTitleStartTime) {
		// The label is the "mm:ss" start time text from the edit fragment.
		onEvent(context, "Song", "done_cut", songTitleStartTime, null);
	}
	
	//FRAGMENT保存
	public static void saveSuccess(Context context) {
		onEvent(context, "Share", "save_success", "", null);
	}
	
	public static void saveFail(Context context) {
		// Build.VERSION.SDK holds the device's API level as a string, so failures can be grouped
		// by platform version.
		onEvent(context, "Share", "save_fail", Build.VERSION.SDK, null);
	}
	
	//背景选择
	public static void selectClassic(Context context) {
		onEvent(context, "background", "select_classic", "", null);
	}
	
	public static void selectAlbum(Context context) {
		onEvent(context, "background", "select_album", "", null);
	}
	
	public static void selectMakeCover(Context context) {
		onEvent(context, "background", "select_make_cover", "", null);
	}
	
	public static void selectSelectTextCutie(Context context){
		// Reported under the "Advertisement" category, not "background".
		onEvent(context, "Advertisement", "select_to_textcutie", "", null);
	}
	
	//添加广告
	public static void onInterstitialShow(Context context){
		onEvent(context, "Advertisement", "admob_interstitial_show", "", null);
	}
	
	//添加界面:有无专辑图
	public static void countNumHasAlbum(Context context){
		onEvent(context, "Song", "has_album", "", null);
	}
	
	public static void countNumNoAlbum(Context context){
		onEvent(context, "Song", "no_album", "", null);
	}
}
