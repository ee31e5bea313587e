package com.peldadex.instamusic.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * The app's folder on external storage, ending in a separator.
	 */
	public static final String HOME_PATH = Environment.getExternalStorageDirectory() + "/InstaMusic/";

	public static void checkAndCreatFolder(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/**
	 * Copies the stream, an asset or a download, to the file at path and closes the stream.
	 */
	public static void copyFileFromAssets(InputStream is, String path) throws IOException {
		OutputStream os = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		} finally {
			os.close();
			is.close();
		}
	}

	/**
	 * Writes the bitmap as PNG at path and returns that file.
	 */
	public static File saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		OutputStream os = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
		return file;
	}

	/**
	 * Free space of the external storage, in megabytes.
	 */
	public static long getSDFreeSize() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
	}
}
