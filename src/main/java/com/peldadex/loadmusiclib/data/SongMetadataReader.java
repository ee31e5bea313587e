package com.peldadex.loadmusiclib.data;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Title, artist and album of a song file from its MediaStore row; without a row, the file name
 * without its extension is the title. None of the three is ever null.
 */
public class SongMetadataReader {
	public String mTitle = "";
	public String mArtist = "";
	public String mAlbum = "";

	public SongMetadataReader(Activity activity, String path) {
		String name = new File(path).getName();
		mTitle = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		Uri[] stores = {MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.INTERNAL_CONTENT_URI};
		for (Uri store : stores) {
			Cursor c = activity.getContentResolver().query(store,
					new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM},
					MediaStore.Audio.Media.DATA + "=?", new String[] {path}, null);
			if (c == null) {
				continue;
			}
			try {
				if (c.moveToFirst()) {
					mTitle = c.isNull(0) ? mTitle : c.getString(0);
					mArtist = c.isNull(1) ? "" : c.getString(1);
					mAlbum = c.isNull(2) ? "" : c.getString(2);
					return;
				}
			} finally {
				c.close();
			}
		}
	}
}
