package com.selvedex.widgets.recyclerview.stickyheadersrecyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports taps on the sticky headers that a {@link StickyHeaderDecoration} draws, and on given child
 * views of them.
 */
public class StickyHeaderTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    public interface OnHeaderChildClickListener {
        void onHeaderChildClick(View header, int position, long headerId, View child);
    }

    private final RecyclerView recyclerView;
    private final StickyHeaderDecoration decoration;
    private final GestureDetector detector;
    private final List<Integer> childIds = new ArrayList<>();
    private OnHeaderClickListener headerClickListener;
    private OnHeaderChildClickListener childClickListener;

    public StickyHeaderTouchListener(RecyclerView recyclerView, StickyHeaderDecoration decoration) {
        this.recyclerView = recyclerView;
        this.decoration = decoration;
        detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                return onTap((int) e.getX(), (int) e.getY());
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void addClickableChildIds(List<Integer> ids, OnHeaderChildClickListener listener) {
        childIds.addAll(ids);
        childClickListener = listener;
    }

    private boolean onTap(int x, int y) {
        long headerId = decoration.findHeaderIdUnder(x, y);
        int position = decoration.findHeaderPositionUnder(recyclerView, x, y);
        if (headerId == StickyHeaderDecoration.NO_HEADER_ID || position == RecyclerView.NO_POSITION) {
            return false;
        }
        View header = decoration.getHeaderView(recyclerView, position);
        if (childClickListener != null && header instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) header;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (childIds.contains(child.getId()) && x >= child.getLeft() && x <= child.getRight()) {
                    childClickListener.onHeaderChildClick(header, position, headerId, child);
                    return true;
                }
            }
        }
        if (headerClickListener != null) {
            headerClickListener.onHeaderClick(header, position, headerId);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        return detector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
