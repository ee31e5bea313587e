/*
 * Shows the banner entry from the Banner singleton inside a fragment and routes taps to its
 * action. A receiver registered in onCreate for BANNER_READY and the end of onCreateView both call
 * setBannerInfo, so the banner appears whether the entry arrived before or after the view was
 * built. Until an entry applies, a tap on the view calls CommentUtils.startInstagram; after that
 * the fragment itself handles taps through PushUtil.
 */
package com.peldadex.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.peldadex.banner.to.PushEntity;
import com.peldadex.bannerlibrary.R;
import com.peldadex.publiclibrary.utils.CommentUtils;

public class BannerFragment extends Fragment implements OnClickListener {

	private View mainView;
	private PushEntity pushEntity;
	private ImageView imageBanner;
	private OnClickListener clickListener;
	private BannerPushReadyBroadcastReceiver bannerReadyReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(Banner.BANNER_READY);
		bannerReadyReceiver = new BannerPushReadyBroadcastReceiver();
		// Registered on the activity, so onDestroy must unregister it from the same activity.
		getActivity().registerReceiver(bannerReadyReceiver, intentFilter);
		
	}

	@Override
	public void onDestroy() {
		if (bannerReadyReceiver != null) {
			// Unregistering a receiver that is not registered throws, which this catch absorbs.
			try {
				getActivity().unregisterReceiver(bannerReadyReceiver);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.view_ads_banner, null);
		mainView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommentUtils.startInstagram(getActivity());

			}
		});
		imageBanner = (ImageView) mainView.findViewById(R.id.imageBanner);
		// Kept in a field because inside the anonymous loading listener, this would refer to the
		// listener, not the fragment.
		clickListener = this;
		setBannerInfo();
		return mainView;
	}
	

	@Override
	public void onClick(View v) {
		PushUtil.handleBannerClick(getActivity(), pushEntity);

	}

	public class BannerPushReadyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setBannerInfo();
		}
	}
	
	private void setBannerInfo() {
		// Refreshes the field on every call, so a later broadcast replaces the entity that onClick
		// passes on.
		pushEntity = Banner.getInstance().getPushEntity();//图片获取的信息
		if( pushEntity != null  ) {
			if( pushEntity.hasImageBannerMessage()) {
				ImageLoader.getInstance().displayImage(pushEntity.preview, imageBanner, new SimpleImageLoadingListener(){
	
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);	
						// For image banners the fragment takes over taps only once the image has
						// loaded; until then the default tap action stays.
						mainView.setOnClickListener(clickListener);
					}
					
				});
			} else if( pushEntity.hasTextBannerMessage() ) {
				mainView.setOnClickListener(this);
			}
		}
	}
}
