/*
 * Estimates the soft keyboard's height on each measure pass and reports changes in keyboard
 * visibility to a listener. onMeasure computes the height from the activity's visible display
 * frame. It then cancels any pending run and posts run 100 ms later, so a burst of measure passes
 * leads to one report. run reports the height and sets the state to visible when the height is
 * positive, and to hidden otherwise. setState notifies the listener only when the state actually
 * changes.
 */
package com.selvedex.widgets.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.annotation.Nullable;

public class SoftKeyboardMonitorView extends View implements Runnable {

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible);

        /**
         * Called on every run with a positive height, not only when visibility changes, and before
         * the visibility callback.
         */
        void onHeightMeasured(int height);
    }

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_VISIBLE = STATE_HIDDEN + 1;

    private static final int POLL_INTERVAL_MS = 100;

    // Share of the screen height used as keyboard height when the visible frame has no height.
    private static final float KEYBOARD_HEIGHT_RATIO = 0.35f;

    private KeyboardListener listener;
    private int keyboardHeight;
    private int state = STATE_HIDDEN;

    public SoftKeyboardMonitorView(Context context) {
        super(context);
    }

    public SoftKeyboardMonitorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (listener != null) {
            listener.onKeyboardVisibilityChanged(state == STATE_VISIBLE);
        }
    }

    private int getMeasureSoftKeyboardHeight() {
        // A context that is not an Activity yields 0, so such a view only ever reports hidden.
        if (!(getContext() instanceof Activity)) {
            return 0;
        }
        Activity activity = (Activity) getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        Rect r = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        // Screen height minus the bottom of the visible frame; for example, a 2000 px screen and a
        // frame bottom of 1300 give 700.
        int height = displayMetrics.heightPixels - usableHeight;

        // The visible frame has no height; estimate the keyboard height instead.
        if (height == displayMetrics.heightPixels) {
            height = (int) (displayMetrics.heightPixels * KEYBOARD_HEIGHT_RATIO);
        }
        return height;
    }

    public boolean isKeyboardVisible() {
        return state == STATE_VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        keyboardHeight = getMeasureSoftKeyboardHeight();
        // Cancelling the pending run first means only the last measure pass within 100 ms triggers
        // a report.
        removeCallbacks(this);
        postDelayed(this, POLL_INTERVAL_MS);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Resets the state without notifying the listener, so the next positive measurement
        // reports visible again.
        state = STATE_HIDDEN;
        return super.onSaveInstanceState();
    }

    @Override
    public void run() {
        if (keyboardHeight > 0) {
            if (listener != null) {
                listener.onHeightMeasured(keyboardHeight);
            }
            setState(STATE_VISIBLE);
        } else {
            setState(STATE_HIDDEN);
        }
    }

    public void setSoftKeyboardStatusChangeListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
