/*
 * Checks PushEntity parsing and the name lookups of its two enums, then drives
 * PushUtil.handleBannerClick on a plain activity and reads the intents it starts. Every entity
 * comes from a JSON object with fullname 7 and the position, schema, schema_text and preview the
 * caller picks.
 */
package com.peldadex.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.peldadex.banner.to.PushEntity;
import com.peldadex.banner.to.PushEntity.MessageType;
import com.peldadex.banner.to.PushEntity.PushActionType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class PushEntityTest {

    private static PushEntity entity(String position, String schema, String text, String preview) throws Exception {
        // fullname goes in as the number 7, yet id and the tracking key read back as the string
        // "7".
        return PushEntity.parseJSON(new JSONObject().put("fullname", 7).put("position", position)
                .put("schema", schema).put("schema_text", text).put("preview", preview));
    }

    @Test
    public void typesDecodeOnlyTheirExactNames() {
        assertEquals(PushActionType.URL, PushActionType.decoType("url"));
        assertEquals(PushActionType.MARKET, PushActionType.decoType("market"));
        assertEquals(PushActionType.ACTIVITY, PushActionType.decoType("activity"));
        assertEquals(PushActionType.APP, PushActionType.decoType("app"));
        assertEquals(PushActionType.NOACTION, PushActionType.decoType("default"));
        assertNull(PushActionType.decoType("URL"));
        assertEquals(MessageType.B_N, MessageType.decoType("b_n"));
        assertEquals(MessageType.NOTIFICATION, MessageType.decoType("notification"));
        assertEquals(MessageType.BANNER, MessageType.decoType("banner"));
        assertNull(MessageType.decoType("B_N"));
    }

    @Test
    public void parsedEntitiesTellImageTextAndPluginBanners() throws Exception {
        // Position banner with a preview address counts as an image banner, not a text one.
        PushEntity image = entity("banner", "url", "example.org", "http://host/p.png");
        assertEquals("7", image.id);
        assertTrue(image.hasImageBannerMessage());
        assertFalse(image.hasTextBannerMessage());
        assertEquals("7", image.getTracKey());

        // Position b_n with an empty preview is a text banner, and schema_text splits at '#' with
        // the package name taken from the part after it.
        PushEntity text = entity("b_n", "activity", "store#com.example.plugin", "");
        assertTrue(text.hasTextBannerMessage());
        assertTrue(text.isOpenPluginInStoreActivity());
        assertEquals("com.example.plugin", text.getPackageName());

        // A notification position has no banner ads, yet an empty position counts as having them.
        assertFalse(entity("notification", "url", "x", "p").hasBannerAds());
        assertTrue(entity("", "url", "x", "p").hasBannerAds());
        // An unknown schema gives a null action type, not NOACTION.
        assertNull(entity("banner", "unknown", "x", "").pushActionType);
    }

    @Test
    public void clicksOpenTheMarketOrStartTheNamedActivity() throws Exception {
        Activity app = Robolectric.setupActivity(Activity.class);
        PushUtil.handleBannerClick(app, entity("banner", "market", "com.example.game", "p"));
        // The market schema turns schema_text into a market details URI, with schema_text as the
        // id.
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(app).getNextStartedActivity().getData());
        // For app, "pkg#Class" starts the component pkg/pkg.Class: the class name is prefixed with
        // the package and a dot.
        PushUtil.handleBannerClick(app, entity("banner", "app", "com.example.game#MainActivity", "p"));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.game", start.getComponent().getPackageName());
        assertEquals("com.example.game.MainActivity", start.getComponent().getClassName());
        // Neither an unknown schema nor an app schema without '#' starts anything, so the queue is
        // empty after these two clicks.
        PushUtil.handleBannerClick(app, entity("banner", "unknown", "x", "p"));
        PushUtil.handleBannerClick(app, entity("banner", "app", "com.example.game", "p"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
