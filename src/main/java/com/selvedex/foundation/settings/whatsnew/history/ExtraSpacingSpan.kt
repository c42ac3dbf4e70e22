/*
 * Adds extra pixels below one line of styled text: the view holder attaches one to each block it
 * appends, and it grows only the line that ends just past that block.
 */
package com.selvedex.foundation.settings.whatsnew.history

import android.graphics.Paint
import android.text.style.LineHeightSpan

class ExtraSpacingSpan(
    private val extraSpacing: Int,
    private val endOffset: Int
) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt?
    ) {
        // only extend the height of the line that ends right after endOffset
        if (end == endOffset + 1) {
            fm?.let {
                it.descent += extraSpacing
                it.bottom += extraSpacing
            }
        }
    }
}
