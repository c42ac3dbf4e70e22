/*
 * Draws a pinned section header over a ListView whose adapter is a PinnedHeaderListAdapter. After
 * the rows are drawn, dispatchDraw asks the adapter for the section title of the first visible
 * row. It lays out a single reused header view and paints it at the top, shifted up when the next
 * row opens a new section.
 */
package com.selvedex.widgets.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A list whose top shows the current section's header, pushed up by the next section's first row. */
public class PinnedHeaderListView extends ListView {
    private View headerView;
    private boolean showHeader = true;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!showHeader || !(adapter instanceof PinnedHeaderListAdapter) || getChildCount() == 0) return;
        PinnedHeaderListAdapter pinned = (PinnedHeaderListAdapter) adapter;
        // List header views are not adapter rows, so they are subtracted; while one is still at
        // the top the result is negative and nothing is drawn.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= pinned.getCount()) return;
        if (headerView == null) headerView = pinned.createPinnedHeaderView(getContext(), this);
        pinned.configurePinnedHeaderView(headerView, pinned.getSectionTitle(first));
        if (headerView.getVisibility() != VISIBLE) return;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        headerView.layout(0, 0, width, height);
        int top = 0;
        View second = getChildAt(1);
        if (second != null && first + 1 < pinned.getCount() && pinned.getRowEntity(first + 1).header != null) {
            // With a header 40 px high and the next row's top at 25, top is -15, so the new
            // section's row pushes the old header up out of view.
            top = Math.min(0, second.getTop() - height);
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), top);
        headerView.draw(canvas);
        canvas.restoreToCount(save);
    }
}
