package com.peldadex.loadmusiclib.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a sound file cheaply into one gain per frame, enough to draw its waveform and know its
 * length. MP3 frames give their global gain from the side information (0 for a granule with no
 * coded bits); WAV frames of 1152 samples give their PCM peak, scaled to 0-255.
 */
public class CheapSoundFile {

	public interface ProgressListener {
		/**
		 * Returns false to stop the read.
		 */
		boolean reportProgress(double fractionComplete);
	}

	private static final int WAV_SAMPLES_PER_FRAME = 1152;
	private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
	private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
	private static final int[] MPEG1_SAMPLE_RATES = {44100, 48000, 32000};

	private int[] frameGains = new int[64];
	private int numFrames;
	private int sampleRate;
	private int samplesPerFrame;

	public static String[] getSupportedExtensions() {
		return new String[] {"mp3", "wav"};
	}

	/**
	 * Returns null for a file whose extension is not supported. A listener that returns false
	 * stops the read, and the frames read so far are kept.
	 */
	public static CheapSoundFile create(String path, ProgressListener listener) throws IOException {
		String lower = path.toLowerCase();
		CheapSoundFile file = new CheapSoundFile();
		if (lower.endsWith(".mp3")) {
			file.readMp3(readAll(path), listener);
		} else if (lower.endsWith(".wav")) {
			file.readWav(readAll(path), listener);
		} else {
			return null;
		}
		return file;
	}

	public int getNumFrames() {
		return numFrames;
	}

	public int[] getFrameGains() {
		return frameGains;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getSamplesPerFrame() {
		return samplesPerFrame;
	}

	private static byte[] readAll(String path) throws IOException {
		File f = new File(path);
		byte[] data = new byte[(int) f.length()];
		InputStream is = new FileInputStream(f);
		try {
			int offset = 0;
			int count;
			while (offset < data.length && (count = is.read(data, offset, data.length - offset)) != -1) {
				offset += count;
			}
		} finally {
			is.close();
		}
		return data;
	}

	private void addFrame(int gain) {
		if (numFrames == frameGains.length) {
			int[] grown = new int[numFrames * 2];
			System.arraycopy(frameGains, 0, grown, 0, numFrames);
			frameGains = grown;
		}
		frameGains[numFrames++] = gain;
	}

	private static boolean keepGoing(ProgressListener listener, int pos, int length) {
		return listener == null || listener.reportProgress((double) pos / length);
	}

	private void readMp3(byte[] d, ProgressListener listener) {
		int pos = 0;
		// An ID3v2 tag: "ID3", version, flags, then its size in four 7-bit bytes.
		if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
			pos = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f));
		}
		while (pos + 4 < d.length) {
			int h = (d[pos] & 0xff) << 24 | (d[pos + 1] & 0xff) << 16 | (d[pos + 2] & 0xff) << 8 | (d[pos + 3] & 0xff);
			int version = (h >> 19) & 3;    // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
			int layer = (h >> 17) & 3;      // 1: layer III
			int bitrateIndex = (h >> 12) & 15;
			int rateIndex = (h >> 10) & 3;
			if ((h & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || bitrateIndex == 0
					|| bitrateIndex == 15 || rateIndex == 3) {
				pos++;
				continue;
			}
			boolean mpeg1 = version == 3;
			int rate = MPEG1_SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
			int bitrate = (mpeg1 ? MPEG1_BITRATES : MPEG2_BITRATES)[bitrateIndex] * 1000;
			int padding = (h >> 9) & 1;
			int frameLength = (mpeg1 ? 144 : 72) * bitrate / rate + padding;
			boolean mono = ((h >> 6) & 3) == 3;
			boolean crc = ((h >> 16) & 1) == 0;
			if (pos + frameLength > d.length) {
				break;
			}
			sampleRate = rate;
			samplesPerFrame = mpeg1 ? 1152 : 576;
			addFrame(sideInfoGain(d, pos + 4 + (crc ? 2 : 0), mpeg1, mono ? 1 : 2));
			pos += frameLength;
			if (!keepGoing(listener, pos, d.length)) {
				return;
			}
		}
	}

	/**
	 * The largest global gain of the frame's granules, reading the side information bit by bit.
	 */
	private static int sideInfoGain(byte[] d, int start, boolean mpeg1, int channels) {
		int bit = start * 8;
		// main_data_begin, private bits and, for MPEG 1, the scale factor selection.
		bit += mpeg1 ? 9 + (channels == 1 ? 5 : 3) + 4 * channels : 8 + channels;
		int granules = mpeg1 ? 2 : 1;
		int granuleBits = mpeg1 ? 59 : 63;
		int max = 0;
		for (int g = 0; g < granules * channels; g++) {
			int part23Length = bits(d, bit, 12);
			int globalGain = bits(d, bit + 21, 8);
			max = Math.max(max, part23Length == 0 ? 0 : globalGain);
			bit += granuleBits;
		}
		return max;
	}

	private static int bits(byte[] d, int from, int count) {
		int value = 0;
		for (int i = from; i < from + count; i++) {
			value = (value << 1) | ((d[i >> 3] >> (7 - (i & 7))) & 1);
		}
		return value;
	}

	private void readWav(byte[] d, ProgressListener listener) throws IOException {
		if (d.length < 12 || !"RIFF".equals(new String(d, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(d, 8, 4, "US-ASCII"))) {
			throw new IOException("not a WAV file");
		}
		int channels = 1;
		int bytesPerSample = 2;
		int pos = 12;
		while (pos + 8 <= d.length) {
			String id = new String(d, pos, 4, "US-ASCII");
			int size = le(d, pos + 4, 4);
			int body = pos + 8;
			if (id.equals("fmt ")) {
				channels = le(d, body + 2, 2);
				sampleRate = le(d, body + 4, 4);
				bytesPerSample = le(d, body + 14, 2) / 8;
			} else if (id.equals("data")) {
				samplesPerFrame = WAV_SAMPLES_PER_FRAME;
				int frameBytes = WAV_SAMPLES_PER_FRAME * channels * bytesPerSample;
				int end = Math.min(d.length, body + size);
				for (int f = body; f < end; f += frameBytes) {
					int peak = 0;
					for (int s = f; s + bytesPerSample <= Math.min(end, f + frameBytes); s += bytesPerSample) {
						// 8-bit samples are unsigned around 128, 16-bit ones signed.
						int v = bytesPerSample == 1 ? ((d[s] & 0xff) - 128) << 8 : (short) le(d, s, 2);
						peak = Math.max(peak, Math.abs(v));
					}
					addFrame(Math.min(255, peak >> 7));
					if (!keepGoing(listener, f, d.length)) {
						return;
					}
				}
				return;
			}
			pos = body + size + (size & 1);
		}
	}

	private static int le(byte[] d, int pos, int count) {
		int value = 0;
		for (int i = count - 1; i >= 0; i--) {
			value = (value << 8) | (d[pos + i] & 0xff);
		}
		return value;
	}
}
