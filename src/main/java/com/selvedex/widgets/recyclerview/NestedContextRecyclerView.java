/*
 * Acts as ContextRecyclerView, except that a finger-down arriving while a fling is still settling
 * stops that scroll before normal intercept handling runs, so the new touch starts from a list
 * that is no longer moving.
 */
package com.selvedex.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestedContextRecyclerView extends ContextRecyclerView {
    public NestedContextRecyclerView(Context context) {
        super(context);
    }

    public NestedContextRecyclerView(
            Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedContextRecyclerView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Stop a settling scroll when a new touch goes down
        if (e.getAction() == MotionEvent.ACTION_DOWN
                && getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            stopScroll();
        }

        return super.onInterceptTouchEvent(e);
    }
}
