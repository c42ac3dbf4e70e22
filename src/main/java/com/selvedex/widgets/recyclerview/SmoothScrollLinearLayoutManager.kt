/*
 * Overrides smooth scrolling so that each call starts a fresh LinearSmoothScroller. That scroller
 * stops with the target item's start edge at the list's start, on whichever axis the list scrolls,
 * instead of stopping as soon as the item is visible.
 */
package com.selvedex.widgets.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smoothScrollToPosition glides until the target item's start is
 * aligned with the list's start.
 */
class SmoothScrollLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START

            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
