/*
 * Shows the current page or page range as text such as 3/10, sets a spoken description, and fades
 * the text out after each update. Input pages are zero-based and shown one-based. setFromToPage
 * unpacks a start page from the upper 16 bits of one int and an end page from the lower 16 bits.
 */
package com.selvedex.foundation.document.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.attofficeathand.android.R
import app.binding.DocumentIndicatorBinding

/**
 * Widget for displaying current page upon change.
 */
open class DocumentPageIndicatorView : FrameLayout {

    private val binding = DocumentIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

    private val indicatorText = binding.text

    init {
        alpha = 0f
        LayoutInflater.from(context).inflate(R.layout.document_indicator, this, true)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun getFromToDescription(pageFrom: Int, pageTo: Int, allPages: Int) =
            context.getString(
                R.string.accessibility_doc_page_from_to_indicator,
                pageFrom + 1, pageTo + 1, allPages
            )

    private fun getPageDescription(currentPage: Int, allPages: Int) =
            context.getString(R.string.accessibility_doc_page_normal_indicator, currentPage + 1, allPages)

    fun fadeOut() {
        alpha = 1f
        // Alpha is reset first so each update shows the text again. The one-second fade begins
        // after the two-second delay.
        animate().alpha(0.0f).setDuration(1000).setStartDelay(HIDE_DELAY_MILLIS).start()
    }

    fun setCurrentPage(curPage: Int, docPages: Int) {
        indicatorText.text = "${curPage + 1}/$docPages"
        contentDescription = getPageDescription(curPage, docPages)
        fadeOut()
    }

    fun setFromToPage(packedCurrentPage: Int, docPages: Int) {
        val from = packedCurrentPage shr 16
        // The xor removes the start bits and leaves the low 16 bits. For example, 0x00020005 gives
        // from 2 and until 5, shown as 3-6.
        val until = packedCurrentPage xor (from shl 16)

        // An end that is not past the start, such as from 4 until 4, falls back to the single-page
        // form 5/docPages.
        indicatorText.text = if (from >= until) {
            "${from + 1}/$docPages"
        } else {
            "${from + 1}-${until + 1}/$docPages"
        }
        contentDescription = if (from >= until) {
            getPageDescription(from, docPages)
        } else {
            getFromToDescription(from, until, docPages)
        }
        fadeOut()
    }

    companion object {
        private const val HIDE_DELAY_MILLIS = 2000L
    }
}
