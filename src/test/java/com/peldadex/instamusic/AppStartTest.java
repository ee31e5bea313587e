/*
 * Checks that the application named in the manifest has set up its singleton, app info, both disc
 * caches, the image loader and its folders by the time Robolectric hands it over.
 */
package com.peldadex.instamusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedTimeDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldadex.instamusic.utils.FileUtil;
import com.peldadex.publiclibrary.AppInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationSetsUpInfoCachesAndFolders() {
        // Robolectric creates the manifest's application class, so the cast holds.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertTrue(MyApp.get() == app);
        AppInfo info = app.getAppInfo();
        assertEquals("InstaMusic", info.getProductName());
        assertEquals(1, info.getVersionCode());
        // The product path is a .data folder inside the product name folder.
        assertTrue(info.getProductPath().getPath().endsWith("InstaMusic/.data"));
        // The folders must already exist on disk, not just be named.
        assertTrue(info.getTempPath().isDirectory());
        assertTrue(app.getCache(DiscCacheAware.Type.LimitedTime) instanceof LimitedTimeDiscCache);
        assertTrue(app.getCache(DiscCacheAware.Type.Unlimited) instanceof UnlimitedDiscCache);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(new File(FileUtil.HOME_PATH).isDirectory());
    }
}
