package com.peldadex.instamusic.utils;

import android.app.Activity;
import android.content.Intent;

import com.peldadex.instamusic.activity.MusicActivity;

public class CommentUtils extends com.peldadex.publiclibrary.utils.CommentUtils {

	/**
	 * Asks the gallery for one picture; the answer comes to the activity's onActivityResult with
	 * MusicActivity.PHOTO_PICKED_WITH_DATA.
	 */
	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, MusicActivity.PHOTO_PICKED_WITH_DATA);
	}
}
