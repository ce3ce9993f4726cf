/*
 * Subclass of AppCompatTextView that only forwards the three standard view constructors. It
 * therefore behaves exactly like AppCompatTextView wherever a layout uses it.
 */
package com.dalmevan.comic.mangaz.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view; layouts use it in place of TextView. No custom font ships with the app.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, passing the XML attributes.
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
