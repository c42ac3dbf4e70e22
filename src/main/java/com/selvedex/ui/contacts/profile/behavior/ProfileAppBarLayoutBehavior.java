/*
 * App bar behavior that remembers the NestedScrollView it depends on. It stops intercepting drag
 * moves while that view is scrolled away from its top, leaving the drag to the content. Every
 * other event keeps the default handling.
 */
package com.selvedex.ui.contacts.profile.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class ProfileAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private NestedScrollView nestedScrollView;

    public ProfileAppBarLayoutBehavior() {
        super();
    }

    public ProfileAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return captureScrollView(parent, (AppBarLayout) child, dependency);
    }

    public boolean captureScrollView(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        if (dependency instanceof NestedScrollView) {
            // This is the only place the field is set, so a dependency check must have run before
            // touches reach shouldInterceptTouch.
            nestedScrollView = (NestedScrollView) dependency;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return shouldInterceptTouch(parent, (AppBarLayout) child, ev);
    }

    public boolean shouldInterceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Only ACTION_MOVE with the content scrolled below its top is let through. ACTION_DOWN and
        // other actions still reach the default logic.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && nestedScrollView.getScrollY() > 0) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

}
