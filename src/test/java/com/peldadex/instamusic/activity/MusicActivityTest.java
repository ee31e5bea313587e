/*
 * Exercises the music editor screen under Robolectric: each test opens MusicActivity on a
 * generated WAV through TestSupport.editor, then drives its views, seek bar, waveform and player.
 * Loading, seeking, touch-to-cut and looped playback are checked through the activity's getters
 * and the label texts. Failed or cancelled loads are expected to finish the activity.
 */
package com.peldadex.instamusic.activity;

import static com.peldadex.TestSupport.editor;
import static com.peldadex.TestSupport.logged;
import static com.peldadex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldadex.TestSupport;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.fragment.MusicEditFragment;
import com.peldadex.instamusic.fragment.MusicTopFragment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a fresh WAV into the temporary folder for each test; the 8000 and 30 arguments give
     * the 00:30 length the load test expects, and the file name minus its extension is what the
     * song title shows.
     */
    private String song() throws IOException {
        return TestSupport.writeWav(tmp.newFile("Quiet Hours.wav"), 8000, 30, 10).getPath();
    }

    private static String text(MusicActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheSongOnTheViewAndAsksForTheAd() throws IOException {
        MusicActivity activity = editor(song(), null);
        assertEquals("Quiet Hours", ((TextView) activity.getmMusicView().findViewById(R.id.song_title)).getText().toString());
        // With no author known for a bare WAV, the author text is expected to be empty rather than
        // null.
        assertEquals("", activity.getmMusicView().getSongAuthor());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.top) instanceof MusicTopFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bottom) instanceof MusicEditFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
        // Being able to display the interstitial right after opening shows the ad was requested
        // during start-up.
        assertTrue(activity.displayInterstitial());
    }

    @Test
    public void loadedSongShowsItsLengthAndPlays() throws IOException {
        MusicActivity activity = editor(song(), null);
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("00:30", text(activity, R.id.all_time));
        // A maximum of 15 on the 30-second song matches the last start at which a fifteen-second
        // cut still fits.
        assertEquals(15, ((SeekBar) activity.findViewById(R.id.change_seekbar)).getMax());
        assertTrue(activity.getmPlayer().isPlaying());
    }

    @Test
    public void unreadableFileOrCancelledLoadClosesTheEditor() throws IOException {
        File ogg = tmp.newFile("song.ogg");
        // Makes the shadow player throw on setDataSource for exactly this file's URI, so only this
        // path fails to load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(ogg)), new IOException("unreadable"));
        MusicActivity unreadable = editor(ogg.getPath(), null);
        assertTrue(unreadable.isFinishing());

        // A long song (its silent samples left sparse) whose read the cancel overtakes.
        File big = TestSupport.writeWav(tmp.newFile("big.wav"), 44100, 1, 0);
        // Grows the file to 100,000,000 bytes; the added bytes are zeros, so they read back as
        // silence and take no disk time to write.
        RandomAccessFile longer = new RandomAccessFile(big, "rw");
        longer.setLength(100_000_000);
        // In the canonical 44-byte WAV header, bytes 40 to 43 hold the data chunk size,
        // little-endian, so reverseBytes undoes writeInt's big-endian order and the reader expects
        // 100,000,000 minus 44 bytes of samples.
        longer.seek(40);
        longer.writeInt(Integer.reverseBytes(100_000_000 - 44));
        longer.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class).putExtra("music_path", big.getPath());
        // Only create() is run, not setup(), so the load is still under way with its dialog up
        // when the cancel arrives.
        MusicActivity cancelled = Robolectric.buildActivity(MusicActivity.class, intent).create().get();
        ShadowDialog.getLatestDialog().cancel();
        long start = System.currentTimeMillis();
        waitFor(cancelled::isFinishing);
        // The cancel time is printed for inspection only; nothing asserts on it.
        System.out.println("cancel took " + (System.currentTimeMillis() - start) + " ms");
    }

    @Test
    public void seekBarSetsTheCutStartAndReplaysFromIt() throws IOException {
        MusicActivity activity = editor(song(), null);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.change_seekbar);
        // Moving the progress updates the start label at once, but the cut start is committed only
        // when the touch stops.
        seekBar.setProgress(5);
        assertEquals("00:05", text(activity, R.id.start_time));
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Runs the work the stop-tracking handler posted to the main looper before the player
        // position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, activity.getCutStart());
        assertEquals(5000, activity.getmPlayer().getCurrentPosition());
        assertTrue(logged("MobclickAgent", "onEvent done_cut 00:05"));
    }

    @Test
    public void draggingOnTheWaveformSetsTheCutStart() throws IOException {
        MusicActivity activity = editor(song(), null);
        View waveform = activity.findViewById(R.id.waveform);
        // A third of the waveform's width on a 30-second song maps to 10 seconds, so the touch
        // should land at 10000 ms.
        float x = waveform.getWidth() * 10f / 30f;
        long now = SystemClock.uptimeMillis();
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // 100 ms of slack absorbs rounding from the pixel position to milliseconds.
        assertEquals(10000, activity.getCutStart(), 100);
        assertEquals("00:10", text(activity, R.id.start_time));
        assertEquals(10, ((SeekBar) activity.findViewById(R.id.change_seekbar)).getProgress());
    }

    @Test
    public void playbackLoopsOverTheFifteenSeconds() throws IOException {
        MusicActivity activity = editor(song(), null);
        waitFor(() -> activity.getmPlayer() != null && activity.getmPlayer().isPlaying());
        android.media.MediaPlayer first = activity.getmPlayer();
        // Advancing the main looper clock 16 seconds carries playback past the fifteen-second
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The loop is expected to replace the player with a new instance, so the test waits until
        // the reference differs from the first one.
        waitFor(() -> activity.getmPlayer() != first && activity.getmPlayer() != null);
        // Under one second into the new player means playback restarted from the cut start instead
        // of running on.
        assertTrue(activity.getmPlayer().getCurrentPosition() < 1000);
    }

    @Test
    public void topBackClosesTheEditor() throws IOException {
        MusicActivity activity = editor(song(), null);
        assertNotNull(activity.getMusicTopFragment());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
