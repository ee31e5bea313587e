/*
 * Runs the whole share path: open the editor, press done to reach the share fragment, press share
 * to Instagram, then inspect the result. A finished run is expected to start a send intent aimed
 * at Instagram; the video it carries is checked with the external ffprobe tool for a 640 by 640
 * frame, an audio stream and about fifteen seconds. Other tests cover progress updates, failure
 * toasts, low storage, a retry after a partial failure and a missing Instagram package. Every test
 * gets a device with 50000 free storage blocks and Instagram installed unless it changes that.
 */
package com.peldadex.instamusic.activity;

import static com.peldadex.TestSupport.editor;
import static com.peldadex.TestSupport.logged;
import static com.peldadex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.TestSupport;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.fragment.MusicEditFragment;
import com.peldadex.instamusic.fragment.MusicShareFragment;
import com.peldadex.instamusic.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects each value the progress counter shows, in order, so tests can check the last steps
     * of a run.
     */
    private final List<String> progress = new ArrayList<String>();

    @Before
    public void device() {
        // Registers 100000 blocks with 50000 free and available for external storage, enough for a
        // run to pass the space check.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        installed("com.instagram.android");
    }

    private static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private File coverFile() throws IOException {
        Bitmap cover = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.rgb(0x33, 0x66, 0xcc));
        File coverFile = tmp.newFile("cover.png");
        FileOutputStream os = new FileOutputStream(coverFile);
        cover.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        return coverFile;
    }

    /**
     * Opens the editor on a 30-second 44100 Hz WAV, with an optional cover picture path for the
     * album style.
     */
    private MusicActivity editorOf(String cover) throws IOException {
        MusicActivity activity = editor(TestSupport.writeWav(tmp.newFile("song.wav"), 44100, 30, 20).getPath(), cover);
        File source = new File(FileUtil.HOME_PATH + "source.mp4");
        long size = new File("src/main/assets/source.mp4").length();
        // Waits until the source.mp4 in the app's home folder has the same length as the bundled
        // asset, so a run never starts from a partly written copy.
        waitFor(() -> source.length() == size);
        ((TextView) activity.findViewById(R.id.currect_num)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                // Records text after each change; a run's percentages arrive here one by one.
                progress.add(s.toString());
            }
        });
        return activity;
    }

    private static void share(MusicActivity activity) {
        activity.findViewById(R.id.done).performClick();
        // Idling lets the fragment transaction to the share screen finish, so the share button
        // exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.share_to_instagram).performClick();
    }

    /** Waits for the video and checks the share intent and the file ffprobe reads. */
    private static void assertSharedVideo(MusicActivity activity) throws Exception {
        // The activity finishes once the video has been handed to the share intent, so this wait
        // marks the end of the run.
        waitFor(activity::isFinishing);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("video/*", send.getType());
        File video = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The ffprobe options print one key=value per line with no section wrappers, so width and
        // height appear as adjacent lines.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "default=noprint_wrappers=1", video.getPath()).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(probe.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) {
            out.append(line).append('\n');
        }
        assertEquals(0, probe.waitFor());
        String info = out.toString();
        assertTrue(info, info.contains("width=640\nheight=640"));
        assertTrue(info, info.contains("codec_type=audio"));
        // Extracts the number after duration= from the whole output; (?s) lets the pattern span
        // line breaks.
        float seconds = Float.parseFloat(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        // Allows 0.6 s either way around the fifteen-second cut, for encoder padding on the audio
        // or video stream.
        assertEquals(info, 15, seconds, 0.6);
    }

    @Test
    public void doneShowsTheShareScreenAndBackReturnsToTheEditor() throws IOException {
        MusicActivity activity = editorOf(null);
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bottom) instanceof MusicShareFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.done).getVisibility());
        assertEquals(R.drawable.share, shadowOf(((ImageView) activity.findViewById(R.id.top_title)).getDrawable()).getCreatedFromResId());
        assertTrue(logged("MobclickAgent", "onEvent done_music"));
        assertTrue(logged("MobclickAgent", "onEvent admob_interstitial_show"));

        View pause = activity.getmMusicView().findViewById(R.id.pause);
        // Tapping the song view pauses, which shows the pause mark and releases the player; a
        // second tap resumes with a new player.
        activity.getmMusicView().performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertNull(activity.getmPlayer());
        activity.getmMusicView().performClick();
        assertEquals(View.GONE, pause.getVisibility());
        assertNotNull(activity.getmPlayer());

        activity.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bottom) instanceof MusicEditFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done).getVisibility());
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing done a second time must not show the interstitial again, so the event is logged
        // exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.contains("admob_interstitial_show")).count());
    }

    @Test
    public void classicVideoIsMadeAndShared() throws Exception {
        MusicActivity activity = editorOf(null);
        share(activity);
        assertTrue(logged("MobclickAgent", "onEvent bt_instagram"));
        assertSharedVideo(activity);
        // A classic run is expected to end with its counter at 100.
        assertEquals("100", progress.get(progress.size() - 1));
    }

    @Test
    public void albumVideoIsMadeFromTheCoverAndShared() throws Exception {
        MusicActivity activity = editorOf(coverFile().getPath());
        share(activity);
        assertSharedVideo(activity);
        // Six album steps give integer percentages of n/6 truncated: 1/6 is 16.67 and shows as 16,
        // 4/6 is 66.67 and shows as 66, up to 100.
        assertEquals(List.of("16", "33", "50", "66", "83", "100"), progress.subList(progress.size() - 6, progress.size()));
    }

    @Test
    public void refusalsAndAFailedRunEachSaySo() throws Exception {
        MusicActivity activity = editorOf(null);
        // Deleting the song makes the run fail after it has started, which yields the generic
        // failure toast.
        new File(activity.getMusicPath()).delete();
        share(activity);
        waitFor(() -> "sorry, combine failed".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the progress overlay is hidden and the editor stays open, so playback
        // can be started again.
        assertEquals(View.GONE, activity.findViewById(R.id.excute_view).getVisibility());
        assertFalse(activity.isFinishing());
        activity.startPlay();
        assertNotNull(activity.getmPlayer());

        // Re-registering storage with only 100 free blocks makes the next run refuse with the
        // out-of-space message instead of starting.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100);
        MusicActivity full = editorOf(null);
        share(full);
        waitFor(() -> full.getString(R.string.sdcard_no_space).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRetryAfterAnAlbumRunFailedPartwayMakesTheWholeVideo() throws Exception {
        MusicActivity activity = editorOf(coverFile().getPath());
        File song = new File(activity.getMusicPath());
        File away = new File(song.getPath() + ".away");
        // Without the song the cut fails, while the slideshow runs on until its sound step.
        assertTrue(song.renameTo(away));
        share(activity);
        // The partial run is over once two toasts have been shown, and only then is the song put
        // back.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(away.renameTo(song));
        // Clicking share again without returning to the editor must redo every step and produce
        // the full video, not reuse the half-made one.
        activity.findViewById(R.id.share_to_instagram).performClick();
        assertSharedVideo(activity);
    }

    @Test
    public void aRunThatCannotDrawItsFrameSaysSo() throws Exception {
        // An empty music path with the full setup() leaves nothing to draw from, so the run fails
        // with the generic toast.
        MusicActivity noSong = Robolectric.buildActivity(MusicActivity.class, new Intent().putExtra("music_path", "")).setup().get();
        share(noSong);
        waitFor(() -> "sorry, combine failed".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast record so the next wait cannot be satisfied by the previous failure.
        ShadowToast.reset();

        // An empty file named as a PNG gives a cover that cannot be decoded into a picture.
        MusicActivity noPicture = editorOf(tmp.newFile("not-a-picture.png").getPath());
        share(noPicture);
        waitFor(() -> "sorry, combine failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, noPicture.findViewById(R.id.excute_view).getVisibility());
    }

    @Test
    public void withoutInstagramTheVideoIsNotShared() throws Exception {
        // Removing the package installed in the setup makes the share step stop with the
        // check-Instagram message.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.instagram.android");
        MusicActivity activity = editorOf(null);
        share(activity);
        waitFor(() -> activity.getString(R.string.check_instagram_is_installed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
