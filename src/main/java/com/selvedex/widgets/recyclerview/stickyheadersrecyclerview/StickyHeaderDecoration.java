/*
 * Draws section headers for a RecyclerView whose adapter implements StickyHeaderAdapter.
 * getItemOffsets opens a gap above the first row of each section. onDrawOver paints the header of
 * each section seen among the visible rows, keeping the topmost one at the top until the next
 * section pushes it up. Header views are built, bound and measured once per header id and cached
 * until invalidateHeaders. The rectangles drawn in the last pass are kept so that a touch position
 * can be mapped back to a header id and a row.
 */
package com.selvedex.widgets.recyclerview.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntPredicate;

/**
 * Draws each section's header above its first row, and keeps the current section's header at the
 * top of the list, pushed up by the next one.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public static final long NO_HEADER_ID = -1L;

    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter adapter;
    /**
     * Holds one bound header per id, bound with the position that first asked for it.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();
    /**
     * Rebuilt on every onDrawOver, so it describes only the last drawn frame.
     */
    private final Map<Long, Rect> headerRects = new HashMap<>();
    /**
     * When null, every header sticks.
     */
    private IntPredicate stickyFilter;

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /** Headers are built again on the next draw, e.g. after the data changed. */
    /** Only headers of positions that pass the filter stay pinned at the top; the others scroll away. */
    public StickyHeaderDecoration withStickyFilter(IntPredicate filter) {
        stickyFilter = filter;
        return this;
    }

    public void invalidateHeaders() {
        headerCache.clear();
        headerRects.clear();
    }

    @SuppressWarnings("unchecked")
    public View getHeaderView(RecyclerView parent, int position) {
        // Rows of one section share a header id, so later calls for any of them reuse the view
        // built first.
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            View header = holder.itemView;
            adapter.onBindHeaderViewHolder(holder, position);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams params = header.getLayoutParams();
            // Missing layout params default to full width and wrapped height, with the list's
            // padding taken off.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                    params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
            header.measure(childWidth, childHeight);
            // Laid out at the origin; onDrawOver places it by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(headerId, holder);
        }
        return holder.itemView;
    }

    /** The id of the header drawn at (x, y), or {@link #NO_HEADER_ID}. */
    public long findHeaderIdUnder(int x, int y) {
        for (Map.Entry<Long, Rect> entry : headerRects.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return NO_HEADER_ID;
    }

    /** The adapter position of a row whose section has the header id, or -1. */
    public int findHeaderPositionUnder(RecyclerView parent, int x, int y) {
        long headerId = findHeaderIdUnder(x, y);
        if (headerId == NO_HEADER_ID) {
            return RecyclerView.NO_POSITION;
        }
        // Only attached children are searched, so a section with no row on screen gives -1.
        for (int i = 0; i < parent.getChildCount(); i++) {
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) == headerId) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean hasNewHeader(int position) {
        long headerId = adapter.getHeaderId(position);
        if (headerId == NO_HEADER_ID) {
            return false;
        }
        // With header ids 3, 3, 5, positions 0 and 2 start new sections and position 1 does not.
        return position == 0 || adapter.getHeaderId(position - 1) != headerId;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
            // The gap equals the header's height, so the row's top sits just below where its
            // header is drawn.
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        headerRects.clear();
        int count = parent.getChildCount();
        long previousId = NO_HEADER_ID;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            // Only the first visible row of each section draws its header, and rows without a
            // header draw none.
            if (headerId == NO_HEADER_ID || headerId == previousId) {
                continue;
            }
            previousId = headerId;
            View header = getHeaderView(parent, position);
            int left = child.getLeft();
            int top = child.getTop() - header.getHeight();
            if (stickyFilter == null || stickyFilter.test(position)) {
                // Clamping to 0 keeps the header on screen even after its first row has scrolled
                // past the top.
                top = Math.max(0, top);
            }
            if (i == 0) {
                // The sticky header: pushed up by the next section's header.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    // The search stops at the first later child that opens a section with a
                    // different id.
                    if (nextPosition != RecyclerView.NO_POSITION && hasNewHeader(nextPosition)
                            && adapter.getHeaderId(nextPosition) != headerId) {
                        top = Math.min(top, next.getTop() - header.getHeight() * 2);
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            // Recorded in list coordinates for findHeaderIdUnder.
            headerRects.put(headerId, new Rect(left, top, left + header.getWidth(), top + header.getHeight()));
        }
    }
}
