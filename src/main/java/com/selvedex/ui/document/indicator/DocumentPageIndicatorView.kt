/*
 * Briefly shows which document page or page range is visible, as text such as 3/10 or 3-6/10, and
 * sets a matching accessibility description. Both setters turn the zero-based indices into
 * one-based numbers and then call show. show makes the view opaque and fades it out over one
 * second after a two-second delay.
 */
package com.selvedex.ui.document.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.ui.ViewIds

/**
 * an indicator view, used in document viewing page.
 */
open class DocumentPageIndicatorView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        alpha = 0f
        LayoutInflater.from(getContext()).inflate(R.layout.document_indicator, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        alpha = 0f
        LayoutInflater.from(getContext()).inflate(R.layout.document_indicator, this, true)
    }

    constructor(context: Context) : super(context) {
        alpha = 0f
        LayoutInflater.from(getContext()).inflate(R.layout.document_indicator, this, true)
    }

    /**
     * @param pageRange first page index in the upper 16 bits, last page index in the lower 16 bits
     * @param pagesCount total number of pages
     */
    fun setPageRange(pageRange: Int, pagesCount: Int) {
        // Example: pageRange 131077 holds 2 in the upper half and 5 in the lower half, which gives
        // firstPageIndex 2. XOR with 2 shifted back up (131072) clears the upper half and leaves
        // lastPageIndex 5, so the label reads 3-6/10 for 10 pages.
        val firstPageIndex = pageRange.shr(Int.SIZE_BITS / 2)
        val lastPageIndex = pageRange xor firstPageIndex.shl(Int.SIZE_BITS / 2)

        // A last index that is equal to or smaller than the first is shown as a single page; for
        // example, both indices at 4 give 5/10.
        val label = if (firstPageIndex >= lastPageIndex) {
            "${firstPageIndex.inc()}/$pagesCount"
        } else {
            "${firstPageIndex.inc()}-${lastPageIndex.inc()}/$pagesCount"
        }
        val view = findViewById(ViewIds.Id.text) as TextView
        view.text = label
        // The description makes the same choice between a single page and a range as the label.
        contentDescription = if (firstPageIndex >= lastPageIndex) {
            getPageDescription(firstPageIndex, pagesCount)
        } else {
            getPageRangeDescription(firstPageIndex, lastPageIndex, pagesCount)
        }
        show()
    }

    private fun getPageRangeDescription(firstPageIndex: Int, lastPageIndex: Int, pagesCount: Int): String {
        return context.getString(
            R.string.accessibility_doc_page_from_to_indicator,
            firstPageIndex + 1,
            lastPageIndex + 1,
            pagesCount
        )
    }

    private fun getPageDescription(firstPageIndex: Int, pagesCount: Int): String {
        return context.getString(R.string.accessibility_doc_page_normal_indicator, firstPageIndex + 1, pagesCount)
    }

    fun setPageIndex(pageNumber: Int, pagesCount: Int) {
        val label = "${pageNumber.inc()}/$pagesCount"
        val view = findViewById(ViewIds.Id.text) as TextView
        view.text = label
        contentDescription = getPageDescription(pageNumber, pagesCount)
        show()
    }

    /**
     * Each call resets alpha to 1 and starts a new fade, so frequent page changes keep the
     * indicator visible.
     */
    fun show() {
        alpha = 1f
        animate()
            .alpha(0f)
            .setDuration(ANIMATION_DURATION)
            .setStartDelay(ANIMATION_START_DELAY)
            .start()
    }

    companion object {
        private const val ANIMATION_DURATION = 1000L // 1sec in milliseconds
        private const val ANIMATION_START_DELAY = 2000L //2sec in milliseconds
    }
}
