package com.peldadex.xmffmpeglib;

/**
 * One input or output of an ffmpeg run: its file and, where they matter, its size, timing and
 * bitrate (seconds; kbit/s).
 */
public class MediaDesc {
	public String path;
	public int width;
	public int height;
	public int startTime;
	public int duration;
	public int fadeOutd;
	public int videoBitrate;
}
