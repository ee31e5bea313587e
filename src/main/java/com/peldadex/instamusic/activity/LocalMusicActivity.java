/*
 * Lists audio from MediaStore's external and internal stores in one list, plays a tapped track as
 * a preview, and hands the chosen path to MusicActivity as "music_path". createCursor builds the
 * SQL selection and merges both queries into the adapter. The ViewBinder marks the row whose path
 * equals currectPlay, and startPlay and stopPlay refresh the adapter so the row icons follow the
 * player. With a network, the done button first runs loadAlbumImage under a progress dialog, which
 * may add an "image_path" extra; cancelling the dialog opens MusicActivity at once without it.
 */
package com.peldadex.instamusic.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.umeng.analytics.MobclickAgent;
import com.peldadex.instamusic.Constants;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.data.MusicDataBean;
import com.peldadex.instamusic.tracker.XXTracker;
import com.peldadex.instamusic.utils.JsonUtils;
import com.peldadex.instamusic.utils.NetUtil;
import com.peldadex.loadmusiclib.data.CheapSoundFile;
import com.peldadex.loadmusiclib.data.SongMetadataReader;
import com.peldadex.publiclibrary.utils.LOG;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class LocalMusicActivity extends ListActivity implements View.OnClickListener{
	private static final int REQUEST_CODE_EDIT = 1;

    /**
     * Ends with the store's content URI in double quotes as an extra projected expression, so both
     * stores return ten columns and their cursors can be merged.
     */
    private static final String[] INTERNAL_COLUMNS = new String[] {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.IS_RINGTONE,
        MediaStore.Audio.Media.IS_ALARM,
        MediaStore.Audio.Media.IS_NOTIFICATION,
        MediaStore.Audio.Media.IS_MUSIC,
        "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\""
    };
    private static final String[] EXTERNAL_COLUMNS = new String[] {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.IS_RINGTONE,
        MediaStore.Audio.Media.IS_ALARM,
        MediaStore.Audio.Media.IS_NOTIFICATION,
        MediaStore.Audio.Media.IS_MUSIC,
        "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""
    };
 
    private DiscCacheAware discCacheAware;
    
    /**
     * File path from the DATA column of the last tapped row; null until a row is tapped. The
     * binder compares rows against it, and it is sent as "music_path".
     */
    private String currectPlay;
    /**
     * Null when no track is loaded; stopPlay releases it and sets it back to null.
     */
    private MediaPlayer mPlayer;
    private ProgressDialog mProgressDialog;
    /**
     * True while the album lookup is pending. Cancelling sets it false, so the task does not open
     * MusicActivity a second time.
     */
    private boolean isDown;
    private SimpleCursorAdapter mAdapter;
    /**
     * Always false in onCreate, so createCursor filters by extension, the scratch path and
     * duration.
     */
    private boolean mShowAll;
    private MusicDataBean musicDataBean;

    /**
     * Message what -1 opens MusicActivity with currectPlay, without a cover image, and closes this
     * screen.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Intent intent = new Intent(LocalMusicActivity.this, MusicActivity.class);
				intent.putExtra("music_path", currectPlay);
				startActivity(intent);
				LocalMusicActivity.this.finish();
				break;
			default:
				break;
			}
		}
    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mShowAll = false;

        setContentView(R.layout.activity_choose_music);
        try {
        	// _ID is bound twice so the song_play and play_position views also reach the
        	// ViewBinder. An empty filter gives the unfiltered list.
        	mAdapter = new SimpleCursorAdapter(
                        this,
                        R.layout.list_item_music,
                        createCursor(""),
                        new String[] {
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media._ID
                        },
                        new int[] {
                            R.id.song_author,
                            R.id.song_album, 
                            R.id.song_name,
                            R.id.song_play,
                            R.id.play_position
                        });
        	setListAdapter(mAdapter);
            getListView().setItemsCanFocus(true);
            // With no matching audio, the show_empty_rl view is shown in place of the list.
            if(getListAdapter().getCount() < 1){
            	findViewById(R.id.show_empty_rl).setVisibility(View.VISIBLE);
            }else{
            	findViewById(R.id.show_empty_rl).setVisibility(View.GONE);
            }
            
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
		            Cursor c = mAdapter.getCursor();
		            // Moves the shared cursor to the tapped row to read its file path.
		            c.moveToPosition(position);
		            int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		            String filename = c.getString(dataIndex);
		            // Tapping the current row toggles between stop and play. Tapping another row
		            // replaces the selection and starts it.
		            if(currectPlay!=null && currectPlay.equals(filename)){
		            	if(mPlayer!=null && mPlayer.isPlaying()){
		            		stopPlay();
		            	}else{
		            		startPlay(currectPlay);
		            	}
		            	
		            }else{
		            	currectPlay = filename;
		            	startPlay(filename);
		            }
				}
            	
			});
            
        } catch (SecurityException ex) {
        	// A refused or rejected query ends here before the adapter is built, so mAdapter stays
        	// null.
        	if(ex!=null){
        		LOG.e("Ringdroid"+ ex.toString());
        	}
           
        } catch (IllegalArgumentException ex) {
        	if(ex!=null){
        		LOG.e("Ringdroid"+ ex.toString());
        	}
        }
        // Highlights only the row whose path equals currectPlay. Returning false keeps the
        // adapter's default binding, so this only adds backgrounds. A refused query leaves no
        // adapter and nothing to bind.
        if (mAdapter == null) {
        	return;
        }
        mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){

			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// Called for each bound view of a row, and it reads the row's own path to decide
				// the highlight.
				int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				String filename = cursor.getString(dataIndex);
				if(currectPlay!=null && currectPlay.equals(filename)){
	            	switch (view.getId()) {
					case R.id.song_play:
						// The play icon shows music_s_s while the preview plays and music_s_p when
						// it is stopped.
						if(mPlayer!=null && mPlayer.isPlaying()){
		            		view.setBackgroundResource(R.drawable.music_s_s);
		            	}else{
		            		view.setBackgroundResource(R.drawable.music_s_p);
		            	}
						break;
					case R.id.play_position:
						view.setBackgroundResource(R.color.music_name_color);
					}
	            	
	            }else{
	            	switch (view.getId()) {
					case R.id.song_play:
					case R.id.play_position:
						view.setBackgroundResource(R.color.transparent);
						break;
					default:
						break;
					}
	            }
				
				return false;
			}
        	
        });
    }
    
    /**
     * Any earlier player is released first, so at most one preview exists. MediaPlayer.create
     * returns null for a file it cannot open, and the user then gets a toast.
     */
    public void startPlay(String mSoundFile) {
    	stopPlay();
        mPlayer = MediaPlayer.create(this, Uri.fromFile(new File(mSoundFile)));
        if (mPlayer == null) {
            Toast.makeText(this,
                           "Sorry, i can't play it, maybe it's a bad file!",
                           Toast.LENGTH_SHORT).show();
        } else {
        	mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mPlayer.start();
					mAdapter.notifyDataSetChanged();
				}
			});
        	// On completion the player is only stopped and is kept, so a later stopPlay or
        	// startPlay still releases it.
        	mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mPlayer.stop();
				}
			});
        }
    }
    
    /**
     * Stops, releases and clears mPlayer, whether it is playing, stopped or finished. The list is
     * refreshed, when there is one, so the row icons follow the state.
     */
    public void stopPlay(){
    	if(mPlayer!=null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    	if(mAdapter!=null) {
    		mAdapter.notifyDataSetChanged();
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // An OK result for REQUEST_CODE_EDIT is passed unchanged to this activity's caller, and
        // this screen closes.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, dataIntent);
            finish();
        }
    }

    /**
     * Rows are sorted by TITLE_KEY within this store only.
     */
    private Cursor getInternalAudioCursor(String selection, String[] selectionArgs) {
        return managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                            INTERNAL_COLUMNS,
                            selection,
                            selectionArgs,
                            MediaStore.Audio.Media.TITLE_KEY);
    }

    private Cursor getExternalAudioCursor(String selection, String[] selectionArgs) {
        return managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            EXTERNAL_COLUMNS,
                            selection,
                            selectionArgs,
                            MediaStore.Audio.Media.TITLE_KEY);
    }

    /**
     * Returns a cursor that is managed by the activity and holds external rows first, then
     * internal ones. Each part is sorted on its own, so the merged list is not sorted as a whole.
     */
    Cursor createCursor(String mFilter) {
        String selection;

        ArrayList<String> selectionArgs = new ArrayList<String>();

        if (!mShowAll) {
            selection = "(";
            // Match any of the supported file extensions
            for (String extension : CheapSoundFile.getSupportedExtensions()){
                selectionArgs.add("%." + extension);
                // Length above 1 means a clause is already in place, so " OR " goes only between
                // terms. If the extensions were mp3 and wav, selection becomes "((DATA LIKE ?) OR
                // (DATA LIKE ?))" with the args "%.mp3" and "%.wav".
                if (selection.length() > 1) {
                    selection += " OR ";
                }
                selection += "(" + MediaStore.Audio.Media.DATA + " LIKE ?)";
            }
            selection += ")";
            selection = "(" + selection + ") AND " +
                        "(" + MediaStore.Audio.Media.DATA + " NOT LIKE ?)";
            // Args must be added in the same order as their ? placeholders. This one fills the NOT
            // LIKE added just above.
            selectionArgs.add("%espeak-data/scratch%");
            
            // Only tracks longer than 15 seconds
            selection = selection + " AND (" + MediaStore.Audio.Media.DURATION + ">15000"+ ")";
        } else {
            // Show-all mode matches any path through the single "%" argument.
            selection = "(" + MediaStore.Audio.Media.DATA + " LIKE ?)";
            selectionArgs.add("%");
        }

        // Add in the filtering constraints
        if (mFilter != null && mFilter.length() > 0) {
            // A filter of "love" becomes "%love%" and is added three times, once each for title,
            // artist and album, after the earlier args.
            String keyword = "%" + mFilter + "%";
            selection = "(" + selection + " AND " + "((" + MediaStore.Audio.Media.TITLE
                        + " LIKE ?) OR (" + MediaStore.Audio.Media.ARTIST
                        + " LIKE ?) OR (" + MediaStore.Audio.Media.ALBUM
                        + " LIKE ?)))";
            selectionArgs.add(keyword);
            selectionArgs.add(keyword);
            selectionArgs.add(keyword);
        }
        // Each store gets its own array built from the same argument list, so both queries use the
        // same filter.
        Cursor c = new MergeCursor(new Cursor[] {
            getExternalAudioCursor(selection, selectionArgs.toArray(
                                       new String[selectionArgs.size()])),
            getInternalAudioCursor(selection, selectionArgs.toArray(
                                       new String[selectionArgs.size()]))
        });

        startManagingCursor(c);
        return c;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();    
    	// Reports the session to MobclickAgent, paired with the call in onPause.
    	MobclickAgent.onResume(this);  
    }
    
	@Override
	protected void onPause() {
		// Leaving the screen stops the preview but keeps the player, and onResume does not restart
		// it.
		if(mPlayer!=null && mPlayer.isPlaying()){
			mPlayer.stop();
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		// Stops the preview before leaving. The done button then stays unclickable, so repeated
		// taps cannot start more lookups.
		case R.id.btn_done:
			stopPlay();
			if(currectPlay!=null){
	        	 Intent intent = new Intent(this, MusicActivity.class);
	        	 intent.putExtra("music_path", currectPlay);
	        	 findViewById(R.id.btn_done).setClickable(false);
	        	 // With a network, the cover lookup runs first. Without one, MusicActivity opens
	        	 // straight away without an image.
	        	 if(NetUtil.checkNet(getApplicationContext())){
	        		 loadAlbumImage(intent);
	        	 }else{
	        		 LOG.d("there can't connection the NewWork!");
	        		 startActivity(intent);
	        	 }
	        	 
	         }else{
	        	 Toast.makeText(LocalMusicActivity.this, "Please select one music!", Toast.LENGTH_LONG).show();
	         }
			break;

		default:
			break;
		}
    }
    
    private void loadAlbumImage(final Intent intent){
		SongMetadataReader metadataReader = new SongMetadataReader(LocalMusicActivity.this, currectPlay);
		String mTitle = metadataReader.mTitle;
		String mArtist = metadataReader.mArtist;
		// The search keyword joins title and artist. Title "Song" and artist "Band" give "Song
		// Band", a title alone gives "Song " with a trailing space, and both blank give "".
		final String keyWord = (StringUtils.isBlank(mTitle) ? "" : (mTitle + " ")) + (StringUtils.isBlank(mArtist) ? "" : mArtist);
		LOG.d("搜索ulr:" + keyWord);
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("downing the album cover");
		mProgressDialog.setCancelable(true);
		// Cancelling skips the wait: MusicActivity opens without an image and this screen closes.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				isDown = false;
				startActivity(intent);
				LocalMusicActivity.this.finish();
			}
		});
		isDown = true;
		mProgressDialog.show();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Runs off the UI thread. A blank URL counts as no album, and the intent then gets
				// no image extra.
				String imageUrl = JsonUtils.getImageUrl(keyWord, Constants.BASE_URL, Constants.END_URL);
				Bitmap bm;
				File file;
				if(!StringUtils.isBlank(imageUrl)){
					XXTracker.countNumHasAlbum(getApplicationContext());
					try {
						LOG.d("001: " + imageUrl);
						bm = JsonUtils.getMusicImage(imageUrl, LocalMusicActivity.this);
						// The cache file name is the URL-encoded image URL inside the app's cache
						// directory.
						file = new File(getCacheDir(), URLEncoder.encode(imageUrl, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						bm = null;
						file = null;
						e.printStackTrace();
					}
				}else{
					XXTracker.countNumNoAlbum(getApplicationContext());
					bm = null;
					file = null;
				}
				// bm is non-null only when file was also set, so file.exists() is reached only
				// with a file. The extra is added only when both the bitmap and the file are
				// present.
				if(bm!=null && file.exists()){
					intent.putExtra("image_path", file.getAbsolutePath());
				}
				// The result is unused because the shared intent is changed in place.
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread after the lookup, so the dialog can be dismissed here.
				mProgressDialog.dismiss();
				// After a cancel the editor is open already.
				if (!isDown) {
					return;
				}
				startActivity(intent);
				LocalMusicActivity.this.finish();
			}
		}.execute();
	}

    
}
