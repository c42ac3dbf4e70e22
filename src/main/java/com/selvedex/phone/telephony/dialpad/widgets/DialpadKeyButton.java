/*
 * A frame used as one dial pad key that reports only real changes of its pressed state to a single
 * listener.
 */
package com.selvedex.phone.telephony.dialpad.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One key of the dial pad; its listener hears each change between pressed and released.
 */
public class DialpadKeyButton extends FrameLayout {

    public interface OnPressedListener {
        void onKeyPressedChanged(View view, boolean isKeyDown);
    }

    private OnPressedListener onPressedListener;

    public DialpadKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so touches on the frame drive its pressed state.
        setClickable(true);
    }

    public void setOnPressedListener(OnPressedListener listener) {
        onPressedListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Compared before super changes it, so calling setPressed(true) twice in a row notifies
        // only once.
        boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed && onPressedListener != null) {
            onPressedListener.onKeyPressedChanged(this, pressed);
        }
    }
}
