/*
 * Bottom sheet behavior that takes over a vertical drag, once it passes the touch slop, only while
 * the sheet is collapsed. Smaller moves and other actions use the default interception.
 */
package com.selvedex.ui.contacts.profile.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ProfileBottomSheetBehavior extends BottomSheetBehavior {

    private int initialTouchY;
    /**
     * -1 means not read yet. It is filled from ViewConfiguration on the first move.
     */
    private int mTouchSlop = -1;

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
                // Down position kept for the slop comparison on later moves.
                initialTouchY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mTouchSlop < 0) {
                    mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
                }
                final float deltaYBetweenDownAndMove = Math.abs(initialTouchY - event.getY());
                if (deltaYBetweenDownAndMove > mTouchSlop) {
                    // Example: slop 8, down at y 100, move at y 110 gives delta 10, which is over
                    // 8. The result is true only when collapsed and false otherwise, skipping the
                    // default logic.
                    return getState() == BottomSheetBehavior.STATE_COLLAPSED;
                }
                break;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

}
