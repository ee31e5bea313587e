/*
 * Holds a CheapSoundFile plus the cut start and play position. setSoundFile must come first:
 * drawing and touch do nothing until it is set. setSoundFile works out the song's length and
 * largest gain once. onDraw maps seconds to pixels as time / soundTime * width and shows one frame
 * per pixel column. Each touch turns its x into a clamped cut start and redraws.
 */
package com.peldadex.loadmusiclib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peldadex.loadmusiclib.data.CheapSoundFile;

/**
 * Draws a song's frame gains across its width, the cut window of windowSeconds from the cut start,
 * and the play position. Dragging moves the cut start; lifting the finger ends the choice. Times
 * are in seconds.
 */
public class WaveFormView extends View {

	public interface WaveformListener {
		void waveformOnDraw();

		void waveformOnEnd();
	}

	private CheapSoundFile soundFile;
	private float windowSeconds;
	private float soundTime;
	private int maxGain;
	private float cutStart;
	private float playPos;
	private WaveformListener listener;
	private final Paint linePaint = new Paint();
	private final Paint selectPaint = new Paint();
	private final Paint windowPaint = new Paint();
	private final Paint cursorPaint = new Paint();

	public WaveFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.GRAY);
		selectPaint.setColor(Color.WHITE);
		windowPaint.setColor(Color.argb(80, 255, 255, 255));
		cursorPaint.setColor(Color.RED);
		cursorPaint.setStrokeWidth(2);
	}

	public void setSoundFile(CheapSoundFile soundFile, float windowSeconds) {
		this.soundFile = soundFile;
		this.windowSeconds = windowSeconds;
		// Length in seconds is frames * samplesPerFrame / sampleRate, done in float: 1000 frames
		// of 1152 samples at 44100 Hz give about 26.1.
		soundTime = (float) soundFile.getNumFrames() * soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
		// Starting at 1 keeps onDraw's division nonzero, even for an all-silent file.
		maxGain = 1;
		for (int i = 0; i < soundFile.getNumFrames(); i++) {
			maxGain = Math.max(maxGain, soundFile.getFrameGains()[i]);
		}
		invalidate();
	}

	public void setWaveformListener(WaveformListener listener) {
		this.listener = listener;
	}

	public float getmSoundTime() {
		return soundTime;
	}

	public float getCutStart() {
		return cutStart;
	}

	/**
	 * Neither setter redraws; the new value shows at the next draw.
	 */
	public void setCutStart(float cutStart) {
		this.cutStart = cutStart;
	}

	public void setPlayPos(float playPos) {
		this.playPos = playPos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (soundFile != null && soundTime > 0 && width > 0) {
			int[] gains = soundFile.getFrameGains();
			int frames = soundFile.getNumFrames();
			float windowLeft = cutStart / soundTime * width;
			float windowRight = (cutStart + windowSeconds) / soundTime * width;
			canvas.drawRect(windowLeft, 0, windowRight, height, windowPaint);
			for (int x = 0; x < width; x++) {
				// Column x shows frame x * frames / width, computed in long so it cannot overflow.
				// With width 500 and 1000 frames, column 10 shows frame 20. The bar's half height
				// is gain / maxGain of half the view.
				float h = (float) gains[(int) ((long) x * frames / width)] / maxGain * height / 2;
				Paint paint = x >= windowLeft && x <= windowRight ? selectPaint : linePaint;
				canvas.drawLine(x, height / 2f - h, x, height / 2f + h, paint);
			}
			float cursor = playPos / soundTime * width;
			canvas.drawLine(cursor, 0, cursor, height, cursorPaint);
		}
		if (listener != null) {
			// Called on every draw, even before a sound file is set.
			listener.waveformOnDraw();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (soundFile == null || getWidth() == 0) {
			return false;
		}
		// The upper bound keeps the window inside the song. With soundTime 30 and windowSeconds
		// 15, a touch at 80% gives 24, clamped to 15. A window longer than the song gives 0.
		cutStart = Math.max(0, Math.min(event.getX() / getWidth() * soundTime, soundTime - windowSeconds));
		invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			// Every event moves the cut start, but only ACTION_UP tells the listener.
			listener.waveformOnEnd();
		}
		return true;
	}
}
