/*
 * Forwards only page selections to the lambda; the listener is not returned for later removal.
 */
package com.selvedex.common.utils

import androidx.viewpager.widget.ViewPager

fun ViewPager.addOnPageSelectedListener(listener: (position: Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = listener(position)
    })
}
