/*
 * Shows a one-line download status over a document. setProgress shows the current percent while
 * loading. setLoadingComplete shows success or failure, then fades the view out after two seconds.
 * The loading announcement for accessibility is guarded by a flag, so it is spoken once per load.
 * setLoadingComplete clears that flag, so the next load announces again.
 */
package com.selvedex.foundation.document.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.attofficeathand.android.R
import app.binding.DocumentIndicatorBinding

/**
 * Widget for displaying document loading progress. It's transparent if document is ready
 * and visible while document is loading. It hides itself some time after loading completes.
 */
class DocumentLoadingStatusView : FrameLayout {
    private var accessibilityAnnounced = false

    private val binding = DocumentIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

    private val indicatorText = binding.text

    init {
        // The view starts invisible until the first progress or completion call.
        alpha = 0f
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setLoadingComplete(success: Boolean) {
        alpha = 1f
        if (success) {
            indicatorText.text = resources.getString(R.string.download_success)
        } else {
            indicatorText.text = resources.getString(R.string.download_failed)
        }
        // Hide after delay
        animate().alpha(0.0f).setStartDelay(HIDE_DELAY_MILLIS).start()
        @Suppress("DEPRECATION")
        announceForAccessibility(indicatorText.text)
        accessibilityAnnounced = false
    }

    @Suppress("DEPRECATION")
    fun setProgress(progressPercent: Int) {
        // This cancels any fade still pending from setLoadingComplete, so a new load stays
        // visible.
        animate().cancel()
        // A value outside 0 to 100, such as -1, hides the view instead of showing a percent.
        if (progressPercent < 0 || progressPercent > 100) {
            alpha = 0f
        } else {
            indicatorText.text = resources.getString(R.string.downloading, progressPercent)
            alpha = 1f
            if (!accessibilityAnnounced) {
                announceForAccessibility(resources.getString(R.string.accessibility_downloading))
                accessibilityAnnounced = true
            }
        }
    }

    companion object {
        private const val HIDE_DELAY_MILLIS: Long = 2000
    }
}
