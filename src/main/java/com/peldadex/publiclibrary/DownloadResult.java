/*
 * Pairs a stream with its content length; only this package can construct one, and getFlushedIs
 * wraps the same stream in a new FlushedInputStream on every call.
 */
package com.peldadex.publiclibrary;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

import java.io.InputStream;

public class DownloadResult {

	private InputStream is;
	private long contentLength;

	DownloadResult(InputStream is, long contentLength) {
		this.is = is;
		this.contentLength = contentLength;
	}

	public InputStream getIs() {
		return is;
	}

	public FlushedInputStream getFlushedIs() {
		return new FlushedInputStream(is);
	}


	public long getContentLength() {
		return contentLength;
	}
}
