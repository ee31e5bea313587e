/*
 * Tests LocalMusicActivity, the song chooser, against a fake media store filled by mediaStore and
 * a shadow MediaPlayer that reports 30 seconds for every file. The chooser lists songs and plays
 * or stops a row on tap. On done it looks up a cover over the network, then opens MusicActivity
 * with the song path and, if a cover was found, an image path. The tests cover filtering and
 * order, empty and refused queries, playback errors, done offline and online, a cancelled lookup,
 * and JsonUtils.getImageUrl on its own. Every created player's shadow is collected, so later
 * checks can find the one a tap started.
 */
package com.peldadex.instamusic.activity;

import static com.peldadex.TestSupport.logged;
import static com.peldadex.TestSupport.mediaStore;
import static com.peldadex.TestSupport.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.TestSupport;
import com.peldadex.instamusic.Constants;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.utils.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicActivityTest {
    /**
     * Shadows of every MediaPlayer created during the test, in creation order; the last one is the
     * player the latest tap set up.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws IOException {
        // The local server answers the cover lookups that the done button starts.
        TestSupport.startServer();
        // Every data source reports a 30000 ms duration and no preparation delay, so playback
        // begins at once and a 31 second idle plays a track to its end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private boolean lastPlayed(LocalMusicActivity activity, String path) {
        DataSource source = DataSource.toDataSource(activity, android.net.Uri.fromFile(new File(path)));
        // Compares data sources rather than player state, so it holds whether the track is still
        // playing or already stopped.
        return players.get(players.size() - 1).getDataSource().equals(source);
    }

    private LocalMusicActivity chooser() {
        // Six rows, of which the list shows three. The .ogg file, the file under espeak-data and
        // the 10000 ms clip are dropped, while the 16000 ms internal song is kept and listed after
        // the external ones.
        mediaStore(
                song("external", "/sdcard/Music/Blue Morning.mp3", "Blue Morning", "The Paper Lanterns", "Harbour Lights", 200000),
                song("external", "/sdcard/Music/Red Line.wav", "Red Line", "Metro Kids", "Underground", 20000),
                song("external", "/sdcard/Music/Cover.ogg", "Cover", "Ogg Band", "Ogg", 200000),
                song("external", "/sdcard/espeak-data/scratch/voice.wav", "Voice", "", "", 200000),
                song("external", "/sdcard/Music/Short.mp3", "Short", "Tiny", "Clips", 10000),
                song("internal", "/system/media/Unknown Tune.mp3", "Unknown Tune", "Nobody", "None", 16000));
        LocalMusicActivity activity = Robolectric.setupActivity(LocalMusicActivity.class);
        // Idling lets the list be filled and laid out before the tests read its child rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(LocalMusicActivity activity, int position) {
        ListView list = activity.getListView();
        // The position also serves as the row id, and the idle afterwards runs what the tap
        // posted, such as starting playback.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(LocalMusicActivity activity) {
        Intent[] next = new Intent[1];
        // The editor starts only when the lookup ends off the main thread, so the test polls; the
        // one-slot array lets the lambda hand back the intent it took from the queue.
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void listsSupportedLongSongsExternalFirst() {
        LocalMusicActivity activity = chooser();
        ListView list = activity.getListView();
        // Three rows, after the filtering described in chooser.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Blue Morning", text(list.getChildAt(0), R.id.song_name));
        assertEquals("The Paper Lanterns", text(list.getChildAt(0), R.id.song_author));
        assertEquals("Harbour Lights", text(list.getChildAt(0), R.id.song_album));
        assertEquals("Red Line", text(list.getChildAt(1), R.id.song_name));
        assertEquals("Unknown Tune", text(list.getChildAt(2), R.id.song_name));
        // The empty hint stays hidden whenever rows exist.
        assertEquals(View.GONE, activity.findViewById(R.id.show_empty_rl).getVisibility());
    }

    @Test
    public void noSongsShowsTheEmptyHint() {
        mediaStore();
        LocalMusicActivity activity = Robolectric.setupActivity(LocalMusicActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_empty_rl).getVisibility());
    }

    @Test
    public void tappingARowPlaysThatRowAndTappingAgainStops() {
        LocalMusicActivity activity = chooser();
        ListView list = activity.getListView();
        tap(activity, 0);
        assertTrue(lastPlayed(activity, "/sdcard/Music/Blue Morning.mp3"));
        View row = list.getChildAt(0);
        // The playing row shows the name colour behind its position and the stop image on its
        // button.
        assertEquals(activity.getColor(R.color.music_name_color), ((ColorDrawable) row.findViewById(R.id.play_position).getBackground()).getColor());
        assertEquals(R.drawable.music_s_s, shadowOf(row.findViewById(R.id.song_play).getBackground()).getCreatedFromResId());

        tap(activity, 0);
        // Tapping the playing row again stops it and puts back the play image.
        assertEquals(R.drawable.music_s_p, shadowOf(list.getChildAt(0).findViewById(R.id.song_play).getBackground()).getCreatedFromResId());

        tap(activity, 1);
        // A different row starts its own track on a new player.
        assertTrue(lastPlayed(activity, "/sdcard/Music/Red Line.wav"));
        assertEquals(R.drawable.music_s_s, shadowOf(list.getChildAt(1).findViewById(R.id.song_play).getBackground()).getCreatedFromResId());

        // A track played to its end is released when the next one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The 31 second idle outlasts the 30000 ms duration set in setUp, so Red Line has finished
        // before this tap, and every player made for it must be in END.
        tap(activity, 0);
        DataSource red = DataSource.toDataSource(activity, Uri.fromFile(new File("/sdcard/Music/Red Line.wav")));
        assertTrue(players.stream().filter(p -> p.getDataSource().equals(red)).allMatch(p -> p.getState() == ShadowMediaPlayer.State.END));
    }

    /**
     * A media provider whose every query fails with a SecurityException, as a missing storage
     * permission would.
     */
    public static class RefusingMediaStore extends TestSupport.MediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            throw new SecurityException("no permission");
        }
    }

    @Test
    public void aRefusedMediaQueryLeavesAnEmptyChooser() {
        mediaStore();
        // Registering it under the media authority replaces the store that mediaStore just set up.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        LocalMusicActivity activity = Robolectric.setupActivity(LocalMusicActivity.class);
        // The refused query leaves an empty list rather than a crash, so done finds no song.
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals("Please select one music!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatCannotBePlayedShowsTheToast() {
        LocalMusicActivity activity = chooser();
        // Any player given this file throws IOException from setDataSource.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, android.net.Uri.fromFile(new File("/sdcard/Music/Red Line.wav"))), new IOException("bad file"));
        tap(activity, 1);
        assertEquals("Sorry, i can't play it, maybe it's a bad file!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneWithoutASongAsksForOneAndBackCloses() {
        LocalMusicActivity activity = chooser();
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals("Please select one music!", ShadowToast.getTextOfLatestToast());
        // Without a selection, done only warns; back is what closes the chooser.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithoutNetworkOpensTheEditorWithoutCover() {
        LocalMusicActivity activity = chooser();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the chooser treat the device as offline and skip the lookup.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(activity, 1);
        activity.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is Red Line, passed on as music_path with no image_path.
        assertEquals("/sdcard/Music/Red Line.wav", next.getStringExtra("music_path"));
        assertNull(next.getStringExtra("image_path"));
    }

    @Test
    public void doneWithNetworkFindsTheCover() {
        LocalMusicActivity activity = chooser();
        tap(activity, 0);
        activity.findViewById(R.id.btn_done).performClick();
        // The lookup runs in the background, so the editor appears only later.
        Intent next = started(activity);
        assertEquals("/sdcard/Music/Blue Morning.mp3", next.getStringExtra("music_path"));
        File cover = new File(next.getStringExtra("image_path"));
        // The cover is downloaded to a local file whose name keeps the 600x600 size and whose
        // length is not zero.
        assertTrue(cover.getName().contains("600x600"));
        assertTrue(cover.length() > 0);
        assertTrue(logged("MobclickAgent", "onEvent has_album"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithNetworkAndNoResultOpensTheEditorWithoutCover() {
        LocalMusicActivity activity = chooser();
        // Row 2, Unknown Tune, gets no match from the server, so the editor opens without a cover
        // and no_album is reported.
        tap(activity, 2);
        activity.findViewById(R.id.btn_done).performClick();
        Intent next = started(activity);
        assertEquals("/system/media/Unknown Tune.mp3", next.getStringExtra("music_path"));
        assertNull(next.getStringExtra("image_path"));
        assertTrue(logged("MobclickAgent", "onEvent no_album"));
    }

    @Test
    public void cancellingTheCoverLookupOpensTheEditorAtOnce() {
        LocalMusicActivity activity = chooser();
        // The lookup runs only after the cancel, and then starts nothing more.
        Runnable[] lookup = new Runnable[1];
        // overrideExecutor keeps each submitted task instead of running it, which holds the lookup
        // until the test calls run.
        ShadowPausedAsyncTask.overrideExecutor(command -> lookup[0] = command);
        tap(activity, 0);
        activity.findViewById(R.id.btn_done).performClick();
        // Cancelling the progress dialog opens the editor at once, with the song and no cover, and
        // finishes the chooser.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("/sdcard/Music/Blue Morning.mp3", next.getStringExtra("music_path"));
        assertNull(next.getStringExtra("image_path"));
        assertTrue(activity.isFinishing());
        lookup[0].run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageUrlIsNullWithoutResultsOrOnAFailingStatus() {
        // A title with no results gives null.
        assertNull(JsonUtils.getImageUrl("Nothing Like This", Constants.BASE_URL, Constants.END_URL));
        // A search address that fails gives null too, even though the title would match.
        assertNull(JsonUtils.getImageUrl("Blue Morning", System.getProperty("instamusic.search.host") + "/missing?term=", Constants.END_URL));
        // A match gives the artwork address at the 600x600 size.
        assertTrue(JsonUtils.getImageUrl("Blue Morning", Constants.BASE_URL, Constants.END_URL).endsWith("/600x600bb.png"));
    }
}
