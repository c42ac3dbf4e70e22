package com.selvedex.widgets.recyclerview.divider

import androidx.recyclerview.widget.RecyclerView

/** What a [DividerDecoration] asks about each row. */
object DividerCallbacks {

    /** Decides per adapter position whether the divider under a row shows. */
    interface DividerListener {
        fun shouldHideDivider(position: Int, parent: RecyclerView): Boolean = false

        fun shouldDrawDivider(position: Int, parent: RecyclerView): Boolean = !shouldHideDivider(position, parent)
    }
}
