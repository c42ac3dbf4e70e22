package com.selvedex.uikit.utils

import android.view.View

/** Sets the start and end padding together, keeping top and bottom. */
fun View.setPaddingExt(paddingStartEnd: Int = paddingStart) {
    setPaddingRelative(paddingStartEnd, paddingTop, paddingStartEnd, paddingBottom)
}
