/*
 * Inflates view_music into itself and keeps two sets of text in step: each setter writes both the
 * classic TextViewPlus views and the album TextViews, so switching looks needs no copying. The
 * current look lives only in view visibility. changeToClassic and changeToAlbum toggle the photo
 * and the two text groups, and isAlbumCombing reads the photo's visibility back.
 */
package com.peldadex.instamusic.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.instamusic.R;
import com.peldadex.publiclibrary.view.TextViewPlus;

/**
 * The square preview of the video: the classic look (frame, "Listening", title and author) or the
 * album look (a picture with title and author), the pause overlay and the background chooser.
 */
public class MusicView extends RelativeLayout {
	/** The background chooser panel. */
	public View check_bg;
	public RadioGroup check_bg_group;
	private ImageView musicPhoto;
	private View classicText;
	private View albumText;
	private TextViewPlus songTitle;
	private TextViewPlus songAuthor;
	private TextView songTitle2;
	private TextView songAuthor2;

	public MusicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this view and the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.view_music, this, true);
		check_bg = findViewById(R.id.check_bg);
		check_bg_group = (RadioGroup) findViewById(R.id.check_bg_group);
		musicPhoto = (ImageView) findViewById(R.id.music_photo);
		classicText = findViewById(R.id.music_text_rl);
		albumText = findViewById(R.id.music_text_rl2);
		songTitle = (TextViewPlus) findViewById(R.id.song_title);
		songAuthor = (TextViewPlus) findViewById(R.id.song_author);
		songTitle2 = (TextView) findViewById(R.id.song_title2);
		songAuthor2 = (TextView) findViewById(R.id.song_author2);
	}

	public void setSongTitle(String title) {
		songTitle.setPlusText(title);
		songTitle2.setText(title);
	}

	public void setSongAuthor(String author) {
		songAuthor.setPlusText(author);
		songAuthor2.setText(author);
	}

	/**
	 * Reads the album TextView, which holds the same text as the classic one.
	 */
	public String getSongAuthor() {
		return songAuthor2.getText().toString();
	}

	public void changeToClassic() {
		musicPhoto.setVisibility(View.GONE);
		albumText.setVisibility(View.GONE);
		classicText.setVisibility(View.VISIBLE);
	}

	public void changeToAlbum(String path) {
		// Decodes the file on every call; a path BitmapFactory cannot decode gives null and an
		// empty photo.
		musicPhoto.setImageBitmap(BitmapFactory.decodeFile(path));
		musicPhoto.setVisibility(View.VISIBLE);
		albumText.setVisibility(View.VISIBLE);
		classicText.setVisibility(View.GONE);
	}

	/** True while the album look shows. */
	public boolean isAlbumCombing() {
		return musicPhoto.getVisibility() == View.VISIBLE;
	}
}
