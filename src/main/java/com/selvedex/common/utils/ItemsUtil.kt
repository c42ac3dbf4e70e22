package com.selvedex.common.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan

object ItemsUtil {
    /**
     * The text for spoken output: each image span (an icon drawn in the text) is dropped, since
     * its placeholder character reads as nothing useful.
     */
    @JvmStatic
    fun replaceIconSpans(context: Context, text: CharSequence?): CharSequence? {
        if (text == null) return null
        val builder = SpannableStringBuilder(text)
        builder.getSpans(0, builder.length, ImageSpan::class.java)
            .sortedByDescending { builder.getSpanStart(it) }
            .forEach { builder.delete(builder.getSpanStart(it), builder.getSpanEnd(it)) }
        return builder
    }
}
