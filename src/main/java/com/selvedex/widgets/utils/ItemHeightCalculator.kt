package com.selvedex.widgets.utils

/** Keeps the last keyboard height reported for each screen orientation. */
class ItemHeightCalculator private constructor() {

    private val heights = HashMap<Int, Int>()

    /** The stored height for [orientation], or 0 if none was reported. */
    fun getHeight(orientation: Int): Int = heights[orientation] ?: 0

    fun onOrientationChanged(orientation: Int, height: Int) {
        if (height > 0) heights[orientation] = height
    }

    companion object {
        private val INSTANCE = ItemHeightCalculator()

        @JvmStatic
        fun getInstance(): ItemHeightCalculator = INSTANCE
    }
}
