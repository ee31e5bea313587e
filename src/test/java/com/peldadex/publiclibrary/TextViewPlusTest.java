/*
 * Builds TextViewPlus from programmatic attribute sets to test its custom attributes. customFont
 * loads a font from assets and textCapitalize "big-all" upper-cases text passed to setPlusText.
 * With autofontsize on, the text size is shrunk to fit the laid-out width, with 5 as the floor the
 * tests check.
 */
package com.peldadex.publiclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldadex.publiclibrary.view.TextViewPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TextViewPlusTest {

    @Test
    public void xmlAttributesSetTheFontAndTheCapitals() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, "fonts/ERASMD.TTF")
                .addAttribute(R.attr.textCapitalize, "big-all")
                .build();
        TextViewPlus view = new TextViewPlus(activity, attrs);
        // A typeface different from a plain TextView's shows the asset font was applied.
        assertNotEquals(new TextView(activity).getTypeface(), view.getTypeface());

        view.setPlusText(" blue morning ");
        // setPlusText trims the spaces and "big-all" upper-cases every letter: " blue morning "
        // becomes "BLUE MORNING".
        assertEquals("BLUE MORNING", view.getText().toString());
    }

    private static TextViewPlus autoSized(Activity activity, int width) {
        TextViewPlus view = new TextViewPlus(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.autofontsize, "true").build());
        view.setText("Blue Morning by The Paper Lanterns");
        activity.setContentView(view, new ViewGroup.LayoutParams(width, 200));
        // Idling runs layout, so the view knows its width and has resized its text before being
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void autoSizeShrinksLongTextToItsWidthButNotBelowTheFloor() {
        TextViewPlus fitted = autoSized(Robolectric.setupActivity(Activity.class), 150);
        assertTrue(fitted.getTextSize() > 5);
        // The shrunk text must fit inside the 150-pixel width it was given.
        assertTrue(fitted.getPaint().measureText(fitted.getText().toString()) <= 150);

        TextViewPlus narrow = autoSized(Robolectric.setupActivity(Activity.class), 60);
        // At 60 pixels the full title cannot fit above the floor, so only the minimum of 5 is
        // checked.
        assertTrue(narrow.getTextSize() >= 5);
    }
}
