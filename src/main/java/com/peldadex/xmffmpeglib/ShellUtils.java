package com.peldadex.xmffmpeglib;

public class ShellUtils {

	public interface ShellCallback {
		/** One line the program printed. */
		void shellOut(String line);

		/** The program ended with this exit value. */
		void processComplete(int exitValue);
	}
}
