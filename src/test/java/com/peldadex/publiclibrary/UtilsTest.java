/*
 * Robolectric tests that fix the behaviour of the static Utils helpers: reading a file, an asset
 * or internal storage into one string, formatting colour ints as hex, checking the default locale,
 * and converting between dp and pixels. Each test works against the Robolectric application
 * context. The locale test changes the JVM default locale, and the @After method puts it back, so
 * later tests are not affected.
 */
package com.peldadex.publiclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldadex.publiclibrary.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so this field holds the default locale from before
     * that test started.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void filesAreReadWithTheirLinesJoined() throws Exception {
        File file = tmp.newFile("conf.txt");
        FileWriter w = new FileWriter(file);
        // The test expects the embedded newline and the trailing newline to disappear: the lines
        // are joined with nothing between them.
        w.write("{\"a\":\n1}\n");
        w.close();
        assertEquals("{\"a\":1}", Utils.readFile(context, file.getPath()));
        assertNull(Utils.readFile(context, null));
        // An asset that does not exist gives an empty string, while a null path gives null.
        assertEquals("", Utils.readConfFromAssets(context, "missing.conf"));

        Utils.writeInternalStorage(context, "state", "one\ntwo");
        assertEquals("onetwo", Utils.readInternalStorage(context, "state"));
        assertNull(Utils.readInternalStorage(context, "never-written"));
    }

    @Test
    public void coloursAndLocales() {
        // The alpha byte is dropped. 0xFF336699 gives #336699, and 0x0000FF, whose alpha is zero,
        // is still padded to six digits as #0000FF.
        assertEquals("#336699", Utils.intColorToString(0xFF336699));
        assertEquals("#0000FF", Utils.intColorToString(0x0000FF));
        Locale.setDefault(Locale.JAPAN);
        assertTrue(Utils.isJpOrArbLocale());
        assertFalse(Utils.isArbLocale());
        Locale.setDefault(new Locale("ar", "EG"));
        assertTrue(Utils.isJpOrArbLocale());
        assertTrue(Utils.isArbLocale());
        Locale.setDefault(Locale.US);
        assertFalse(Utils.isJpOrArbLocale());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dipAndPixelsRoundAtOneAndAHalf() {
        // hdpi density is 1.5. 3 dp × 1.5 = 4.5 is expected as 5, and 25 px / 1.5 ≈ 16.67 is
        // expected as 17, so both directions round to the nearest whole number.
        assertEquals(5, Utils.dip2px(context, 3));
        assertEquals(17, Utils.px2dip(context, 25));
    }
}
