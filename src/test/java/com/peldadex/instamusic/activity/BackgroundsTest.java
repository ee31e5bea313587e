/*
 * Exercises the editor's background chooser. Tapping MusicView toggles its check_bg panel, and the
 * panel's radio buttons switch between the classic background, the album cover and a cover made
 * from a picked photo. The album choice is offered only when the editor was opened with a cover
 * path. Making a cover either opens a market page when the photo package is absent or runs a
 * pick-then-crop flow, and both results come back through the activity's result handling.
 */
package com.peldadex.instamusic.activity;

import static com.peldadex.TestSupport.editor;
import static com.peldadex.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.peldadex.TestSupport;
import com.peldadex.cropimage.CropImage;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.view.MusicView;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MusicActivity editorWithCover() throws IOException {
        String song = TestSupport.writeWav(tmp.newFile("song.wav"), 8000, 30, 30).getPath();
        // The cover file is empty; only its path matters, as the album image path.
        return editor(song, tmp.newFile("cover.png").getPath());
    }

    /**
     * Each choice is clicked and then the main looper idled, so work posted by the click runs
     * before the assertions.
     */
    private static void choose(MusicActivity activity, int radio) {
        activity.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingTheViewOpensAndClosesTheChooser() throws IOException {
        MusicActivity plain = editor(TestSupport.writeWav(tmp.newFile("plain.wav"), 8000, 30, 30).getPath(), null);
        plain.getmMusicView().performClick();
        assertEquals(View.VISIBLE, plain.getmMusicView().check_bg.getVisibility());
        // Without a cover path the panel still opens, but the album option is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.radio_album).getVisibility());

        MusicActivity activity = editorWithCover();
        MusicView view = activity.getmMusicView();
        view.performClick();
        assertEquals(View.VISIBLE, view.check_bg.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_classic).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_album).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_make_cover).getVisibility());
        // A second tap on the view closes the panel it opened.
        view.performClick();
        assertEquals(View.GONE, view.check_bg.getVisibility());
        view.performClick();
        // Back with the panel open closes the panel and uses up the key, so the activity keeps
        // running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, view.check_bg.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void classicDropsTheCoverAndAlbumBringsItBack() throws IOException {
        MusicActivity activity = editorWithCover();
        // Opened with a cover path, the view starts out combining the album image.
        assertTrue(activity.getmMusicView().isAlbumCombing());
        activity.getmMusicView().performClick();
        choose(activity, R.id.radio_classic);
        assertFalse(activity.getmMusicView().isAlbumCombing());
        // Classic clears the current image path, and making the choice closes the panel.
        assertNull(activity.getCurrentImagePath());
        assertEquals(View.GONE, activity.getmMusicView().check_bg.getVisibility());
        assertTrue(logged("MobclickAgent", "onEvent select_classic"));

        activity.getmMusicView().performClick();
        choose(activity, R.id.radio_album);
        assertTrue(activity.getmMusicView().isAlbumCombing());
        // Album restores the path kept from the start, so choosing classic first loses nothing.
        assertEquals(activity.getAlbumImagePath(), activity.getCurrentImagePath());
        assertTrue(logged("MobclickAgent", "onEvent select_album"));
    }

    @Test
    public void makeCoverWithoutThePhotoAppOpensItsMarketPage() throws IOException {
        MusicActivity activity = editorWithCover();
        activity.getmMusicView().performClick();
        choose(activity, R.id.radio_make_cover);
        // With no package installed under the photo app's name, the choice opens that app's market
        // details page instead.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.csms.activities"), market.getData());
        assertTrue(logged("MobclickAgent", "onEvent select_to_textcutie"));
    }

    @Test
    public void makeCoverPicksAPhotoCropsItAndShowsIt() throws IOException {
        // Registering a package of that name makes the photo app look installed, so the choice
        // goes to the picker.
        PackageInfo photoApp = new PackageInfo();
        photoApp.packageName = "com.csms.activities";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(photoApp);
        MusicActivity activity = editorWithCover();
        activity.getmMusicView().performClick();
        choose(activity, R.id.radio_make_cover);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(MusicActivity.PHOTO_PICKED_WITH_DATA, pick.requestCode);
        File photo = tmp.newFile("photo.png");
        // The picker result carries the photo as a file URI, and handling it starts the crop step.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.intent.getStringExtra("image-path"));
        // The crop is asked for a square, aspectX 1, the same aspect CropImageTest uses.
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        String saved = crop.intent.getStringExtra("save-path");
        // As with CropImage, the result returns the saved path as the intent action, and the
        // editor takes it as the current image.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent(saved));

        assertEquals(saved, activity.getCurrentImagePath());
        assertTrue(activity.getmMusicView().isAlbumCombing());
        assertTrue(logged("MobclickAgent", "onEvent select_make_cover"));
    }
}
