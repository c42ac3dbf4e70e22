/*
 * Scrolling-view behavior for the content under the profile app bar. A ScrollStateListener tracks
 * the app bar state. While the bar is collapsed, nested pre-scrolls of a NestedScrollView child
 * are handled here. Downward, the NestedScrollView scrolls to its bottom first and the rest goes
 * to the first visible nested-scrolling descendant that can scroll that way. Upward runs in the
 * reverse order. Touches are intercepted whenever the bottom sheet is not expanded.
 */
package com.selvedex.ui.contacts.profile.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ProfileScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * Holds the app bar state read in onNestedPreScroll. Registered on the app bar in
     * layoutDependsOn.
     */
    private ScrollStateListener offsetListener;

    public ProfileScrollingViewBehavior() {
        super();
    }

    public ProfileScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);

        // Created once and kept across later layouts.
        if (offsetListener == null) {
            offsetListener = new ScrollStateListener();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        // Accept every nested scroll so the scrolling is handled below
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            ((AppBarLayout) dependency).addOnOffsetChangedListener(offsetListener);
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        // Intercept touches unless the bottom sheet is expanded
        return BottomSheetBehavior.from(parent).getState() != BottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  View child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        // Children that are not a NestedScrollView keep the default pre-scroll handling.
        if (!(child instanceof NestedScrollView)) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            return;
        }
        NestedScrollView nestedScrollView = (NestedScrollView) child;
        // When not collapsed nothing is consumed here, so the scroll continues along the normal
        // nested chain.
        if (offsetListener.getState() == ScrollStateListener.State.COLLAPSED) {
            // when collapsed, override the scrolling logic of the nestedScrollView
            if (dy > 0) {
                final int maxBottomScroll = getBottomScrollDistance(nestedScrollView);
                if (maxBottomScroll > 0) {
                    // Example: dy 30 with 12 px left to the bottom consumes 12, and the remaining
                    // 18 goes to the inner content.
                    consumed[1] = Math.min(dy, maxBottomScroll);
                    nestedScrollView.scrollBy(0, consumed[1]);
                }
                final int remainScroll = dy - consumed[1];
                if (remainScroll > 0) {
                    scrollContentBy(nestedScrollView, remainScroll, consumed);
                }
            } else if (dy < 0) {
                scrollContentBy(nestedScrollView, dy, consumed);
                int remainScroll = dy - consumed[1];
                if (remainScroll < 0) { // dy < 0
                    // Whatever the content left scrolls the NestedScrollView up, capped at its
                    // scrollY so it stops at the top. For example, with no scrollable child, dy
                    // -40 and scrollY 25 consume -25.
                    consumed[1] += (remainScroll = Math.max(remainScroll, -nestedScrollView.getScrollY()));
                    nestedScrollView.scrollBy(0, remainScroll);
                }
            }
        }
    }

    private int getBottomScrollDistance(NestedScrollView nestedScrollView) {
        // Measures against the last child only.
        View child = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
        // Pixels left before the content bottom shows. For example, child top 0 and bottom 1000,
        // height 600 and scrollY 300 leave 100.
        return child.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY() + child.getTop());
    }

    private void scrollContentBy(NestedScrollView nestedScrollView, int dy, int[] consumed) {
        if (nestedScrollView.getChildCount() == 0) {
            return;
        }
        // Only the first child's subtree is searched.
        final View child = findScrollableChild(nestedScrollView.getChildAt(0), dy);
        if (child != null) {
            child.scrollBy(0, dy);
            // The full dy is added to consumed whenever a child is found.
            consumed[1] += dy;
        }
    }

    private View findScrollableChild(View view, int dy) {
        // INVISIBLE and GONE views end the search of their branch.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view with nested scrolling enabled ends the search of its branch even when it cannot
        // scroll; its children are not checked. The search is depth-first and takes the first
        // match in child order.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view.canScrollVertically(dy) ? view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();
            View child;
            for (int i = 0; i < childCount; i++) {
                child = viewGroup.getChildAt(i);
                if ((child = findScrollableChild(child, dy)) != null) return child;
            }
        }
        return null;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // For a NestedScrollView child nothing is done, so unconsumed scroll is not passed on to
        // the default handling.
        if (!(child instanceof NestedScrollView)) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

}
