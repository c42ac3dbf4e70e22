/*
 * Shows a transcript-search position counter with two buttons and passes button taps to lambdas
 * set by the caller. Each view property runs a fresh findViewById on every access. The click
 * handlers are wired in onFinishInflate, so the buttons stay inert until inflation finishes.
 * updateSearchNumber is the only method that changes what is displayed, and it hides the whole
 * layout while no search is active.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.gartevo.SearchNumberData
import com.attofficeathand.android.R

class GarteVoIndicatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val indicatorTextView: TextView
        get() = findViewById(R.id.indicatorTextView)

    private val previewButton: View
        get() = findViewById(R.id.previewButton)

    private val nextFontButton: View
        get() = findViewById(R.id.nextFontButton)

    /**
     * Lambda method that will be invoke when nextFontButton was clicked
     */
    var onNextClickListener: (() -> Unit)? = null

    /**
     * Lambda method that will be invoke when previewButton was clicked
     */
    var onPreviewClickListener: (() -> Unit)? = null

    private fun onPreviewClicked(view: View) {
        onPreviewClickListener?.invoke()
    }

    private fun onNextClicked(view: View) {
        onNextClickListener?.invoke()
    }

    /**
     * Child views exist only after inflation, so this is the earliest point where the click
     * listeners can be attached.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        previewButton.setOnClickListener(::onPreviewClicked)
        nextFontButton.setOnClickListener(::onNextClicked)
    }

    /**
     * currentIndex is zero-based. With total 5 and current 0, previewButton is disabled,
     * nextFontButton is enabled and the text shows 1 of 5. With total 0, both buttons are disabled
     * and the text shows 0 of 0.
     */
    fun updateSearchNumber(searchNumberData: SearchNumberData) {
        val total = searchNumberData.totalCount
        val current = searchNumberData.currentIndex

        if (searchNumberData.isSearching) {
            visibility = View.VISIBLE
            previewButton.isEnabled = current != 0 && total != 0
            nextFontButton.isEnabled = current != total - 1 && total != 0
            // The displayed position is current + 1, or 0 when there are no results, so an empty
            // search never shows 1 of 0.
            indicatorTextView.text = context.getString(R.string.transcript_search_indicator_title, if (total == 0) 0 else current + 1, total)
            indicatorTextView.contentDescription = context.getString(R.string.accesibility_search_number_transcript, if (total == 0) 0 else current + 1, total)
        } else {
            visibility = View.GONE
        }
    }
}
