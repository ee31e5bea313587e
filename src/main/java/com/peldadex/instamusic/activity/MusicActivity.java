/*
 * Hosts the screen where the user previews a chosen song, picks a cover style and turns a
 * 15-second cut of the song into an mp4 to share. onCreate reads the song and cover paths from the
 * intent extras, starts loading the sound file behind a progress dialog and copies source.mp4 from
 * the assets if it is missing. toCombin then picks one of two background ffmpeg pipelines: a drawn
 * frame over source.mp4, or a slideshow built from the cover image. Both report progress through
 * loadingImageHandler, which moves the progress bar and on success opens the share intent. The
 * fragments read and set the playback state through the public getters, setCutStart, startPlay and
 * stopPlay.
 */
package com.peldadex.instamusic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.peldadex.banner.BannerFragment;
import com.peldadex.cropimage.CropImage;
import com.peldadex.instamusic.Constants;
import com.peldadex.instamusic.MyApp;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.fragment.MusicEditFragment;
import com.peldadex.instamusic.fragment.MusicShareFragment;
import com.peldadex.instamusic.fragment.MusicTopFragment;
import com.peldadex.instamusic.tracker.XXTracker;
import com.peldadex.instamusic.utils.CommentUtils;
import com.peldadex.instamusic.utils.FileUtil;
import com.peldadex.instamusic.view.MusicView;
import com.peldadex.loadmusiclib.data.CheapSoundFile;
import com.peldadex.loadmusiclib.data.SongMetadataReader;
import com.peldadex.publiclibrary.BaseActivity;
import com.peldadex.publiclibrary.utils.LOG;
import com.peldadex.publiclibrary.utils.Utils;
import com.peldadex.xmffmpeglib.FfmpegController;
import com.peldadex.xmffmpeglib.MediaDesc;
import com.peldadex.xmffmpeglib.ShellUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class MusicActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code for the gallery pick; onActivityResult hands its result to startCropImage, and
	 * the crop's result comes back under request code 4.
	 */
	public static final int PHOTO_PICKED_WITH_DATA = 1001;
	/**
	 * Cover used for synthesis: the album cover, a cropped local image, or null once the classic
	 * style is picked; toCombin tests it to pick a pipeline.
	 */
	private String currentImagePath;
	/**
	 * Set only by a finished crop and cleared by the classic and album choices; onClick reads it
	 * to tell whether a re-click on make-cover should reopen the picker.
	 */
	private String localImagePath;//手机选择的文件路径

	private InterstitialAd interstitial;
	private String adKey = "YOUR_AD_UNIT_ID";
	private SharedPreferences sp;

	/**
	 * Clip length in seconds; it sets the cut audio duration, the share-screen stop delay (15 *
	 * 1000 = 15000 ms) and the divisor in the progress math.
	 */
	private static  int  VIDEO_LONG = 15;//15s
	private static   String AUDIO_FILE_PATH = FileUtil.HOME_PATH+".image_temp/";
	private static    String AUDIO_ALBUM_IMAGE_PATH = FileUtil.HOME_PATH+".album_image/";
	/**
	 * Same path that synthesisVideo builds from HOME_PATH as its video input, so the asset copy in
	 * onCreate must have finished before a classic synthesis runs.
	 */
	private static String SOURCESMP4 = FileUtil.HOME_PATH+"source.mp4";
	private MediaPlayer mPlayer;
	private MusicView mMusicView;
	private CheapSoundFile mCheapSoundFile;
	private ProgressDialog mProgressDialog;
	/**
	 * Cleared by cancelling the load dialog; the load listener returns it, and the load thread
	 * then finishes the activity instead of opening the editor.
	 */
	private boolean mLoadingKeepGoing;
	/**
	 * Last time the load dialog's bar moved, so the listener updates it at most once every 100 ms.
	 */
	private long mLoadingLastUpdateTime;
	private Handler mHandler;
	private SongMetadataReader metadataReader;
	private String savePath;//最后合成视频保存的地址
	private AudioManager am;
	private int nowVolume;
	
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Timer mTimerLowVoice;
	private TimerTask mTimerTaskVoiceLow;
	
	private String musicPath;
	private String albumImagePath;//现在的完整版的封面路径
	private int cutStart;//开始裁剪的时间 毫秒
	private int videoLong;//视频时长
	
	/**
	 * Needs the "music_path" extra for playback and loading, and takes "image_path" as the
	 * starting cover. An empty or missing song path skips loadFile.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		initInterstitialAd();
		combinState = 0;
		mHandler = new Handler();
		cutStart = 0;
		musicPath = getIntent().getExtras().getString("music_path");
		albumImagePath = getIntent().getExtras().getString("image_path");
		currentImagePath = albumImagePath;
		// Volume of the music stream when the screen opens.
		nowVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		sp = this.getPreferences(MODE_PRIVATE);
		initView();
		if (musicPath != null && !musicPath.equals("")){
			loadFile();
		}
		isCombin = false;
        // The home folder must exist before the asset copy below writes into it.
        FileUtil.checkAndCreatFolder(FileUtil.HOME_PATH);
		File sourceMp4 = new File(SOURCESMP4);
		if(!sourceMp4.exists()){
			// Copies the asset on a worker thread so a large file doesn't block onCreate; a failed
			// copy is only logged.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						FileUtil.copyFileFromAssets(getResources().getAssets().open("source.mp4"),sourceMp4.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void initInterstitialAd(){
		// Create the interstitial
		interstitial = new InterstitialAd(this, adKey);

		// Create ad request
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial
		interstitial.loadAd(adRequest);
	}

	/**
	 * Shows the interstitial at most once for the whole app, using the flag kept in MyApp, and
	 * only once the ad has loaded. Returns true only when it was shown.
	 */
	public  boolean displayInterstitial() {
		// Show the ad if it's ready
		if (interstitial.isReady()&&!MyApp.get().isHasShowInterstitialAd()) {
			interstitial.show();
			XXTracker.onInterstitialShow(getApplicationContext());
			MyApp.get().setHasShowInterstitialAd(true);
			return true;
		}
		return false;

	}
	/**
	 * True when the copied source video is already on disk.
	 */
	private boolean isSourceMp4Exists(){
		File sourceMp4 = new File(SOURCESMP4);
		if(sourceMp4.exists()){
			return true;
		}
		return false;
	}

	public MusicView getmMusicView() {
		return mMusicView;
	}

	/**
	 * Opens the cover-style panel on the music view. The album choice is offered only when an
	 * album cover path exists; the make-cover choice is always offered.
	 */
	private void showCheckBg(View view) {
		int i = 0;
		if(albumImagePath != null){
			mMusicView.findViewById(R.id.radio_album).setVisibility(View.VISIBLE);
			i++;
		}
		mMusicView.findViewById(R.id.radio_make_cover).setVisibility(View.VISIBLE);
		i++;
		// i is at least 1 after the make-cover step, so the listener setup below runs on every
		// call.
		if (i>=1) {
			((RadioButton) findViewById(R.id.radio_classic)).setOnClickListener(this);
			((RadioButton) findViewById(R.id.radio_album)).setOnClickListener(this);
			((RadioButton) findViewById(R.id.radio_make_cover)).setOnClickListener(this);
			mMusicView.check_bg.setVisibility(View.VISIBLE);
			mMusicView.check_bg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Each choice sets currentImagePath, which toCombin later reads: classic
					// clears it and so selects the drawn-frame pipeline, album restores the
					// original cover.
					switch (checkedId) {
						case R.id.radio_classic:
							XXTracker.selectClassic(getApplicationContext());
							getmMusicView().changeToClassic();
							currentImagePath = null;
							localImagePath = null;
							mMusicView.check_bg.setVisibility(View.GONE);
							break;
						case R.id.radio_album:
							XXTracker.selectAlbum(getApplicationContext());
							currentImagePath = albumImagePath;
							localImagePath = null;
							getmMusicView().changeToAlbum(currentImagePath);
							mMusicView.check_bg.setVisibility(View.GONE);
							break;
						// The make-cover choice leaves the paths alone here; they change only when
						// a crop comes back in onActivityResult under request code 4.
						case R.id.radio_make_cover:
							toMakeCover();
							break;
						default:
							mMusicView.check_bg.setVisibility(View.GONE);
							break;
					}
				}
			});
			// A tap on the group outside a button closes the panel.
			mMusicView.check_bg_group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMusicView.check_bg.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Screens narrower than 500 px get no banner fragment, and its container is hidden; both
	 * branches put the same top and bottom fragments in place.
	 */
	private void initView(){
		mMusicView = (MusicView)findViewById(R.id.music_view);
		mMusicView.setOnClickListener(this);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		 musicEditFragment = new MusicEditFragment();
		musicTopFragment = new MusicTopFragment();
		if (Utils.getDisplayWidth(this)<500){
			findViewById(R.id.banner).setVisibility(View.GONE);
			// commitAllowingStateLoss lets the commit go through even if the state was already
			// saved.
			fragmentTransaction.replace(R.id.top,musicTopFragment).replace(R.id.bottom, musicEditFragment).commitAllowingStateLoss();
		}else{
			bannerFragment = new BannerFragment();
			fragmentTransaction.replace(R.id.top,musicTopFragment).replace(R.id.bottom, musicEditFragment).replace(R.id.banner, bannerFragment).commitAllowingStateLoss();
		}
	}
	
	
	/**
	 * Reads artist and title for the view right away, then decodes the sound file on a worker
	 * thread while a cancellable dialog shows the progress.
	 */
	private void loadFile(){
		metadataReader = new SongMetadataReader(this, musicPath);
		mMusicView.setSongAuthor(metadataReader.mArtist);
		mMusicView.setSongTitle(metadataReader.mTitle);
		mLoadingKeepGoing = true;
		mLoadingLastUpdateTime = System.currentTimeMillis();
		mProgressDialog = new ProgressDialog(MusicActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("loading");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				mLoadingKeepGoing = false;
			}
		});
		mProgressDialog.show();
		// Called during decoding with the fraction done; at 0.4 with a max of 100 the bar is set
		// to 40. Its return value is mLoadingKeepGoing, which a cancel turns false.
		final CheapSoundFile.ProgressListener listener =
				new CheapSoundFile.ProgressListener() {
					public boolean reportProgress(double fractionComplete) {
						long now = System.currentTimeMillis();
						if (now - mLoadingLastUpdateTime > 100) {
							mProgressDialog.setProgress(
									(int) (mProgressDialog.getMax() * fractionComplete));
							mLoadingLastUpdateTime = now;
						}
						return mLoadingKeepGoing;
					}
				};
		// An initial cover is shown before loading starts.
		if(!StringUtils.isBlank(currentImagePath)){
			mMusicView.changeToAlbum(currentImagePath);
			LOG.d("封面文件路径："+currentImagePath);
		}
		Thread loadThread = new Thread() {
			public void run() {
				try{
					mCheapSoundFile = CheapSoundFile.create(new File(
							musicPath).getAbsolutePath(), listener);
					// A null result from the decoder finishes the activity; an exception only
					// closes the dialog and leaves the screen open.
					if (mCheapSoundFile == null) {
						mProgressDialog.dismiss();
						MusicActivity.this.finish();
						return;
					}
				}catch(Exception e){
					mProgressDialog.dismiss();
					e.printStackTrace();
					return;
				}
				// Done loading the file, dismiss the dialog.
				mProgressDialog.dismiss();
 				// finishOpeningSoundFile touches views, so it is posted to mHandler, made on the
 				// main thread in onCreate, rather than run on the load thread.
 				if (mLoadingKeepGoing) {
					Runnable runnable = new Runnable() {
						public void run() {
							musicEditFragment.finishOpeningSoundFile();
						}
					};
					mHandler.post(runnable);
				} else {
					MusicActivity.this.finish();
				}
			}
		};

		loadThread.start();
		
	}
	
	private MusicEditFragment musicEditFragment;
	private MusicShareFragment musicShareFragment;
	private BannerFragment bannerFragment;
	private MusicTopFragment musicTopFragment;
	
	/**
	 * Slides the share fragment into the bottom slot over the edit fragment, reusing one instance
	 * for the life of the activity.
	 */
	public void switchShare(){
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction
				.setCustomAnimations(R.anim.push_down_in_long, R.anim.push_down_out, R.anim.push_down_in, R.anim.push_down_out);

		if (musicShareFragment == null) {
			musicShareFragment = new MusicShareFragment();
		}
		fragmentTransaction.replace(R.id.bottom, musicShareFragment);
		// Kept on the back stack so back or PopBack brings the edit fragment back.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
		displayInterstitial();
	}
	
	private View excuteView;//合成框显示加载动画
	private TextView excuteTypeTv;
	private RelativeLayout allLongRl;
	private RelativeLayout currectLongRl;
	private TextView currectTv;
	@Override
	protected void onResume() {
		super.onResume();
		// Looks up the synthesis overlay views on each resume and sets the progress bar to zero
		// width and the label to 0.
		excuteView = findViewById(R.id.excute_view);
		excuteTypeTv = (TextView) findViewById(R.id.excute_type);
		allLongRl = (RelativeLayout)findViewById(R.id.all_long);
		currectLongRl = (RelativeLayout)findViewById(R.id.currect_long);
		currectTv = (TextView) findViewById(R.id.currect_num);
		excuteTypeTv.setText(R.string.excuteImage);
		ViewGroup.LayoutParams curParam = currectLongRl.getLayoutParams();
        curParam.width = 0;
        currectLongRl.setLayoutParams(curParam);
        currectTv.setText("0");
		// Playback restarts from cutStart on every resume, since onPause and onStop stop the
		// player.
		startPlay();
	}
	@Override
	protected void onPause() {
		// Stops without releasing; startPlay releases this player when it builds the next one.
		if(mPlayer!=null && mPlayer.isPlaying()){
			mPlayer.stop();
		}
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		// Release here is tied to a song path having been given.
		if(musicPath!=null && mPlayer!=null){
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		// The share screen's timers end with the screen.
		if (mTimer != null) {
			// Timer.cancel ends the timer thread and drops tasks still scheduled on it.
			mTimer.cancel();
		}
		if (mTimerLowVoice != null) {
			mTimerLowVoice.cancel();
		}

		super.onDestroy();
	}
	/** 播放当前音频*/
	public synchronized void startPlay(){
		// Any earlier player is released before a new one is created. While isCombin is set, or
		// without a song, no player is started, so a resume during synthesis stays silent.
		stopPlay();
		// A blank song path starts nothing.
		if (!isCombin && !StringUtils.isBlank(musicPath)){
			// Without an album cover, what 1 is sent to playHandler, whose handleMessage acts only
			// on what 0.
			if (StringUtils.isBlank(albumImagePath) && mMusicView != null){
				playHandler.sendEmptyMessage(1);
			}
			// Plays the file straight from its path on disk.
			mPlayer = MediaPlayer.create(this,Uri.fromFile(new File(musicPath)));
			// create gives null for a file the player cannot read.
			if (mPlayer == null) {
				return;
			}
			// Starts the preview at the cut point chosen in the editor, in milliseconds.
			mPlayer.seekTo(cutStart);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mPlayer.start();
					// On the edit screen, the fragment's playRunner runs on its own thread
					// alongside playback.
					if (musicEditFragment!=null&&musicEditFragment.isVisible()){
						new Thread(musicEditFragment.playRunner).start();
					}
					if(musicShareFragment!=null&&musicShareFragment.isVisible()){
						getmMusicView().findViewById(R.id.pause).setVisibility(View.GONE);
						// The old timers are null on the first share-screen play; the empty catch
						// lets that pass.
						try{
							mTimer.cancel();
							mTimerLowVoice.cancel();
						}catch(Exception e){}
						mTimer =  new Timer();
						mTimerTask =  new TimerTask() {
							
							@Override
							public void run() {
								playHandler.sendEmptyMessage(0);
							}
						};
						// First fires after 15000 ms, then every 500 ms, so the share preview
						// stops at the clip length even though the song plays on.
						mTimer.schedule(mTimerTask, VIDEO_LONG*1000,500);
						mTimerLowVoice = new Timer();
						mTimerTaskVoiceLow = new TimerTask(){

							@Override
							public void run() {
								playHandler.sendEmptyMessage(2);
							}
							
						};
					}
				}
				
			});
			// Outside the share screen the song loops from cutStart through startPlay; on the
			// share screen it stops and shows the pause icon.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if(musicShareFragment!=null&&musicShareFragment.isVisible()){
						getmMusicView().findViewById(R.id.pause).setVisibility(View.VISIBLE);
						stopPlay();
					}else{
						startPlay();
					}
				}
			});
		}
	}

	/**
	 * Runs on the main thread, as it is created with the activity; what 0 comes from the
	 * share-screen timer and stops the preview once the clip length has passed.
	 */
	Handler playHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (musicShareFragment != null && musicShareFragment.isVisible()) {
						getmMusicView().findViewById(R.id.pause).setVisibility(View.VISIBLE);
						stopPlay();
					}
					break;
				default:
					break;
			}
		}
		
	};
	/** 停止并释放当前音频*/
	public void stopPlay(){
		// reset comes before release, and the empty catch swallows errors from a player in a bad
		// state.
		try{
			if(mPlayer!=null){
				if(mPlayer.isPlaying()){
					mPlayer.stop();
				}
				mPlayer.reset();
				mPlayer.release();
			}	
			// Set to null on every path so the next startPlay sees no player.
			mPlayer = null;
		}catch(Exception e){}
	}
	private  int combinState;//合成阶段计数，用于计算进度百分比
	/**
	 * True from the start of synthesis until it fails; while set, startPlay starts nothing. A
	 * success finishes the activity rather than clearing it.
	 */
	private boolean isCombin;
	/** 合成视频*/

	public void toCombin() {
		// The slideshow pipeline needs a cover file that exists and a music view in album mode;
		// otherwise the drawn frame over source.mp4 is used.
		if (getCurrentImagePath() != null && new File(getCurrentImagePath()).exists()&& mMusicView.isAlbumCombing()) {
			synthesisVideo2();
			LOG.d("有封面的合成");
		} else {
			synthesisVideo();
		}
	}
	/**
	 * Paints the classic frame: the watermark asset at the origin, a heading, then two lines of
	 * song text right-aligned at x = 420.
	 */
	private void draw(Canvas canvas,int rotate){
		Bitmap a_bitmap = null;
		try {
			InputStream in = getResources().getAssets().open("water_mark_video.png");
			a_bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.drawBitmap(a_bitmap, 0, 0, null);
		String fontpath ="fonts/ERASMD.TTF";
		Paint p = new Paint();
		p.setAntiAlias(true);
		Typeface typeFace =Typeface.createFromAsset(getAssets(),fontpath);
		p.setTypeface(typeFace);
		p.setTextSize(50);
		p.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("Listening", 420, 325, p);
		p.setTextSize(22);
		p.setColor(getResources().getColor(R.color.music_info_color));
		// title holds the artist text and author the song title; author is drawn on the upper line
		// at y = 370 and title below it at y = 405.
		String title = metadataReader.mArtist.trim();
		String author = metadataReader.mTitle.trim();
		if (author == null || "<unknown>".equals(author)) {
			author = "";
		}
		if (title == null || "<unknown>".equals(title)) {
			title = "";
		}
		// Text over 30 characters is cut to its first 15 plus an ellipsis; a 31-character string
		// becomes 15 characters and "...".
		if (title.length()>30) {
			title = title.substring(0, 15).trim()+"...";
		}
		if (author.length()>30) {
			author = author.substring(0, 15).trim()+"...";
		}
		canvas.drawText(author, 420, 370, p);
		canvas.drawText(title, 420, 405, p);
	}

	/**
	 * Builds the classic video on a worker thread in two ffmpeg steps that share one callback: cut
	 * the song to AAC, then combine the frame, that audio and source.mp4 into savePath.
	 */
	public void synthesisVideo(){
		stopPlay();
		// Blocks startPlay so a resume during synthesis stays silent.
		isCombin = true;
		// A failed run may have left its count, so each run counts its stages afresh.
		combinState = 0;
		FileUtil.checkAndCreatFolder(FileUtil.HOME_PATH+"save/");
		// The file name is the current time in milliseconds, so each run writes a new file.
		savePath = FileUtil.HOME_PATH+"save/"+System.currentTimeMillis()+".mp4";
		excuteView.setVisibility(View.VISIBLE);
		// Clicks on the overlay are dropped, and onKeyDown swallows back while it shows.
		excuteView.setOnClickListener(null);
		musicTopFragment.getTitleImage().setImageDrawable(getResources().getDrawable(R.drawable.share));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileUtil.checkAndCreatFolder(AUDIO_FILE_PATH);
					String saveToPath = AUDIO_FILE_PATH +System.currentTimeMillis()+".png";
					// The frame is drawn at the output size, saved as a PNG and then used as the
					// still image in the video step.
					Bitmap btp = Bitmap.createBitmap(Constants.OUTPUT_WIDTH, Constants.OUTPUT_HEIGHT, Bitmap.Config.ARGB_8888);
					Canvas ca = new Canvas(btp);
					draw(ca, 0);
					File file = FileUtil.saveBitmap(btp,saveToPath);
					if(!file.exists()){
						loadingImageHandler.sendEmptyMessage(200);
					}else{
						String savePathAac = AUDIO_FILE_PATH+System.currentTimeMillis()+ ".m4a";
						// combinState tells which step a callback belongs to: 0 during the audio
						// cut, 1 during the video encode.
						ShellUtils.ShellCallback callback = new ShellUtils.ShellCallback() {

							@Override
							public void shellOut(String shellLine) {
								LOG.d("shellLine : " + shellLine);
								float currectTime = 0.0f;
								if(shellLine!= null && !"".equals(shellLine)){
									try{
										// Takes the seconds field from an ffmpeg status line:
										// "time=00:00:07.50 bitrate=..." splits into "=00:00:07.50
										// ", then "00:00:07.50 ", then "07.50", which gives 7.5. A
										// line without these fields throws inside the try and
										// leaves 0.
										String[] timeParts = shellLine.split("time");
										String timeField = timeParts[1].split("bitrate")[0];
										String[] timeData = timeField.split("=");
										String timeText = timeData[1].split(":")[2].trim();
										currectTime = Float.valueOf(timeText);
									}catch (Exception e) {}
								}
								Message message = loadingImageHandler.obtainMessage();
								if (combinState==0) {
									// The audio step fills 0 to 10 percent: 7.5 s of 15 gives
									// floor(5.0) = 5.
									message.what = (int) Math.floor(currectTime/VIDEO_LONG*10);
									loadingImageHandler.sendMessage(message);
								}else if (combinState==1) {
									// The video step fills 10 to 100 percent: 7.5 s gives
									// floor(45.0) + 10 = 55, and 15 s gives 100, which ends
									// synthesis in loadingImageHandler.
									message.what = (int) Math.floor(currectTime/VIDEO_LONG*90)+10;
									loadingImageHandler.sendMessage(message);
								}
							}

							@Override
							public void processComplete(int exitValue) {
								// A zero exit moves from the audio step to the video step, or
								// after the video step sends 100; any other exit resets the count
								// and sends 200, the failure code.
								if(exitValue == 0){
									if (combinState==0) {
										combinState++;
										
									}else{
										combinState = 0;
										XXTracker.saveSuccess(MusicActivity.this);
										loadingImageHandler.sendEmptyMessage(100);
									}
								}else{
									combinState = 0;
									loadingImageHandler.sendEmptyMessage(200);
								}
							}
						};
						MediaDesc descAudio = new MediaDesc();
						descAudio.path = musicPath;
						// Milliseconds to whole seconds, truncated: a cut start of 12750 ms starts
						// the clip at 12 s.
						descAudio.startTime= (int) (cutStart/1000f);
						descAudio.duration = VIDEO_LONG;
						descAudio.fadeOutd = 2;
						FfmpegController ffmpegController = new FfmpegController(MusicActivity.this,new File(FileUtil.HOME_PATH+"temp"));
						ffmpegController.cutAudioToAAC(descAudio,savePathAac,callback);

						MediaDesc descImageI = new MediaDesc();// 水印图片
						descImageI.path = saveToPath;
						MediaDesc descAudioi = new MediaDesc();
						descAudioi.path = savePathAac;
						MediaDesc descVideo = new MediaDesc();
						descVideo.path = FileUtil.HOME_PATH + "source.mp4";
						MediaDesc descOut = new MediaDesc();
						descOut.path = savePath;
						ffmpegController.converImageAndAudio2H264(descImageI,descAudioi,descVideo,VIDEO_LONG,savePath,callback);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					loadingImageHandler.sendEmptyMessage(200);
				} catch (IOException e) {
					e.printStackTrace();
					loadingImageHandler.sendEmptyMessage(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					loadingImageHandler.sendEmptyMessage(200);
				} catch (Exception e) {
					e.printStackTrace();
					loadingImageHandler.sendEmptyMessage(200);
				}
			}
		}).start();
	}

	/**
	 * Paints the cover frame: the cover scaled to the output width, the second watermark over it,
	 * then the song text left-aligned at x = 50.
	 */
	private void draw2(Canvas canvas,int rotate){
		Bitmap a_bitmap = null;
		Bitmap b = null;
		try {
			a_bitmap = BitmapFactory.decodeFile(getCurrentImagePath());
			InputStream in = getResources().getAssets().open("water_mark_video2.png");
			b = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Matrix mMatrix = new Matrix();
		// Float division keeps the scale exact; a 500-wide cover with an output width of 1000
		// gives 2.0, applied to both axes so the aspect ratio stays.
		float sc1 = Constants.OUTPUT_WIDTH/(float)a_bitmap.getWidth();
		mMatrix.postScale(sc1,sc1);
		canvas.drawBitmap(a_bitmap, mMatrix, null);
		LOG.d("封面放大后的大小"+a_bitmap.getWidth()+"x"+a_bitmap.getHeight());
		Matrix m = new Matrix();
		// OUTPUT_WIDTH/b.getWidth() is integer division, so the scale is a whole number. A 640-wide
		// watermark gives 1 and a 320-wide one gives 2.
		float sc2 = Constants.OUTPUT_WIDTH/b.getWidth();
		m.postScale(sc2,sc2);
		canvas.drawBitmap(b, m, null);
		// As in draw, title holds the artist and author the song title; here each is cut to 40
		// characters plus an ellipsis when longer than 40.
		String title = metadataReader.mArtist.trim();
		String author = metadataReader.mTitle.trim();
		if (author == null || "<unknown>".equals(author)) {
			author = "";
		}
		if (title == null || "<unknown>".equals(title)) {
			title = "";
		}
		if (title.length()>40) {
			title = title.substring(0, 40).trim()+"...";
		}
		if (author.length()>40) {
			author = author.substring(0, 40).trim()+"...";
		}
		String fontpath ="fonts/Helvetica LT 45 Light.ttf";
		Paint p = new Paint();
		p.setAntiAlias(true);
		Typeface typeFace =Typeface.createFromAsset(getAssets(),fontpath);
		p.setTypeface(typeFace);
		p.setTextSize(27);
		p.setColor(getResources().getColor(R.color.song_title2_color));
		canvas.drawText(author, 50, 580, p);
		p.setTextSize(22);
		p.setColor(getResources().getColor(R.color.song_author2_color));
		canvas.drawText(title, 50, 615, p);
	}

	/**
	 * Builds the cover video on a worker thread: cut the song to AAC, then make a slideshow from
	 * the frame and that audio at the output size and a video bitrate of 500.
	 */
	public void synthesisVideo2(){
		stopPlay();
		isCombin = true;
		// A failed run may have left its count, so each run counts its stages afresh.
		combinState = 0;
		excuteView.setVisibility(View.VISIBLE);
		excuteView.setOnClickListener(null);
		musicTopFragment.getTitleImage().setImageDrawable(getResources().getDrawable(R.drawable.share));
		FileUtil.checkAndCreatFolder(FileUtil.HOME_PATH+"save/");
		savePath = FileUtil.HOME_PATH+"save/"+System.currentTimeMillis()+".mp4";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileUtil.checkAndCreatFolder(AUDIO_FILE_PATH);
					String saveToPath = AUDIO_FILE_PATH +System.currentTimeMillis()+".png";
					Bitmap btp = Bitmap.createBitmap(Constants.OUTPUT_WIDTH, Constants.OUTPUT_HEIGHT, Bitmap.Config.ARGB_8888);
					Canvas ca = new Canvas(btp);
					draw2(ca, 0);
					File file = FileUtil.saveBitmap(btp, saveToPath);
					if(!file.exists()){
						loadingImageHandler.sendEmptyMessage(200);
					}else{
						// Both list entries are the same MediaDesc, so the slideshow shows one
						// drawn frame twice.
						ArrayList<MediaDesc> imageList = new ArrayList<MediaDesc>();
						MediaDesc picA = new MediaDesc();
						picA.path = saveToPath;
						picA.width = Constants.OUTPUT_WIDTH;
						picA.height = Constants.OUTPUT_HEIGHT;
						imageList.add(0, picA);
						imageList.add(1, picA);

						ShellUtils.ShellCallback callback = new ShellUtils.ShellCallback() {
							@Override
							public void shellOut(String shellLine) {
								LOG.d("shellLine : " + shellLine);
							}

							@Override
							public void processComplete(int exitValue) {
								if(exitValue == 0){
									// Progress counts successful callbacks against
									// imageList.size() + 4 = 6 and stops counting at 6: after one
									// it sends (1/6) * 100 cast to int = 16, after three 50, and
									// at six 100, which ends synthesis.
									if (combinState<(imageList.size()+4)) {
										combinState++;
									}
									Message message = loadingImageHandler.obtainMessage();
									message.what = (int) (((float)(combinState)/(imageList.size()+4))*100);
									loadingImageHandler.sendMessage(message);
								}else{
									// 失败page
									loadingImageHandler.sendEmptyMessage(200);
								}
							}
						};
						String saveAudioPath =  AUDIO_FILE_PATH + System.currentTimeMillis() + ".m4a";
						MediaDesc m = new MediaDesc();
						m.path = musicPath;
						m.startTime = (int) (cutStart/1000f);
						m.duration = VIDEO_LONG;
						m.fadeOutd = 2;
						FfmpegController ffmpegController = new FfmpegController(MusicActivity.this,new File(FileUtil.HOME_PATH+"temp"));
						ffmpegController.cutAudioToAAC(m,saveAudioPath,callback);

						MediaDesc audio = new MediaDesc();
						audio.path = saveAudioPath;
						audio.duration = VIDEO_LONG;
						MediaDesc out = new MediaDesc();
						out.path = savePath;
						out.width = Constants.OUTPUT_WIDTH;
						out.height = Constants.OUTPUT_HEIGHT;
						out.videoBitrate = 500;
						// The same callback serves both ffmpeg calls, so completions from the
						// audio cut and the slideshow add to one count.
						ffmpegController.createSlideshowFromImagesAndAudio(imageList, audio, out, audio.duration, callback);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					loadingImageHandler.sendEmptyMessage(200);
				} catch (IOException e) {
					e.printStackTrace();
					loadingImageHandler.sendEmptyMessage(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					loadingImageHandler.sendEmptyMessage(200);
				} catch (Exception e) {
					e.printStackTrace();
					loadingImageHandler.sendEmptyMessage(200);
				}
			}
		}).start();
	}

	/**
	 * Receives progress percentages from the worker threads on the main thread; 200 is kept for
	 * failure, and no percentage the two pipelines compute from combinState gets that high.
	 */
	Handler loadingImageHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 200:
					synthesisVideofail();
					break;
				default:
					currectTv.setText(""+msg.what);
					ViewGroup.LayoutParams param = currectLongRl.getLayoutParams();
					// The bar width is that share of the full bar: at 55 percent of a 400 px bar
					// it becomes 220 px.
					param.width = (int) ((msg.what/100.0)*allLongRl.getWidth());
					currectLongRl.setLayoutParams(param);
					currectLongRl.refreshDrawableState();
					// Any value of 100 or more hides the overlay and shares the result.
					if (msg.what >= 100) {
						excuteView.setVisibility(View.GONE);
						synthesisVideoOK();
					}
					break;
			}
		};
	};


	/**
	 * Makes sure the target app's data folder exists, shares the saved video to the package in
	 * Constants, then finishes this screen.
	 */
	private void synthesisVideoOK() {
		FileUtil.checkAndCreatFolder(Constants.INSTAGRAM_DATA_DIR);
		Log.i("dbg",Constants.INSTAGRAM_DATA_DIR + " is  create");
		shareByPackageName(Constants.PACKAGE_NAME_INSTAGRAM, "share to instagram");
		finish();
	}
	/**
	 * Unlocks playback and forgets the unfinished output path, so a later share reports failure
	 * rather than sending a partial file.
	 */
	private void synthesisVideofail() {
		isCombin = false;
		excuteView.setVisibility(View.GONE);
		savePath = null;
		XXTracker.saveFail(this);
		Toast.makeText(this, "sorry, combine failed", Toast.LENGTH_LONG).show();
	}
	/**
	 * 分享到指定包名的应用
	 */
	private void shareByPackageName(String pkg, String install) {
		// Needs at least 5 units of free space, as FileUtil.getSDFreeSize counts them, before
		// sharing.
		if(FileUtil.getSDFreeSize()<5){
			Toast.makeText(this, R.string.sdcard_no_space, Toast.LENGTH_LONG).show();
			return ;
		}
		// A missing savePath, which synthesisVideofail leaves, gives the share-failed message
		// instead of an intent.
		if (CommentUtils.isPkgInstalled(this, pkg)) {
			if (savePath != null) {
				try {
					Intent shareIntent = getShareIntent(savePath, pkg);
					startActivity(shareIntent);
					if (pkg.equals(Constants.PACKAGE_NAME_INSTAGRAM)) {
						Toast.makeText(this, R.string.advise_to_add_tag, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(this, install, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.share_failed, Toast.LENGTH_LONG).show();
			}
		} else if(pkg.equals(Constants.PACKAGE_NAME_INSTAGRAM)) {
			Toast.makeText(this, R.string.check_instagram_is_installed, Toast.LENGTH_SHORT).show();
		}

	}
	private Intent getShareIntent(String savedFile, String pkg) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		try {
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText("#instamusic");
		} catch (Exception e) {
			e.printStackTrace();
		}
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedFile)));
		shareIntent.putExtra(Intent.EXTRA_TEXT, "#InstaVideo");
		shareIntent.setType("video/*");
		// A package name limits the intent to that one app.
		if (pkg != null) {
			shareIntent.setPackage(pkg);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return shareIntent;
	}

	/**
	 * Pops the share fragment off the back stack and gives the music view its click handler back.
	 */
	public void PopBack(){
		if(getSupportFragmentManager().getBackStackEntryCount()>=1){
			getSupportFragmentManager().popBackStack();
			getmMusicView().setOnClickListener(this);
		}
		
	}
	
	public String getMusicPath() {
		return musicPath;
	}
	
	public int getCutStart() {
		return cutStart;
	}
	
	
	public void setCutStart(int cutStart) {
		this.cutStart = cutStart;
	}
	
	public MediaPlayer getmPlayer() {
		return mPlayer;
	}
	
	public MusicTopFragment getMusicTopFragment() {
		return musicTopFragment;
	}
	
	public MusicShareFragment getMusicShareFragment() {
		return musicShareFragment;
	}
	
	public CheapSoundFile getmCheapSoundFile() {
		return mCheapSoundFile;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the cover-style panel, and does nothing more while the synthesis
			// overlay shows.
			if (mMusicView.check_bg.isShown()) {
				mMusicView.check_bg.setVisibility(View.GONE);
				return true;
			}
			if (excuteView.getVisibility() == View.VISIBLE) {
				return true;
			}
			// Leaving the share fragment restores the music view's click handler before the
			// default back handling pops it.
			if (musicShareFragment!=null&&!musicShareFragment.isHidden()) {
				getmMusicView().setOnClickListener(this);
				LOG.d("musicEditFragment.isResumed");
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// Same as onPause: the player is stopped here and released later by stopPlay or onDestroy.
		if(mPlayer!=null && mPlayer.isPlaying()){
			mPlayer.stop();
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public String getAlbumImagePath() {
		return albumImagePath;
	}

	public String getCurrentImagePath(){
		return currentImagePath;
	}

	public void setAlbumImagePath(String albumImagePath) {
		this.albumImagePath = albumImagePath;
	}

	/**
	 * The radio buttons also get click listeners because RadioGroup reports no change when the
	 * already checked button is tapped again; these cases handle that re-tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.radio_make_cover:
				// A re-tap on make-cover after a crop already came back reopens the picker, then
				// falls through to the music_view toggle with no break.
				if (((RadioButton)findViewById(R.id.radio_make_cover)).isChecked() && localImagePath != null){
					LOG.d("重复点击 make_cover");
					findViewById(R.id.check_bg).setVisibility(View.GONE);
					toMakeCover();
				}
				// 继续执行 music_view 的处理
			case R.id.music_view:
				// Toggles the cover-style panel: an open panel closes, a closed one is built and
				// shown.
				if(mMusicView.check_bg.isShown()){
					mMusicView.check_bg.setVisibility(View.GONE);
				}else{
					showCheckBg(v);
				}
				break;
			case R.id.radio_classic:
				// A re-tap on the checked classic or album button just closes the panel, as
				// onCheckedChanged won't fire.
				if (((RadioButton)findViewById(R.id.radio_classic)).isChecked()) {
					findViewById(R.id.check_bg).setVisibility(View.GONE);
				}
				break;
			case R.id.radio_album:
				if (((RadioButton)findViewById(R.id.radio_album)).isChecked()) {
					findViewById(R.id.check_bg).setVisibility(View.GONE);
				}
				break;
			default: break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The panel is closed whatever the result, including a cancel.
		mMusicView.check_bg.setVisibility(View.GONE);
		if ( resultCode == RESULT_OK){
			switch (requestCode) {
				// A gallery pick is resolved to a file path and sent on to the cropper.
				case PHOTO_PICKED_WITH_DATA://从图库选择了图片
					if (data != null) {
						LOG.d("uri............" + data.getData());
						String photoPath = getPath(data.getData());
						LOG.d("choose photos path " + photoPath);
						startCropImage(photoPath);
					}
					break;
				// Request 4 is the crop started in startCropImage; it returns the saved image path
				// in the intent's action.
				case 4:
					String path = data.getAction();
					LOG.d("dbg: " + path);
					if (path != null) {
						XXTracker.selectMakeCover(getApplicationContext());
						localImagePath = path.replace("file://", "");
						currentImagePath = localImagePath;
						LOG.d("currentImagePath:"+ currentImagePath);
						getmMusicView().changeToAlbum(currentImagePath);
					}
					break;
				default:
					break;
			}
		}
	}

	/* 裁减图片 */
	private void startCropImage(String imagePath) {
		// Asks the crop screen for a square 1:1 crop saved as a PNG named by the current
		// millisecond time in the app's temp folder.
		Intent intent = new Intent(this,CropImage.class);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("scale", true);
		LOG.d("拷贝图片");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		MyApp app = (MyApp)this.getApplication();
		String fileName = app.getAppInfo().getTempPath().getAbsolutePath();
		intent.putExtra("save-path", new StringBuilder(fileName).append(File.separator).append(System.currentTimeMillis()).append(".png").toString());
		startActivityForResult(intent, 4);
	}

	private String getPath(Uri uri) {
		File f = new File(uri.toString().replace("file://", ""));
		String path;
		if (f.exists()) {
			path = f.getAbsolutePath();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			path = actualimagecursor.getString(actual_image_column_index);
		}
		return path;
	}

	/**
	 * Gates the cover maker on a companion app, whose package name is in Constants.
	 */
	protected void toMakeCover(){
		LOG.d("dbg:选择图片");
		// Once the app has been seen installed, the flag stays true in the activity's preferences,
		// so later calls go to the photo picker even if it was removed.
		if(CommentUtils.isPkgInstalled(getApplicationContext(), Constants.PACKAGE_NAME_TEXTCUITE)) {
			SharedPreferences.Editor localEditor = sp.edit();
			localEditor.putBoolean("tc_installed",true);
			LOG.d("dbg 安装了tc");
			localEditor.commit();
		}
		// Never seen installed: the market search for it opens instead of the picker.
		if (!CommentUtils.isPkgInstalled(getApplicationContext(),Constants.PACKAGE_NAME_TEXTCUITE) && !sp.getBoolean("tc_installed",false)) {
			LOG.d("dbg 没有安装了tc");
			CommentUtils.searchInMarket(getApplicationContext(),Constants.PACKAGE_NAME_TEXTCUITE);
			XXTracker.selectSelectTextCutie(this.getApplication());
		}else{
			CommentUtils.pickPhoto(this);
			mMusicView.check_bg.setVisibility(View.GONE);
		}
	}
}
