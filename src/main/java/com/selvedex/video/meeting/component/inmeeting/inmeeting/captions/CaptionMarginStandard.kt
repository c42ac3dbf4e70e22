/*
 * Uses the same margin scheme as the adaptive variant, but falls back to 0.1 instead of zero.
 * Captions therefore keep a side inset even when ResourceUtils.getBoolean2(context) is false.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.captions

import android.content.Context
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils

internal class CaptionMarginStandard(
    private val context: Context,
) : CaptionMarginHelper() {

    companion object {
        private const val narrowRatio = 0.1f
        private const val wideRatio = 0.17f
    }

    private var offset = 0

    private fun currentRatio(): Float {
        return if (ResourceUtils.getBoolean2(context)) {
            wideRatio
        } else {
            narrowRatio
        }
    }

    /**
     * Example: width 1000 and offset 0 give 100 per side when false, and 170 per side when true.
     */
    override fun getLeftMargin() = ((ScreenUtils.getScreenWidth(context) - offset) * currentRatio()).toInt()

    // The right side also takes the extra offset on top of the proportional margin.
    override fun getRightMargin() = getLeftMargin() + offset

    fun setOffset(offset: Int) {
        this.offset = offset
    }
}
