package com.peldadex.instamusic;

import android.os.Environment;

public interface Constants {

	public final static String PACKAGE_NAME_TEXTCUITE = "com.csms.activities";

	public final static String PACKAGE_NAME_INSTAGRAM = "com.instagram.android";

	/**
	 * Resolved once, when the interface is first loaded, from the external storage root at that
	 * time.
	 */
	public final static String INSTAGRAM_DATA_DIR = Environment
			.getExternalStorageDirectory()
			+ "/Android/data/"
			+ PACKAGE_NAME_INSTAGRAM + "/files/covers";

	/**
	 * The full query is BASE_URL, then the search term, then END_URL, which asks for one song. The
	 * host comes from the system property instamusic.search.host when it is set.
	 */
	public static final String BASE_URL = System.getProperty("instamusic.search.host", "http://itunes.apple.com") + "/search?term=";

	public static final String END_URL = "&entity=song&limit=1";


	public static final int INSTAGRAM_VIDEO_LONG = 15;

	public static final int VIDEO_FRAME_NUM = 12;


	public static final int OUTPUT_WIDTH = 640;

	public static final int OUTPUT_HEIGHT = 640;



	public static final String SP_NAME_START_COUNT = "startCount";

	public static final String SP_COLUMN_START_COUNT = "count";

	public static final String SP_CURRENT_VERSION = "current_version";


	public static final String SP_NEW_VERSION_SHOW_COUNT = "version_count";



}
