package com.nostra13.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.BaseDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.peldadex.publiclibrary.utils.LOG;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 限时缓存
 */
public class LimitedTimeDiscCache extends BaseDiscCache {

	private final Map<File, Long> loadingDates = Collections
			.synchronizedMap(new HashMap<File, Long>());
	private final Map<File, Long> fileMaxAges = Collections
			.synchronizedMap(new HashMap<File, Long>());
	private final long maxFileAge;

	/**
	 * @param cacheDir
	 *            Directory for file caching
	 * @param maxAge
	 *            Max file age (in seconds). If file age will exceed this value
	 *            then it'll be removed on next treatment (and therefore be
	 *            reloaded).
	 */
	public LimitedTimeDiscCache(File cacheDir, long maxAge) {
		this(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(),
				maxAge);
	}

	/**
	 * @param cacheDir
	 *            Directory for file caching
	 * @param fileNameGenerator
	 *            Name generator for cached files
	 * @param maxAge
	 *            Max file age (in seconds). If file age will exceed this value
	 *            then it'll be removed on next treatment (and therefore be
	 *            reloaded).
	 */
	public LimitedTimeDiscCache(File cacheDir,
			FileNameGenerator fileNameGenerator, long maxAge) {
		super(cacheDir, fileNameGenerator);
		// Converts seconds to milliseconds. For example, the default 2 * 60 * 60 = 7200 s becomes
		// 7,200,000 ms.
		this.maxFileAge = maxAge * 1000; // to milliseconds
	}

	/**
	 * @param cacheDir
	 *            Directory for file caching
	 */
	public LimitedTimeDiscCache(File cacheDir) {
		this(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(),
				2 * 60 * 60L);
	}


	@Override
	public void put(String key, File file) {
		long currentTime = System.currentTimeMillis();
		// Stamping the file keeps its load time across restarts, when loadingDates starts out
		// empty.
		file.setLastModified(currentTime);
		loadingDates.put(file, currentTime);
	}
	
	/**
	 * Here age is compared directly with elapsed milliseconds in get, so it is in milliseconds,
	 * unlike the constructor's seconds.
	 */
	public void put(String key, File file, long age) {
		this.put(key, file);
		fileMaxAges.put(file, age);
	}

	@Override
	public File get(String key) {
		File file = super.get(key);
		if (file.exists()) {
			Long loadingDate = loadingDates.get(file);
			if (loadingDate == null) {
				// With no recorded date, the file's modified time set by put is used instead.
				loadingDate = file.lastModified();
			}
			Long age = fileMaxAges.get(file);
			boolean isFollowGlobal = true;
			if( age == null ) {
				isFollowGlobal = false;
				age = this.maxFileAge;
			}
			long fileLife = System.currentTimeMillis() - loadingDate;
			// A file expires once it outlives either its own age or the global limit, so a
			// per-file age can only shorten a file's life. For example, an age of 10,000,000 ms
			// still expires at 7,200,000 ms.
			if( fileLife > age || fileLife > this.maxFileAge) {
				LOG.d("file delete"); 
				file.delete();
				loadingDates.remove(file);
			} else {
				if( !isFollowGlobal ) { // no custom age: remember the loading date
					loadingDates.put(file, loadingDate );
				}
			}
		}
		// The File is returned even after it has been deleted, so callers must check exists().
		return file;
	}
}
