/*
 * Keeps one bitmap as the screen's only picture state: onCreate decodes it, each rotate tap
 * replaces it with a turned copy, and save crops whatever orientation it has then. Back ends with
 * RESULT_CANCELED. Save ends with RESULT_OK only after the PNG is written; a failed write leaves
 * the screen open and shows a toast.
 */
package com.peldadex.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.peldadex.publiclibrary.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture at "image-path", turns it by 90 degrees per tap on rotate, and on next saves
 * the largest centred part of ratio aspectX:aspectY as PNG at "save-path". The result intent's
 * action is that path.
 */
public class CropImage extends Activity implements View.OnClickListener {
	/**
	 * Replaced on every rotation, so save measures and crops the current orientation.
	 */
	private Bitmap bitmap;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmlib_cropimage);
		imageView = (ImageView) findViewById(R.id.image);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
		imageView.setImageBitmap(bitmap);
		findViewById(R.id.rotate).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rotate:
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// Width and height swap, so a 400x300 picture becomes 300x400; the filter flag smooths
			// the turned pixels.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			imageView.setImageBitmap(bitmap);
			break;
		case R.id.btn_next:
			save();
			break;
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	private void save() {
		// Both extras default to 1, so a missing ratio gives a square crop.
		int aspectX = getIntent().getIntExtra("aspectX", 1);
		int aspectY = getIntent().getIntExtra("aspectY", 1);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Compares width/height with aspectX/aspectY by cross-multiplying in long, so large
		// products cannot overflow int. Example: 400x300 at 1:1 gives 400 > 300, so width becomes
		// 300.
		if ((long) width * aspectY > (long) height * aspectX) {
			// Integer division rounds down, so the crop never exceeds the picture.
			width = height * aspectX / aspectY;
		} else {
			height = width * aspectY / aspectX;
		}
		// Centres the crop: for 400x300 cut to 300x300, the left offset is (400 - 300) / 2 = 50
		// and the top offset is 0.
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
		String savePath = getIntent().getStringExtra("save-path");
		try {
			FileOutputStream os = new FileOutputStream(savePath);
			try {
				cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
			} finally {
				// Closing in finally releases the file even when compress throws.
				os.close();
			}
		} catch (IOException e) {
			// Any IOException, including failing to open the path, is shown as lack of space.
			Toast.makeText(this, R.string.xmlib_not_enough_space, Toast.LENGTH_LONG).show();
			return;
		}
		// The saved path travels as the intent's action, not as an extra.
		setResult(RESULT_OK, new Intent(savePath));
		finish();
	}
}
