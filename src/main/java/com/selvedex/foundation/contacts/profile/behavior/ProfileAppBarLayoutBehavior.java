package com.selvedex.foundation.contacts.profile.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Behavior for {@link AppBarLayout} that does not intercept move events while the linked
 * NestedScrollView is scrolled down.
 */
public class ProfileAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private NestedScrollView mScrollView;

    public ProfileAppBarLayoutBehavior() {}

    public ProfileAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        if (dependency instanceof NestedScrollView) {
            // Set only when CoordinatorLayout asks about a NestedScrollView sibling. Until then
            // mScrollView stays null.
            mScrollView = (NestedScrollView) dependency;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Only MOVE events are checked.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // This relies on layoutDependsOn having already seen a NestedScrollView sibling.
            // Otherwise mScrollView is null on the first MOVE.
            int scrollY = mScrollView.getScrollY();
            // While the scroll view is scrolled down, do not let AppBarLayout handle the move
            if (scrollY > 0) {
                // Returning false leaves the move to the scroll view. It scrolls back to its top
                // before the app bar can react to the drag.
                return false;
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
