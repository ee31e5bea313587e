/*
 * Runs the Banner singleton against a local test server and counts BANNER_READY broadcasts with a
 * receiver on the application. The fetch starts without any call from these tests, so they wait on
 * the count instead of starting it. They check the fetched entity, that a later reply without data
 * keeps the earlier entity, that a narrow screen fetches nothing, and that the editor's banner
 * shows and opens the pushed entity. The singleton is shared by the whole process, and one test
 * clears it by reflection.
 */
package com.peldadex.banner;

import static com.peldadex.TestSupport.logged;
import static com.peldadex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.peldadex.TestSupport;
import com.peldadex.banner.to.PushEntity;
import com.peldadex.instamusic.MyApp;
import com.peldadex.instamusic.R;
import com.peldadex.instamusic.activity.MusicActivity;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every test here gets a screen at least 600dp wide unless it sets its own qualifiers, as the
 * narrow test does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h900dp")
public class BannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Counts the BANNER_READY broadcasts received since countReady was called in the current test.
     */
    private int ready;

    /**
     * The server is started once for the class, before any test waits for a fetch.
     */
    @BeforeClass
    public static void server() throws IOException {
        TestSupport.startServer();
    }

    private void countReady() {
        // Registered on the application context, not on an activity, so broadcasts are counted
        // even before any activity exists.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ready++;
            }
        }, new IntentFilter(Banner.BANNER_READY));
    }

    private MusicActivity editor() throws IOException {
        // The editor gets a short WAV written into this test's temporary folder and a null cover
        // path.
        return TestSupport.editor(TestSupport.writeWav(tmp.newFile("song.wav"), 8000, 30, 30).getPath(), null);
    }

    @Test
    public void wideStartFetchesTheBannerAndAResponseWithoutDataKeepsNothing() {
        countReady();
        waitFor(() -> ready == 1);
        PushEntity entity = Banner.getInstance().getPushEntity();
        assertEquals("42", entity.id);
        assertEquals(System.getProperty("instamusic.banner.host") + "/image/3366cc/640x100bb.png", entity.preview);

        // A server address whose /push answers for no app: the reply has no data.
        Banner.getInstance().init(MyApp.get(), System.getProperty("instamusic.banner.host") + "/push?appname=none&position=none#");
        Banner.getInstance().start();
        // No broadcast is expected here, so the test waits for the logged reply instead.
        waitFor(() -> logged("LOG", "push entity message:{\"status\":\"none\"}"));
        // Still 1: the reply without data sent no second broadcast, and the same object is kept
        // rather than replaced.
        assertEquals(1, ready);
        assertTrue(entity == Banner.getInstance().getPushEntity());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void narrowStartFetchesNothing() throws InterruptedException {
        countReady();
        // Fifty passes of idling the main looper and sleeping 20 ms give about one second for a
        // fetch to announce itself, and the count must stay 0.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, ready);
        // No push address was logged, so no request was made at all, not just one that failed.
        assertFalse(logged("LOG", "push url:"));
    }

    @Test
    public void editorShowsTheBannerAndItsClickOpensTheAddress() throws IOException {
        countReady();
        waitFor(() -> ready == 1);
        // Opened only after the ready broadcast, so the banner already holds the pushed entity.
        MusicActivity activity = editor();
        // The wait below checks the 640:100 shape by cross-multiplying, so a scaled copy also
        // passes: a 320x50 bitmap gives 320*100 = 32000 and 50*640 = 32000.
        ImageView image = (ImageView) activity.findViewById(R.id.imageBanner);
        // The pushed picture (640x100 in stubs/standin/push.json, which ImageLoader may scale
        // down), not ImageLoader's square stub image.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() * 100
                        == ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() * 640);
        ((android.view.View) image.getParent()).performClick();
        Intent open = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://example.org/tour"), open.getData());
        // The click event is keyed by the entity id.
        assertTrue(logged("MobclickAgent", "onEvent banner_push 42"));
    }

    @Test
    public void beforeAnyContentTheBannerOpensInstagram() throws Exception {
        Field instance = Banner.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the field null, getInstance builds a new Banner whose entity is null, as the next
        // assertion checks.
        instance.set(null, null); // a process that has no banner yet
        MusicActivity activity = editor();
        assertNull(Banner.getInstance().getPushEntity());
        ((android.view.View) activity.findViewById(R.id.imageBanner).getParent()).performClick();
        // The click on the image's parent still opens an address: with no entity, a fixed profile
        // page and a fallback key take the place of the pushed ones.
        Intent open = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://instagram.com/example_account"), open.getData());
        assertTrue(logged("MobclickAgent", "onEvent banner_push instagram"));
    }
}
