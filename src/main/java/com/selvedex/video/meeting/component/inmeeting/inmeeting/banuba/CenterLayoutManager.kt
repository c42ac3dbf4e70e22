/*
 * Linear layout manager whose smooth scrolls bring the target item to the middle of the list
 * rather than just into view, with scroll speed scaled by screen density.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R

class CenterLayoutManager protected constructor() : LinearLayoutManager(null) {
    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        private val offsetPx: Int
        private val speedFactor: Float

        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int,
            boxStart: Int, boxEnd: Int, snapPreference: Int
        ): Int {
            // The view is centred with its width cut by offsetPx, so it lands offsetPx/2 right of
            // the box centre. For example, with view 100..300, offset 20 and box 0..1000, the view
            // centre is 190 and the box centre is 500, so this returns 310 and moves the real
            // centre from 200 to 510.
            val viewResWidth = viewEnd - viewStart - offsetPx
            val viewResx = viewStart + viewResWidth / 2
            val boxResWidth = boxEnd - boxStart
            val boxResx = boxStart + boxResWidth / 2
            return (boxResx - viewResx)
        }

        protected override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The result is milliseconds per pixel; at 320 dpi that is 0.125, so 1000 px take
            // about 125 ms.
            return speedFactor / displayMetrics.densityDpi
        }

        init {
            offsetPx = context.resources.getDimension(R.dimen.dimen_14dp).toInt()
            speedFactor = 40.0f
        }
    }

    private var context: Context? = null
    override fun smoothScrollToPosition(
            recyclerView: RecyclerView, state: RecyclerView.State, position: Int
    ) {
        val centerSmoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(context!!)
        centerSmoothScroller.targetPosition = position
        startSmoothScroll(centerSmoothScroller)
    }
}
