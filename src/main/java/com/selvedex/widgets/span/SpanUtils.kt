/*
 * Looks up spans of a given class across the whole text.
 */
package com.selvedex.widgets.span

import android.text.Editable
import android.text.Spannable
import android.text.Spanned

/**
 * Helpers for looking up spans in text.
 */
object SpanUtils {
    /**
     * Scans from last to first and returns the last span whose flags are exactly SPAN_MARK_MARK,
     * or null.
     */
    @JvmStatic
    fun getLastExclusiveSpan(text: Editable, kind: Class<*>): Any? {
        var result: Any? = null
        val spans = text.getSpans(0, text.length, kind)
        if (spans != null) {
            var i = spans.size
            while (--i >= 0) {
                val span = spans[i]
                val start = text.getSpanFlags(span)
                if (start == Spanned.SPAN_MARK_MARK) {
                    result = span
                    break
                }
            }
        }
        return result
    }

    /**
     * Returns only the last span of kind, or null when there is none.
     */
    @JvmStatic
    fun getSpanList(text: Spannable, kind: Class<*>): Any? {
        return text.getSpans(0, text.length, kind)?.lastOrNull()
    }

    /**
     * Returns false for text that is not Spanned. A span not attached to the text starts at -1, so
     * it never matches a non-negative i.
     */
    @JvmStatic
    fun isSpanStartingAt(i: Int, text: CharSequence?, span: Any?): Boolean {
        return text is Spanned && text.getSpanStart(span) == i
    }
}
