/*
 * A text field that refits its text size whenever its size or its text changes, working between
 * the size it was created with and a target size read from the ResizingText attributes.
 * TextSizeUtils.fitTextSize does the fitting and gets both bounds on each call.
 */
package com.selvedex.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.selvedex.widgets.utils.TextSizeUtils;

import app.resources4.StyleableRes;

public class ResizingTextEditText extends AppCompatEditText {

    /**
     * The initialize text size.
     */
    private final int initialTextSize;

    /**
     * The configured target text size.
     */
    private final int targetTextSize;

    public ResizingTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Captured once, after the superclass applied the XML attributes, so it keeps the styled
        // size even after later fits change the live text size.
        initialTextSize = (int) getTextSize();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ResizingText);
        // When the attribute is absent this falls back to the initial size. The float dimension is
        // truncated to whole pixels.
        targetTextSize = (int) a.getDimension(StyleableRes.ResizingText_targetTextSize, initialTextSize);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        TextSizeUtils.fitTextSize(this, initialTextSize, targetTextSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        TextSizeUtils.fitTextSize(this, initialTextSize, targetTextSize);
    }
}
