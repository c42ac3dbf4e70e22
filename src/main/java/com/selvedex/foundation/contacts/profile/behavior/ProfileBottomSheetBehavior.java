/*
 * Changes how the bottom sheet intercepts touches. The Y of each down event is stored, and a later
 * move that travels farther than the touch slop is intercepted only while the sheet is collapsed.
 * All other events go to the superclass.
 */
package com.selvedex.foundation.contacts.profile.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ProfileBottomSheetBehavior extends BottomSheetBehavior {

    private int touchStartY;
    /**
     * -1 means the slop has not been read yet, so it is looked up once, on the first move.
     */
    private int touchSlop = -1;

    public ProfileBottomSheetBehavior() {
        super();
    }

    public ProfileBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchSlop < 0) {
                    touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
                }
                float moveOffset = Math.abs(touchStartY - event.getY());
                if (moveOffset > touchSlop) {
                    // Skips the superclass. For example, with a slop of 8, a down at 100 and a
                    // move at 110, the offset is 10, so this intercepts only if the sheet is
                    // collapsed.
                    return getState() == STATE_COLLAPSED;
                }
                break;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }
}
