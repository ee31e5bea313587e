/*
 * Abstract base whose subclasses each return their filter as a string.
 */
package com.peldadex.xmffmpeglib.filters;

public abstract class VideoFilter {
    public abstract String getFilterString();
}
