package com.peldadex.xmffmpeglib;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg program found on PATH. Every line it prints goes to the callback's shellOut, and
 * each run ends with one processComplete.
 */
public class FfmpegController {
	private final File tempDir;

	public FfmpegController(Context context, File tempDir) {
		this.tempDir = tempDir;
		tempDir.mkdirs();
	}

	/**
	 * Cuts in.duration seconds from in.startTime, fading out over the last in.fadeOutd seconds, to
	 * AAC.
	 */
	public void cutAudioToAAC(MediaDesc in, String out, ShellUtils.ShellCallback callback) throws IOException, InterruptedException {
		String fade = "afade=t=out:st=" + (in.duration - in.fadeOutd) + ":d=" + in.fadeOutd;
		run(callback, "-ss", String.valueOf(in.startTime), "-t", String.valueOf(in.duration), "-i", in.path,
				"-vn", "-af", fade, "-c:a", "aac", out);
	}

	/**
	 * Puts the image over the video, with the audio, as duration seconds of H.264.
	 */
	public void converImageAndAudio2H264(MediaDesc image, MediaDesc audio, MediaDesc video, int duration, String out, ShellUtils.ShellCallback callback) throws IOException, InterruptedException {
		run(callback, "-i", video.path, "-i", image.path, "-i", audio.path,
				"-filter_complex", "[0:v][1:v]overlay=0:0,format=yuv420p[v]", "-map", "[v]", "-map", "2:a",
				"-t", String.valueOf(duration), "-c:v", "libx264", "-c:a", "aac", out);
	}

	/**
	 * Shows the images in turn over duration seconds with the audio, at out's size and bitrate: one
	 * run for each image, then one to join them, one for the audio and one to put both together. It
	 * stops at the first run that fails.
	 */
	public void createSlideshowFromImagesAndAudio(ArrayList<MediaDesc> images, MediaDesc audio, MediaDesc out, int duration, ShellUtils.ShellCallback callback) throws IOException, InterruptedException {
		String stamp = String.valueOf(System.currentTimeMillis());
		File list = new File(tempDir, stamp + "-list.txt");
		FileWriter listWriter = new FileWriter(list);
		float partLength = (float) duration / images.size();
		String scale = "scale=" + out.width + ":" + out.height + ",format=yuv420p";
		try {
			for (int i = 0; i < images.size(); i++) {
				File part = new File(tempDir, stamp + "-" + i + ".mp4");
				if (run(callback, "-loop", "1", "-i", images.get(i).path, "-t", String.valueOf(partLength), "-r", "25",
						"-vf", scale, "-c:v", "libx264", "-b:v", out.videoBitrate + "k", part.getAbsolutePath()) != 0) {
					return;
				}
				listWriter.write("file '" + part.getAbsolutePath() + "'\n");
			}
		} finally {
			listWriter.close();
		}
		File video = new File(tempDir, stamp + "-video.mp4");
		if (run(callback, "-f", "concat", "-safe", "0", "-i", list.getAbsolutePath(), "-c", "copy", video.getAbsolutePath()) != 0) {
			return;
		}
		File sound = new File(tempDir, stamp + "-audio.m4a");
		if (run(callback, "-i", audio.path, "-t", String.valueOf(duration), "-vn", "-c:a", "aac", sound.getAbsolutePath()) != 0) {
			return;
		}
		run(callback, "-i", video.getAbsolutePath(), "-i", sound.getAbsolutePath(), "-map", "0:v", "-map", "1:a",
				"-c", "copy", "-shortest", out.path);
	}

	private int run(ShellUtils.ShellCallback callback, String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-y", "-nostdin"));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// ffmpeg ends its progress lines with '\r', so both '\r' and '\n' end a line.
		Reader reader = new InputStreamReader(process.getInputStream());
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = reader.read()) != -1) {
			if (c == '\r' || c == '\n') {
				if (line.length() > 0) {
					callback.shellOut(line.toString());
					line.setLength(0);
				}
			} else {
				line.append((char) c);
			}
		}
		if (line.length() > 0) {
			callback.shellOut(line.toString());
		}
		int exitValue = process.waitFor();
		callback.processComplete(exitValue);
		return exitValue;
	}
}
