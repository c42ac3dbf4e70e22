package com.selvedex.widgets.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The edit field of a pair code, one character per box. */
public class BoxEditText extends AppCompatEditText {
    public BoxEditText(Context context) {
        super(context);
    }

    public BoxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
