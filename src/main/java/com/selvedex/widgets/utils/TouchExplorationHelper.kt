package com.selvedex.widgets.utils

import android.graphics.Rect
import android.view.View
import androidx.customview.widget.ExploreByTouchHelper

/**
 * Touch exploration of a sticky header that is drawn, not laid out: its virtual views sit in the
 * header's rectangle, which each subclass places on screen.
 */
abstract class TouchExplorationHelper(host: View) : ExploreByTouchHelper(host) {
    /** Sets rect to the header's rectangle on screen; false when there is none. */
    abstract fun getHeaderBounds(host: View, rect: Rect): Boolean

    /** Writes the header's top-left corner on screen into offset. */
    abstract fun computeHeaderOffset(offset: IntArray?)
}
