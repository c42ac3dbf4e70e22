package com.selvedex.uikit.view.bubble

import android.view.View

// get the view height, if the view does not invoke the layout, use the measured height
fun View.heightOrMeasured(): Int {
    // Before the first layout the height is 0, so the measured height is used instead.
    return if (height != 0) height else measuredHeight
}

// get the view width, if the view does not invoke the layout, use the measured width
fun View.widthOrMeasured(): Int {
    return if (width != 0) width else measuredWidth
}
