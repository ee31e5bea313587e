/*
 * Callback taking a total count and a current count, in that order.
 */
package com.peldadex.publiclibrary;

public interface DownloadProgress {
    public void onProgress(long total, long current);
}
