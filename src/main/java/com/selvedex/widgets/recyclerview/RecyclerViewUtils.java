/*
 * Static helpers for reading and changing a RecyclerView's scroll position, plus one ListView
 * helper. Reads go through getScrollPosition, which captures the first visible item and its top
 * offset from a LinearLayoutManager. Writes funnel through scrollToPositionWithOffset2 and
 * scrollToScrollPosition into LinearLayoutManager.scrollToPositionWithOffset, or, for the layout
 * variants, through the ItemRangeListener the layout manager may implement. Many helpers return
 * early on a null view instead of throwing.
 */
package com.selvedex.widgets.recyclerview;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtils {
    private static final String TAG = "RecyclerViewUtil";
    /**
     * Top scrolls first jump to this item index, so the animated part covers at most this many
     * items.
     */
    private static final int SCROLL_THRESHOLD = 20;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP = -1;

    public static class ScrollPosition {
        public int firstVisibleItemPosition;
        public int firstVisibleItemOffset;

        public ScrollPosition() {
        }

        @Override
        public String toString() {
            return "Position: firstVisibleItemPosition = " + firstVisibleItemPosition + " , " +
                    "firstVisibleItemOffset = " + firstVisibleItemOffset;
        }

        public ScrollPosition(int firstVisibleItemPosition, int firstVisibleItemOffset) {
            this.firstVisibleItemPosition = firstVisibleItemPosition;
            this.firstVisibleItemOffset = firstVisibleItemOffset;
        }
    }

    /**
     * Returns the layout manager only if it implements ItemRangeListener, else null, and the
     * helpers using it then do nothing.
     */
    public static ItemRangeListener getOffsetLayoutManager(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof ItemRangeListener) {
            return (ItemRangeListener) layoutManager;
        }

        return null;
    }

    /**
     * Get layout manager's first item position and the first item position's  offset.
     *
     * @param recyclerView container
     * @return ScrollPosition
     */
    public static ScrollPosition getScrollPosition(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            Log.e(TAG, "Invalid recyclerView.");
            return null;
        }

        // Precondition: the layout manager is a LinearLayoutManager. With no laid-out children
        // there is no position to report, so null is returned.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.getChildCount() <= 0) {
            return null;
        }

        ScrollPosition scrollPosition = new ScrollPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        scrollPosition.firstVisibleItemPosition = firstVisibleItemPosition;

        View inflatedView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (inflatedView != null) {
            // Offset is the view's top in pixels relative to the RecyclerView, negative when
            // partly scrolled off; it stays 0 if the view was not found.
            scrollPosition.firstVisibleItemOffset = inflatedView.getTop();
        }
        return scrollPosition;
    }

    /**
     * This is used to check the RecyclerView is on the bottom of the list.
     *
     * @param recyclerView target.
     * @return A flag to check that whether the RecyclerView is on the bottom of contents or not
     */
    public static boolean isAtBottom(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            Log.e(TAG, "Invalid recyclerView.");
            return false;
        }
        // Direction 1 asks whether content remains below; false means the list is at its bottom,
        // which includes a list too short to scroll.
        return !recyclerView.canScrollVertically(DIRECTION_DOWN);
    }

    /**
     * This is used to check the RecyclerView is on the top of the list.
     *
     * @param recyclerView target.
     * @return A flag to check that whether the RecyclerView is on the top of contents or not
     */
    public static boolean isAtTop(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            Log.e(TAG, "Invalid recyclerView.");
            return false;
        }
        return !recyclerView.canScrollVertically(DIRECTION_UP);
    }

    /**
     * True when the content range exceeds the view's size on either axis; the view must be
     * non-null.
     */
    public static boolean isScrollable(RecyclerView recyclerView) {
        return recyclerView.computeHorizontalScrollRange() > recyclerView.getWidth() ||
                recyclerView.computeVerticalScrollRange() > recyclerView.getHeight();
    }

    public static void scrollLayoutToPosition(RecyclerView recyclerView, int position) {
        ItemRangeListener layoutManager = getOffsetLayoutManager(recyclerView);
        if (layoutManager == null) {
            return;
        }

        layoutManager.onItemChanged(position);
    }

    public static void scrollLayoutToPositionWithOffset(
            RecyclerView recyclerView,
            int position,
            int offset) {

        ItemRangeListener layoutManager = getOffsetLayoutManager(recyclerView);
        if (layoutManager == null) {
            return;
        }

        layoutManager.onRangeChanged(position, offset);
    }

    public static void scrollToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.stopScroll();

        // Requires an attached adapter; stopScroll first ends any fling so it cannot move the list
        // after the jump to the last row.
        scrollToPositionWithOffset2(recyclerView, recyclerView.getAdapter().getItemCount() - 1, -100000);
    }

    /**
     * Keeps the current first item's offset and moves the anchor forward by step, e.g. first
     * visible 7 at -30 px with step 3 targets item 10 at -30 px. Skips when nothing is laid out or
     * step is not positive.
     */
    public static void scrollForwardByItems(RecyclerView recyclerView, int step) {
        ScrollPosition scrollPosition = getScrollPosition(recyclerView);
        if (scrollPosition == null || scrollPosition.firstVisibleItemPosition == RecyclerView.NO_POSITION
                || step <= 0) {
            return;
        }
        scrollLayoutToPositionWithOffset(recyclerView, scrollPosition.firstVisibleItemPosition + step,
                scrollPosition.firstVisibleItemOffset);
    }

    /**
     * Same calculation as scrollForwardByItems, but applied through
     * LinearLayoutManager.scrollToPositionWithOffset instead of the ItemRangeListener.
     */
    public static void jumpForwardByItems(RecyclerView recyclerView, int step) {
        ScrollPosition scrollPosition = getScrollPosition(recyclerView);
        if (scrollPosition == null || scrollPosition.firstVisibleItemPosition == RecyclerView.NO_POSITION
                || step <= 0) {
            return;
        }
        scrollToPositionWithOffset2(recyclerView, scrollPosition.firstVisibleItemPosition + step,
                scrollPosition.firstVisibleItemOffset);
    }

    /**
     * Scroll to a given position with an offset. Negative positions are clamped to 0.
     *
     * @param recyclerView target.
     * @param position     The given position.
     * @param offset       The given offset to align the given position's item.
     */
    public static void scrollToPosition(@Nullable RecyclerView recyclerView, int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public static void scrollToPositionWithOffset(RecyclerView recyclerView, int position, int offset) {
        scrollToPositionWithOffset2(recyclerView, position, offset);
    }

    public static void scrollToPositionWithOffset2(RecyclerView recyclerView, int position, int offset) {
        // Negative positions become 0; positions past the end are passed on unchanged.
        if (position < 0) {
            position = 0;
        }

        ScrollPosition scrollPosition = new ScrollPosition();
        scrollPosition.firstVisibleItemOffset = offset;
        scrollPosition.firstVisibleItemPosition = position;
        scrollToScrollPosition(recyclerView, scrollPosition);
    }

    public static void scrollToScrollPosition(@Nullable RecyclerView recyclerView,
                                              ScrollPosition scrollPosition) {
        if (recyclerView == null || scrollPosition == null) {
            Log.e(TAG, "Invalid recyclerView or position.");
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(scrollPosition.firstVisibleItemPosition,
                scrollPosition.firstVisibleItemOffset);
    }

    public static void setChangeAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {
        // Only SimpleItemAnimator exposes change-animation support; other animators, or none, are
        // left as they are.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(enabled);
        }
    }

    public static void scrollListViewToTop(@Nullable ListView target) {
        if (target == null) {
            Log.w(TAG, "Invalid ListView ");
            return;
        }
        // Example: first visible 150 jumps to item 20 via setSelection, then animates to 0; at 20
        // or below it only animates.
        if (target.getFirstVisiblePosition() > SCROLL_THRESHOLD) {
            target.setSelection(SCROLL_THRESHOLD);
        }

        target.smoothScrollToPosition(0);
    }

    public static void scrollRecyclerViewToTop(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            Log.w(TAG, "Invalid recyclerView ");
            return;
        }

        // Same two-step approach as the ListView variant; a null scroll position (no children)
        // goes straight to the smooth scroll.
        ScrollPosition scrollPosition = RecyclerViewUtils.getScrollPosition(recyclerView);
        if (scrollPosition != null) {
            if (scrollPosition.firstVisibleItemPosition > SCROLL_THRESHOLD) {
                recyclerView.scrollToPosition(SCROLL_THRESHOLD);
            }
        }

        recyclerView.smoothScrollToPosition(0);
    }
}
