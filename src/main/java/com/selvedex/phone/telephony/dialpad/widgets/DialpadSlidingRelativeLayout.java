package com.selvedex.phone.telephony.dialpad.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the dial pad screen; slides down by a fraction of its own height.
 */
public class DialpadSlidingRelativeLayout extends RelativeLayout {

    public DialpadSlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYFraction(float fraction) {
        setTranslationY(fraction * getHeight());
    }
}
