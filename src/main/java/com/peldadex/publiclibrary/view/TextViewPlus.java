package com.peldadex.publiclibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.peldadex.publiclibrary.R;

/**
 * @Description: 使用方法和TextView的使用方法基本相同. 通过setCustomFont方法实现设置不同的字体
 */
public class TextViewPlus extends TextView {
    // the upper text size limit
    private float maxTextSize = 0;
    // the lower text size limit
    private float minTextSize = 0;
    /**
     * Recognised values are "big-all", "big-first" and "small-all"; anything else, or null, leaves
     * the text as given.
     */
    private String textCapitalize;

    /**
     * A separate copy of the view's paint, so trial sizes never change how the view draws.
     */
    private Paint textPaint;

    public TextViewPlus(Context context) {
        super(context);

        initialise();

    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);

        setCustomFont(context, attrs);

        setTextCapitalize(context, attrs);

        setAutoFontSize(context, attrs);

        initialise();
    }

    /**
     * Only the two-argument constructor reads the auto-size attribute.
     */
    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setCustomFont(context, attrs);

        setTextCapitalize(context, attrs);

        initialise();
    }

    private void initialise() {

        textPaint = new Paint();
        textPaint.set(this.getPaint());
        // size in pixels
         maxTextSize = 60f;
        // the upper text size limit
        if (maxTextSize < 6f) {
            maxTextSize = 60;
        }
        minTextSize = 5;
    }

    /**
     * Re size the font so the specified text fits in the text box assuming the text box is the specified width.
     * 
     * @param text the text to fit
     * @param textWidth the width of the text box
     */
    private void refitText(String text, int textWidth) {
        // A width of 0, as before layout, skips fitting entirely.
        if (textWidth > 0) {
            
            textPaint.setTextSize(maxTextSize);
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();

            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidths = bounds.width();
            // Resets maxTextSize to the view's current size in pixels, so fitting starts from
            // there rather than from 60.
            maxTextSize = this.getTextSize();
            
            // Shrinks in 2 px steps, measuring at the size it will set, down to minTextSize.
            while ((textWidths > availableWidth) && maxTextSize - 2 >= minTextSize) {
                maxTextSize -= 2;
                textPaint.setTextSize(maxTextSize);

                textPaint.getTextBounds(text, 0, text.length(), bounds);
                textWidths = bounds.width();

            }

            // Pixels are used because getTextSize reports pixels.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        }
    }

    /**
     * @return the minTextSize
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * @param minTextSize the lower text size limit to set
     */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * @return the maxTextSize
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * @param maxTextSize the upper text size limit to set
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * 设置字体的样式文件名称 在res/values/attrs.xml中定义
     * 
     * @param ctx
     * @param attrs
     */
    private void setCustomFont(Context ctx, AttributeSet attrs) {
        // Styleable index 0 holds the font asset, 1 the capitalize mode and 2 the auto-size flag.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String customFont = ta.getString(0);

        setCustomFont(ctx, customFont);
        ta.recycle();
    }

    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;
        try {
            // Throws when the asset is null or missing, for example when no font attribute is set.
            // The typeface is then left unchanged and false is returned.
            tf = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            return false;
        }

        setTypeface(tf);
        return true;
    }

    /** 读取是否自动调整字体大小
     * 在res/values/attrs.xml中定义
     * @param ctx application context
     * @param attrs attribute set
     */
    public void setAutoFontSize(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        boolean b = ta.getBoolean(2, false);
        setAutoFontSize(ctx, b);
        ta.recycle();
    }
 
    /** set auto font size object
     * @param ctx application context
     * @param isAuto is auto font size feature
     * @return
     */
    public boolean setAutoFontSize(Context ctx, boolean isAuto) {
        if (isAuto) {
            final ViewTreeObserver observer = getViewTreeObserver();
            // The listener is never removed, so it refits on every global layout pass.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    refitText(getText().toString(), getWidth());
                }
            });
        }
        // Always returns true, whether or not auto size was turned on.
        return true;
    }

    /**
     * 设置字符转换的一些方法
     * 
     * @param ctx
     * @param attrs
     */
    private void setTextCapitalize(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        textCapitalize = ta.getString(1);
        ta.recycle();
    }

    /**
     * 设置文本，并按textCapitalize实现字符的大小写转换
     * 
     * @param text
     */
    public void setPlusText(CharSequence text) {
        // Null or blank text is set exactly as given.
        if (text == null || text.toString().trim().equals("")) {
            super.setText(text);
            return;
        }
        if (textCapitalize != null && textCapitalize.trim().equals("big-all")) {
            super.setText(text.toString().trim().toUpperCase());
        } else if (textCapitalize != null && textCapitalize.trim().equals("big-first")) {
            // Only the first character of the trimmed text is uppercased. For example, " hello
            // World " becomes "Hello World".
            super.setText(text.toString().trim().substring(0, 1).toUpperCase() + text.toString().trim().substring(1));
        } else if (textCapitalize != null && textCapitalize.trim().equals("small-all")) {
            super.setText(text.toString().trim().toLowerCase());
        } else {
            // Unlike the converting branches, this keeps leading and trailing whitespace.
            super.setText(text);
        }
    }


}
