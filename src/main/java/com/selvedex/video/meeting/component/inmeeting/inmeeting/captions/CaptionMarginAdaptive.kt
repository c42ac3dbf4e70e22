/*
 * Computes caption side margins as a fraction of the screen width minus a settable offset. The
 * fraction is 0.17 when ResourceUtils.getBoolean2(context) is true, and zero otherwise.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.captions

import android.content.Context
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils

internal class CaptionMarginAdaptive(
    private val context: Context
) : CaptionMarginHelper() {

    companion object {
        private const val zeroRatio = 0.0f
        private const val wideRatio = 0.17f
    }

    private var offset = 0

    private fun currentRatio(): Float {
        return if (ResourceUtils.getBoolean2(context)) {
            wideRatio
        } else {
            zeroRatio
        }
    }

    private fun getScreenWidth() = ScreenUtils.getScreenWidth(context)

    /**
     * Example: width 1080, offset 80 and ratio 0.17 give (1000*0.17)=170 on the left and 250 on
     * the right. With ratio zero the margins are 0 and 80.
     */
    override fun getLeftMargin() = ((getScreenWidth() - offset) * currentRatio()).toInt()

    // The right side also takes the extra offset on top of the proportional margin.
    override fun getRightMargin() = getLeftMargin() + offset

    fun setOffset(offset: Int) {
        this.offset = offset
    }
}
