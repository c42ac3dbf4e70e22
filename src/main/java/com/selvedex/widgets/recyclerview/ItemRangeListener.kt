/*
 * Callbacks for a change to a single position or to a range of positions.
 */
package com.selvedex.widgets.recyclerview

interface ItemRangeListener {
    fun onItemChanged(position: Int)
    fun onRangeChanged(positionStart: Int, itemCount: Int)
}
