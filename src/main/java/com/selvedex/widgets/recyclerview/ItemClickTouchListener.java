/*
 * Watches touches passing through a RecyclerView and reports taps and long presses to a
 * GestureCallback without consuming any event. Each intercepted event is fed to a GestureDetector
 * and false is returned, so the RecyclerView and its children still handle the touch normally. The
 * callback carries no position or view, so callers must work out the touched item themselves.
 */
package com.selvedex.widgets.recyclerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private GestureCallback callback;

    public interface GestureCallback {
        void onItemTap();
        void onItemLongPress();
    }

    public ItemClickTouchListener(Context context, GestureCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ItemClickTouchListener.this.callback.onItemLongPress();
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ItemClickTouchListener.this.callback.onItemTap();
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false never claims the gesture, so RecyclerView never routes events to
        // onTouchEvent below for this listener.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // nothing to do
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // nothing to do
    }
}
