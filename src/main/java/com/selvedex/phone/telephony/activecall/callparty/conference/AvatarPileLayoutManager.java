/*
 * Lays out the conference avatars in one horizontal row. Each child starts at 80% of the previous
 * child's width, so neighbors overlap and later avatars are drawn over earlier ones.
 */
package com.selvedex.phone.telephony.activecall.callparty.conference;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 会议群组头像显示的layoutManager
 */
public class AvatarPileLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The next child moves right by this fraction of the current child's width. With 40px avatars
     * the lefts are 0, 32 and 64, leaving an 8px overlap.
     */
    private static final double OVERLAP_RATIO = 0.8;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            final int childWidth = getDecoratedMeasuredWidth(view);
            layoutDecorated(view, left, 0, left + childWidth, getDecoratedMeasuredHeight(view));
            left += (int) (childWidth * OVERLAP_RATIO);

        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
