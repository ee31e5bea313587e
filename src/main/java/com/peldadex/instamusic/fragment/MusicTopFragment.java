/*
 * Top bar with back and done buttons and a title image, which moves the host MusicActivity between
 * the cut screen and the share screen. Done starts playback, records the artist, shows the share
 * title, asks the activity to switch to sharing, and makes taps on the music view toggle pause and
 * play. Back on the share screen undoes those changes and pops back; anywhere else it closes the
 * activity. Other fragments reach the buttons through the getters, as the edit fragment does to
 * show done.
 */
package com.peldadex.instamusic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldadex.instamusic.R;
import com.peldadex.instamusic.activity.MusicActivity;
import com.peldadex.instamusic.tracker.XXTracker;

public class MusicTopFragment extends Fragment implements View.OnClickListener{
	
	private View backBtn;
	private View doneBtn;
	private ImageView titleImage;
	private MusicActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a MusicActivity, or this cast throws.
		mActivity = (MusicActivity) getActivity();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music_top, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		backBtn = view.findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		
		doneBtn = view.findViewById(R.id.done);
		doneBtn.setOnClickListener(this);
		
		titleImage = (ImageView) view.findViewById(R.id.top_title);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (mActivity.getMusicShareFragment()!=null&&mActivity.getMusicShareFragment().isVisible()) {
				// Removes the pause/play toggle that done installed, so taps on the music view
				// stop working after leaving the share screen.
				mActivity.getmMusicView().setOnClickListener(null);
				mActivity.getmMusicView().findViewById(R.id.pause).setVisibility(View.GONE);
				titleImage.setImageDrawable(getResources().getDrawable(R.drawable.cutout));
				mActivity.PopBack();
			}else {
				mActivity.finish();
			}
			break;

		case R.id.done:
			mActivity.startPlay();
			// Final so the tap listener below can keep using it.
			final RelativeLayout pauseView = (RelativeLayout) mActivity.getmMusicView().findViewById(R.id.pause);
			
			XXTracker.trackSongArtist(mActivity, mActivity.getmMusicView().getSongAuthor());
			
			titleImage.setImageDrawable(getResources().getDrawable(R.drawable.share));
			mActivity.switchShare();
			mActivity.getmMusicView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pause overlay's visibility serves as the play state: GONE means playing,
					// so a tap shows it and stops; otherwise it hides it and resumes.
					if (pauseView.getVisibility() == View.GONE) {
						pauseView.setVisibility(View.VISIBLE);
						mActivity.stopPlay();
					}else {
						pauseView.setVisibility(View.GONE);
						mActivity.startPlay();
					}
				}
			});
			mActivity.getmMusicView().findViewById(R.id.check_bg).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public View getBackBtn() {
		return backBtn;
	}

	public View getDoneBtn() {
		return doneBtn;
	}

	public ImageView getTitleImage() {
		return titleImage;
	}
}
