package com.selvedex.foundation.contacts.profile.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Scrolling-view behavior that, while the app bar is collapsed, splits vertical nested scroll
 * between the NestedScrollView child and the first scrollable view inside its content.
 */
public class ProfileScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarStateListener offsetListener;

    public ProfileScrollingViewBehavior() {}

    public ProfileScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depth-first search for the first visible descendant that has nested scrolling enabled and
     * can still scroll toward the sign of direction. A view that is not VISIBLE skips its whole
     * subtree. A nested-scrolling view that cannot scroll also ends its subtree.
     */
    private View findScrollableChild(View child, int direction) {
        if (child.getVisibility() != View.VISIBLE) {
            return null;
        }

        if (ViewCompat.isNestedScrollingEnabled(child)) {
            // direction is the raw dy. canScrollVertically only uses its sign, negative for up and
            // positive for down.
            return child.canScrollVertically(direction) ? child : null;
        }

        if (child instanceof ViewGroup) {
            ViewGroup scrollingParent = (ViewGroup) child;
            int childCount = scrollingParent.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View result = findScrollableChild(scrollingParent.getChildAt(index), direction);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Return the distance the NestedScrollView can still scroll down.
     *
     * @param nestedScrollView NestedScrollView
     * @return the remaining scroll distance
     */
    private int getScrollRemaining(NestedScrollView nestedScrollView) {
        // Requires at least one child. NestedScrollView holds a single child, so this is the same
        // view as child 0.
        View contentView = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
        int scrollDiff = contentView.getBottom() - nestedScrollView.getHeight() - nestedScrollView.getScrollY();
        int contentPadding = contentView.getTop();
        // Example: content top 16, bottom 1016, view height 600 and scrollY 100 give 1016 - 600 -
        // 100 - 16 = 300 pixels left.
        return scrollDiff - contentPadding;
    }

    /**
     * Scroll the first scrollable descendant of the NestedScrollView and record it as consumed.
     *
     * @param nestedScrollView profile Scroll View which is NestedScrollView
     * @param dy               scroll distance
     * @param consumed         consume scroll amount
     */
    private void consumeChildScroll(NestedScrollView nestedScrollView, int dy, @NonNull int[] consumed) {
        if (nestedScrollView.getChildCount() == 0) {
            return;
        }
        View childView = nestedScrollView.getChildAt(0);
        View scrollableView = findScrollableChild(childView, dy);
        if (scrollableView != null) {
            scrollableView.scrollBy(0, dy);
            // The full dy is counted as consumed, whatever distance scrollBy actually moved.
            consumed[1] += dy;
        }
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        // onNestedPreScroll reads offsetListener without a null check. It therefore relies on a
        // layout pass having run first.
        if (offsetListener == null) {
            offsetListener = new AppBarStateListener();
        }
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // The same listener is passed on every layoutDependsOn call for the app bar.
        if (dependency instanceof AppBarLayout) {
            ((AppBarLayout) dependency).addOnOffsetChangedListener(offsetListener);
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // Intercept touch events unless the bottom sheet is expanded.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        // While the sheet is not fully expanded, this takes every touch sequence away from the
        // scrolling child.
        return bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accept every nested scroll.
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // When the child is a NestedScrollView, the scrolling is handled here instead of by the super class.
        if (!(child instanceof NestedScrollView)) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            return;
        }

        NestedScrollView nestedScrollView = (NestedScrollView) child;
        // Only a collapsed app bar makes this method consume anything. Otherwise consumed is left
        // as it came in.
        if (offsetListener.getState() == AppBarStateListener.State.COLLAPSED) {
            // If scrolling up and the AppBarLayout is collapsed
            if (dy > 0) {
                // Scroll the NestedScrollView as far as it can go
                int scrollRemaining = getScrollRemaining(nestedScrollView);
                if (scrollRemaining > 0) {
                    // Example: dy 50 with 30 remaining consumes 30 here and leaves 20 for the
                    // inner view.
                    consumed[1] = Math.min(dy, scrollRemaining);
                    nestedScrollView.scrollBy(0, consumed[1]);
                }

                // Then, if we still have deltaY that is not consumed, we try to scroll the scrollable child view.
                int derivedDeltaY = dy - consumed[1];
                if (derivedDeltaY > 0) {
                    // For positive dy the outer view moves first and the inner view second. For
                    // negative dy the order is reversed, so the inner list returns to its top
                    // before the outer view moves back.
                    consumeChildScroll(nestedScrollView, derivedDeltaY, consumed);
                }
            }
            // If scrolling down, we try to scroll the scrollable child view
            else if (dy < 0) {
                // Scroll the most scrollable child view
                consumeChildScroll(nestedScrollView, dy, consumed);

                // If we still have deltaY that is not consumed, we try to scroll nestedScrollView
                int derivedDeltaY = dy - consumed[1];
                if (derivedDeltaY < 0) {
                    // Clamps at the outer view's top. With scrollY 40 and a remainder of -100, it
                    // scrolls by -40 and the other -60 stays unconsumed.
                    int scrollY = Math.max(derivedDeltaY, -nestedScrollView.getScrollY());
                    consumed[1] += scrollY;
                    nestedScrollView.scrollBy(0, scrollY);
                }
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // Nothing is done here when the child is a NestedScrollView.
        if (!(child instanceof NestedScrollView)) {
            // For a NestedScrollView child, leftover scroll is dropped rather than passed to
            // super.
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }
}
