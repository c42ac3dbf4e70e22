/*
 * Measures the laid-out pixel height of text for a given row position.
 */
package com.selvedex.foundation.settings.whatsnew.history

import android.text.TextPaint

interface TextHeightMeasurer {
    fun measureHeight(text: CharSequence, position: Int, paint: TextPaint): Int
}
