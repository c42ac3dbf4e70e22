/*
 * Null-tolerant helpers for RecyclerView scroll state, margins read and written through
 * MarginLayoutParams, RTL checks, a Y-translation animator and a run-after-layout hook. Each
 * method that takes a @Nullable view does nothing, or returns true, false, -1 or 0, when the view
 * is null or lacks the needed layout manager, animator or params.
 */
package com.selvedex.uikit.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Scrolling, margins and small animations for views and lists.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * A null list counts as being at the top. canScrollVertically(-1) is false when nothing lies
     * above, which includes a list whose content all fits.
     */
    public static boolean isAtTop(@Nullable RecyclerView recyclerView) {
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    public static boolean isAtBottom(@Nullable RecyclerView recyclerView) {
        return recyclerView == null || !recyclerView.canScrollVertically(1);
    }

    public static boolean isScrollable(@Nullable RecyclerView recyclerView) {
        return recyclerView != null && (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1));
    }

    /** The adapter position of the first visible row, or -1. */
    public static int getScrollPosition(@Nullable RecyclerView recyclerView) {
        // GridLayoutManager extends LinearLayoutManager and so is covered here; any other manager
        // gives NO_POSITION, as a null list does.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public static void scrollRecyclerViewToTop(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public static void scrollListViewToTop(@Nullable AbsListView listView) {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    public static void scrollToBottom(@Nullable RecyclerView recyclerView) {
        // Skips a missing or empty adapter, where count - 1 would be -1; with 12 items it scrolls
        // to position 11.
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    public static void scrollToPosition(@Nullable RecyclerView recyclerView, int position) {
        // Negative positions, such as NO_POSITION from getScrollPosition, are ignored.
        if (recyclerView != null && position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    public static void scrollToPositionWithOffset(@Nullable RecyclerView recyclerView, int position, int offset) {
        // offset is the number of pixels from the list's start edge to the item's start edge. In a
        // vertical list, position 5 with offset 40 leaves row 5 starting 40 px below the top.
        if (recyclerView != null && position >= 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    public static void scrollToPositionWithOffset2(@Nullable RecyclerView recyclerView, int position, int offset) {
        scrollToPositionWithOffset(recyclerView, position, offset);
    }

    public static void setChangeAnimationsEnabled(@Nullable RecyclerView recyclerView, boolean enabled) {
        // Turning change animations off stops notifyItemChanged from cross-fading the row; only a
        // SimpleItemAnimator such as DefaultItemAnimator has this switch.
        if (recyclerView != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(enabled);
        }
    }

    @Nullable
    private static ViewGroup.MarginLayoutParams margins(@Nullable View view) {
        // Null when the view has no layout params yet, or when its parent's params carry no
        // margins. Every margin helper then does nothing or reports 0.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        }
        return null;
    }

    public static void setTopMargin(@Nullable View view, int margin) {
        ViewGroup.MarginLayoutParams params = margins(view);
        if (params != null) {
            params.topMargin = margin;
            // Reassigning the params makes the view request a new layout; editing the field alone
            // would not take effect until something else relayouts.
            view.setLayoutParams(params);
        }
    }

    public static void setBottomMargin(@Nullable View view, int margin) {
        ViewGroup.MarginLayoutParams params = margins(view);
        if (params != null) {
            params.bottomMargin = margin;
            view.setLayoutParams(params);
        }
    }

    public static void setMarginStart(@Nullable View view, int margin) {
        ViewGroup.MarginLayoutParams params = margins(view);
        if (params != null) {
            params.setMarginStart(margin);
            view.setLayoutParams(params);
        }
    }

    public static int getLeftMargin(@Nullable View view) {
        ViewGroup.MarginLayoutParams params = margins(view);
        return params == null ? 0 : params.leftMargin;
    }

    public static int getTopMargin(@Nullable View view) {
        ViewGroup.MarginLayoutParams params = margins(view);
        return params == null ? 0 : params.topMargin;
    }

    public static int getHorizontalMargin(@Nullable View view) {
        ViewGroup.MarginLayoutParams params = margins(view);
        // Reads the absolute left and right margins, so a start margin set above is counted only
        // after layout resolves it.
        return params == null ? 0 : params.leftMargin + params.rightMargin;
    }

    public static int getMeasuredWidthWithMargins(View view) {
        // view must not be null here, and the result holds only after measure: a measured width of
        // 200 with margins of 16 and 16 gives 232.
        return view.getMeasuredWidth() + getHorizontalMargin(view);
    }

    public static int getMeasuredHeightWithMargins(View view) {
        ViewGroup.MarginLayoutParams params = margins(view);
        return view.getMeasuredHeight() + (params == null ? 0 : params.topMargin + params.bottomMargin);
    }

    public static boolean isRtl(@Nullable View view) {
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static ObjectAnimator createTranslationAnimator(View view, float fromY, float toY) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
    }

    /** Runs the action once the view has been laid out (at once when it already is). */
    public static void runOnLayout(View view, Runnable action) {
        if (view.isLaidOut()) {
            action.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the action run only once, even if the action
                // causes another layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }
}
