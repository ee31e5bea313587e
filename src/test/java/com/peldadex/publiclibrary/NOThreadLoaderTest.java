/*
 * Tests NOThreadLoader and LimitedTimeDiscCache against the local server TestSupport starts, whose
 * address comes from the instamusic.banner.host system property. Downloads are told from cached
 * copies by overwriting the cached file with "kept": a fresh download brings back the server's
 * JSON, and a cache hit returns the overwritten text. The cache test checks that an entry expires
 * when either its own age or the cache-wide age has passed.
 */
package com.peldadex.publiclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedTimeDiscCache;
import com.peldadex.TestSupport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NOThreadLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private String url;

    @Before
    public void server() throws IOException {
        TestSupport.startServer();
        url = System.getProperty("instamusic.banner.host") + "/push?appname=InstaMusic&position=banner";
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    private static void overwrite(String path) throws IOException {
        FileWriter w = new FileWriter(path);
        w.write("kept");
        w.close();
    }

    @Test
    public void loadKeepsTheCachedFileUntilItExpiresAndNoAgeAlwaysDownloads() throws Exception {
        NOThreadLoader loader = new NOThreadLoader(context, new LimitedTimeDiscCache(tmp.newFolder("cache")));
        // A 60000 ms age keeps the first download valid for the rest of the test unless a later
        // call shortens it.
        String path = loader.load(url, 60000, context);
        assertTrue(read(path).contains("\"fullname\":42"));
        overwrite(path);
        assertEquals("kept", read(loader.load(url, 60000, context)));

        // loadWithNoAge ignores the cached copy and fetches the server's content again.
        assertTrue(read(loader.loadWithNoAge(url, context)).contains("\"fullname\":42"));

        // Storing with a 5 ms age and then waiting 20 ms makes the next load treat the entry as
        // expired, even though it asks for 60000.
        overwrite(loader.load(url, 5, context));
        Thread.sleep(20);
        assertTrue(read(loader.load(url, 60000, context)).contains("\"fullname\":42"));
    }

    @Test
    public void limitedTimeCacheExpiresByItsOwnAgeOrTheGlobalOne() throws Exception {
        LimitedTimeDiscCache cache = new LimitedTimeDiscCache(tmp.newFolder("limited"), 1);
        File own = cache.get("own");
        File global = cache.get("global");
        assertTrue(own.createNewFile() && global.createNewFile());
        // The own age of 10 has lapsed within the 50 ms wait; the 100000 one has not.
        cache.put("own", own, 10);
        cache.put("global", global, 100000);
        Thread.sleep(50);
        assertFalse(cache.get("own").exists());
        assertTrue(cache.get("global").exists());
        // After about 1.05 s in total the cache-wide limit of 1 has lapsed, so the long-lived
        // entry is gone as well.
        Thread.sleep(1000);
        assertFalse(cache.get("global").exists());
    }
}
