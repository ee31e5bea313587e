package com.nostra13.universalimageloader.cache.disc;

import java.io.File;

/**
 * The disc cache interface of the image loader, with the kinds of cache the application keeps.
 */
public interface DiscCacheAware {

	enum Type {
		LimitedTime, Unlimited
	}

	void put(String key, File file);

	File get(String key);

	void clear();
}
