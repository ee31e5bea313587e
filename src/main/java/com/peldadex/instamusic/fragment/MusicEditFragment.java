/*
 * Shows the loaded song's waveform and lets the user pick where the clip starts, either by
 * dragging on the waveform or with a seek bar, and restarts playback from that point. onResume
 * posts a task that, once the activity holds a sound file, runs finishOpeningSoundFile. That
 * method feeds the file to the waveform, registers this fragment for its callbacks, sizes the seek
 * bar and starts playing. The waveform and the seek bar hold the start in seconds, and
 * onPlayerStart passes it to the activity in milliseconds. The views come from onCreateView, so
 * setup must not run before that.
 */
package com.peldadex.instamusic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldadex.instamusic.Constants;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.activity.MusicActivity;
import com.peldadex.instamusic.tracker.XXTracker;
import com.peldadex.loadmusiclib.view.WaveFormView;
import com.peldadex.publiclibrary.utils.LOG;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class MusicEditFragment extends Fragment implements WaveFormView.WaveformListener{
	
	
	private WaveFormView mWaveFormView;
	private MusicActivity mActivity;
	private TextView allTimeTv;
	private TextView startTv;
	private SeekBar changeStartSeekBar;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private long preStartTime = 0;
	private Handler mHandler;
	
	/**
	 * Created along with the fragment, so each message runs onPlayerStart on that thread's looper;
	 * the timer in setPlayTimerTask sends these messages.
	 */
	Handler playHandler = new Handler() {
		public void handleMessage(Message msg) {
			onPlayerStart();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a MusicActivity, or this cast throws.
		mActivity = (MusicActivity) getActivity();
		mHandler = new Handler();
	}

	@Override
	public void onResume() {
		mActivity.getMusicTopFragment().getDoneBtn().setVisibility(View.VISIBLE);
		Runnable run = new Runnable() {
			@Override
			public void run() {
				if (mActivity.getmCheapSoundFile() != null) {
					finishOpeningSoundFile();
				}
			}
		};
		
		// Posting puts setup after the current main-thread work, and the null check skips it while
		// no sound file is loaded yet.
		mHandler.post(run);
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music_edit, null);
		mWaveFormView = (WaveFormView) view.findViewById(R.id.waveform);
		allTimeTv = (TextView) view.findViewById(R.id.all_time);
		startTv = (TextView) view.findViewById(R.id.start_time);
		changeStartSeekBar = (SeekBar) view.findViewById(R.id.change_seekbar);
		changeStartSeekBar.setProgress(0);
		changeStartSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release the waveform start snaps to the bar's whole-second value, and
				// waveformOnEnd then restarts playback from there.
				mWaveFormView.setCutStart(seekBar.getProgress());
				mWaveFormView.invalidate();
				waveformOnEnd();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				startTv.setText(formateShowTime(progress));
				// waveformOnEnd sets the bar to whole seconds; the waveform keeps its own start then.
				if (fromUser) {
					mWaveFormView.setCutStart(seekBar.getProgress());
				}
				mWaveFormView.invalidate();
			}
		});
		
		return view;
	}
	
	  public void finishOpeningSoundFile() {
		//配置波形
	    mWaveFormView.setSoundFile(mActivity.getmCheapSoundFile(), Constants.INSTAGRAM_VIDEO_LONG);
	    mWaveFormView.setWaveformListener(this);
	    // The bar can reach the song length, cut to whole seconds, less the clip length, so a
	    // start at the maximum still leaves a full clip; a 200.9-second song gives 200 minus
	    // INSTAGRAM_VIDEO_LONG.
	    changeStartSeekBar.setMax((int) mWaveFormView.getmSoundTime() - Constants.INSTAGRAM_VIDEO_LONG);
	    updateDisplay();
	    LOG.d("...播放...");
	    mActivity.startPlay();
	  }
	  
	  private synchronized void updateDisplay() {
	    mWaveFormView.invalidate();
	  }
	  
	  private String formateShowTime(float time){
		// Splits seconds into "mm:ss", both parts rounded down. For example, 125.7 gives
		// floor(125.7/60)=2 and floor(125.7%60)=5, so "02:05".
		return new StringBuilder(String.valueOf(new DecimalFormat("00").format(Math.floor(time / 60)))).append(":").append(new DecimalFormat("00").format(Math.floor(time % 60))).toString();
	  }
	
	  @Override
	  public void waveformOnDraw() {
	  	  allTimeTv.setText(formateShowTime(mWaveFormView.getmSoundTime()));
	  }
	  
	  /**
	   * Cancels any earlier timer first so only one runs, ignoring errors from that. The new one
	   * first fires after 1 second, then every 500 ms, and each tick restarts playback from the
	   * cut start.
	   */
	  private void setPlayTimerTask() {
		  if(mTimer != null){
			  try {
				  mTimer.cancel();
			} catch (Exception e) {
			}
		  }
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				playHandler.sendEmptyMessage(0);
			}
		};
		mTimer.schedule(mTimerTask, 1000, 500);
	  }
	  
	  /**
	   * Polls the player every 10 ms, moving the play head until it is INSTAGRAM_VIDEO_LONG
	   * seconds past the cut start, then clears it and restarts playback. For a start of 12.3 s
	   * the loop ends at 12300 ms plus that span. Because it sleeps in a loop, it has to run off
	   * the UI thread, and it asks for redraws through invalidateHandler.
	   */
	  public Runnable playRunner = new Runnable() {
		
		@Override
		public void run() {
			try {
				while(mActivity.getmPlayer().getCurrentPosition() - (int)Math.ceil(mWaveFormView.getCutStart() * 1000) <Constants.INSTAGRAM_VIDEO_LONG * 1000){
					mWaveFormView.setPlayPos(mActivity.getmPlayer().getCurrentPosition() / 1000f);
					invalidateHandler.sendEmptyMessage(0);
					Thread.sleep(10);
				}
				mWaveFormView.setPlayPos(0);
				mActivity.startPlay();
				invalidateHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	/**
	 * Redraws the waveform on the thread that owns this handler, on behalf of the polling loop.
	 */
	Handler invalidateHandler = new Handler() {
		public void handleMessage(Message msg) {
			mWaveFormView.invalidate();
		};
	};
	  
	@Override
	public void waveformOnEnd() {
		LOG.e("waveformOnEnd");
		onPlayerStart();
		startTv.setText(formateShowTime(mWaveFormView.getCutStart()));
		//打点表示剪切后的歌曲
		XXTracker.trackSongStartTime(mActivity,startTv.getText().toString());
		// The bar takes only whole seconds, so a start of 12.7 becomes progress 12.
		changeStartSeekBar.setProgress((int)mWaveFormView.getCutStart());
	}	
  
	private synchronized void onPlayerStart() {
		// Seconds become milliseconds, rounded up: 12.3456 s gives 12345.6, so 12346.
		mActivity.setCutStart((int) Math.ceil(mWaveFormView.getCutStart() * 1000));
		mActivity.startPlay();
	}
}
