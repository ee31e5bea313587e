/*
 * Must be hosted by MusicActivity, whose reference it keeps from onCreate. Each resume hides the
 * top fragment's done button again. A tap reports the share to the tracker, then starts combining
 * through the activity.
 */
package com.peldadex.instamusic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.instamusic.R;
import com.peldadex.instamusic.activity.MusicActivity;
import com.peldadex.instamusic.tracker.XXTracker;

/**
 * The share screen: its button makes the video and shares it. The top bar's done button is hidden
 * while it shows.
 */
public class MusicShareFragment extends Fragment implements View.OnClickListener{
	
	private MusicActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A host of any other type makes this cast throw ClassCastException.
		mActivity = (MusicActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		mActivity.getMusicTopFragment().getDoneBtn().setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music_share, null);
		// Only this button gets the listener, so onClick does not check which view was tapped.
		view.findViewById(R.id.share_to_instagram).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		XXTracker.shareInstagram(mActivity);
		mActivity.toCombin();
	}
}
