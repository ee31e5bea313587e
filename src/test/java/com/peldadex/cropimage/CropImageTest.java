/*
 * Drives the CropImage activity on a 200x100 PNG, red on its left half and blue on its right,
 * opened with a 1:1 aspect and the scale flag. Each test presses the activity's buttons, then
 * reads the result code, the result intent and the pixels of the saved file.
 */
package com.peldadex.cropimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.peldadex.publiclibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing, PNG encoding and decoding produce real pixels, and the
 * colour checks rely on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A 200 x 100 picture, red on its left half and blue on its right. */
    private CropImage open(File saved) throws IOException {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(new Rect(0, 0, 100, 100), paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(new Rect(100, 0, 200, 100), paint);
        File file = tmp.newFile("picture.png");
        FileOutputStream os = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        // The stream is closed before the activity starts, so the whole PNG is on disk when
        // CropImage reads image-path.
        os.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", file.getPath()).putExtra("save-path", saved.getPath())
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("scale", true);
        // setup takes the activity through create, start and resume, so its buttons can be clicked
        // at once.
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    @Test
    public void nextSavesTheCentredSquareAndReturnsItsPath() throws IOException {
        // The save file is only a path, and the test leaves it to CropImage to write.
        File saved = new File(tmp.getRoot(), "crop.png");
        CropImage crop = open(saved);
        crop.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The saved path comes back as the result intent's action, not as an extra.
        assertEquals(saved.getPath(), shadowOf(crop).getResultIntent().getAction());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        // The 100x100 output is the middle of the 200x100 source, columns 50 to 149: output x 10
        // is source x 60, which is red, and output x 90 is source x 140, which is blue.
        assertEquals(Color.RED, out.getPixel(10, 50));
        assertEquals(Color.BLUE, out.getPixel(90, 50));
    }

    @Test
    public void rotateTurnsThePictureAQuarter() throws IOException {
        File saved = new File(tmp.getRoot(), "turned.png");
        CropImage crop = open(saved);
        // After a quarter turn the halves lie top and bottom, red on top, so the pixels are
        // checked down column 50 instead of across a row.
        crop.findViewById(R.id.rotate).performClick();
        crop.findViewById(R.id.btn_next).performClick();
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.RED, out.getPixel(50, 10));
        assertEquals(Color.BLUE, out.getPixel(50, 90));
    }

    @Test
    public void backCancels() throws IOException {
        // none.png is never written, so back must cancel without needing the file.
        CropImage crop = open(new File(tmp.getRoot(), "none.png"));
        crop.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Back both sets RESULT_CANCELED and finishes the activity.
        assertEquals(true, crop.isFinishing());
    }
}
