/*
 * Shows download progress and the final result for a document as a text overlay. setProgress makes
 * it visible with a percentage and announces loading once for accessibility. setLoadingComplete
 * shows success or failure, fades the view out after two seconds and rearms the announcement for
 * the next load. Any new progress cancels a pending fade.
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
 * a loading status view, used in document viewing page.
 */
class DocumentLoadingStatusView : FrameLayout {

    /**
     * flag to indicate if we have announce for accessibility once. it will make sure
     * we only announce loading progress once
     */
    private var accessibilityAnnounced: Boolean = false

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        // Starts fully transparent, so nothing shows until progress or completion is reported.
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

    fun setProgress(progress: Int) {
        // Stops a fade started by setLoadingComplete, which would otherwise hide the new progress
        // text.
        animate().cancel()
        // For example, 42 shows the downloading text formatted with 42 and makes the view opaque,
        // while -1 or 101 hides it instead.
        if(progress in 0..100) {
            val view = (findViewById(ViewIds.Id.text) as TextView)
            view.text = resources.getString(R.string.downloading, progress)
            alpha = 1f
            if (!accessibilityAnnounced) {
                announceForAccessibility(resources.getString(R.string.accessibility_downloading))
                accessibilityAnnounced = true
            }
        } else {
            alpha = 0f
        }
    }

    fun setLoadingComplete(isSuccess: Boolean) {
        alpha = 1f

        if (isSuccess) {
            val view = (findViewById(ViewIds.Id.text) as TextView)
            view.text = resources.getString(R.string.download_success)
        } else {
            val view = (findViewById(ViewIds.Id.text) as TextView)
            view.text = resources.getString(R.string.download_failed)
        }

        // Uses the default animation duration; only the start is delayed.
        animate()
            .alpha(0f)
            .setStartDelay(LOADING_COMPLETE_DURATION)
            .start()

        // announce for accessibility
        val textView = findViewById(ViewIds.Id.text) as TextView
        // Reads the text back from the view, so the announcement matches the success or failure
        // message just set.
        announceForAccessibility(textView.text)
        // reset accessibilityAnnounced flag so we are able to announce next loading progress
        accessibilityAnnounced = false
    }

    companion object {
        private const val LOADING_COMPLETE_DURATION = 2000L // 2 seconds
    }
}
