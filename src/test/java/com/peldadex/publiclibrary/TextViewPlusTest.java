package com.peldadex.publiclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.TextView;

import com.peldadex.publiclibrary.view.TextViewPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertNotEquals(new TextView(activity).getTypeface(), view.getTypeface());

        view.setPlusText(" blue morning ");
        assertEquals("BLUE MORNING", view.getText().toString());
    }
}
