/*
 * Gets the TextPaint after each span from setStyledText applies its style.
 */
package com.selvedex.uikit.utils

import android.text.TextPaint

interface StyleSpanListener {
    fun onUpdateDrawState(ds: TextPaint)
}
