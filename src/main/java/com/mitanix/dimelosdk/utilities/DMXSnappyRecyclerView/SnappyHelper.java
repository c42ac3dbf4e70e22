/*
 * Changes LinearSnapHelper in three ways. With START gravity it snaps a card's left edge to the
 * padding. A fling below the threshold snaps nothing, and a faster one has its velocity scaled. A
 * switch turns all snapping off. Any gravity other than START keeps the parent's centre snap.
 */
package com.mitanix.dimelosdk.utilities.DMXSnappyRecyclerView;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps a carousel's nearest card to its start edge (or centre) after a scroll or a fling fast enough. */
public class SnappyHelper extends LinearSnapHelper {

    private final int gravity;
    /**
     * Zero by default, so any fling passes the check.
     */
    private int flingThreshold;
    private float speedFactor = 1f;
    private boolean snapEnabled = true;

    public SnappyHelper(int gravity) {
        this.gravity = gravity;
    }

    public void setFlingThreshold(int flingThreshold) {
        this.flingThreshold = flingThreshold;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // A {0, 0} distance leaves the list where the scroll stopped.
        if (!snapEnabled) return new int[]{0, 0};
        if (gravity != Gravity.START) return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        // The distance is horizontal only. A card whose left edge is at 120 with 16 padding
        // scrolls 104 pixels, which brings it flush with the padding.
        return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // When NO_POSITION is returned the fling runs unsnapped, and the snap comes from
        // calculateDistanceToFinalSnap once scrolling settles.
        if (!snapEnabled || Math.abs(velocityX) < flingThreshold) return RecyclerView.NO_POSITION;
        // A speedFactor of 0.5 turns a 2000 px/s fling into 1000, so the target card lands nearer
        // the start.
        return super.findTargetSnapPosition(layoutManager, (int) (velocityX * speedFactor), velocityY);
    }
}
