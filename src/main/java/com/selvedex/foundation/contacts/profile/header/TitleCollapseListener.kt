/*
 * Ties scrolling to the title header: the interpolated fraction drives the title's morph. Once the
 * offset passes the title's distance from baseTop, the overshoot shifts the aligned views; past
 * paddingTop it also shifts the title and the views below it. A shift that is not positive resets
 * those translations to 0. baseTop is 0 until it is set.
 */
package com.selvedex.foundation.contacts.profile.header

import android.view.View
import android.view.animation.Interpolator
import kotlin.math.abs

class TitleCollapseListener(
    private val mTitleView: ProfileTitleTextView,
    private val mAlignViews: List<View>,
    private val mBottomViews: List<View>,
    private val mInterpolator: Interpolator
) : ScrollOffsetListener {
    var baseTop = 0

    override fun onOffsetChanged(verticalOffset: Int, fraction: Float) {
        val expandValue = mInterpolator.getInterpolation(fraction)
        mTitleView.fraction = expandValue

        // With baseTop 100, title top 160 and offset -90: 90 - 60 = 30 for the aligned views; a
        // paddingTop of 8 then moves the title 22.
        val toAlignTop = abs(verticalOffset) - abs(mTitleView.top - baseTop)

        if (toAlignTop > 0) {
            mAlignViews.forEach {
                it.translationY = toAlignTop.toFloat()
            }
        } else {
            mAlignViews.forEach {
                it.translationY = 0f
            }
        }

        val bottomTranslateY = toAlignTop - mTitleView.collapsedTitleTranslateY

        if (bottomTranslateY > 0) {
            mTitleView.translationY = bottomTranslateY
            mBottomViews.forEach {
                it.translationY = bottomTranslateY
            }
        } else {
            mTitleView.translationY = 0f
            mBottomViews.forEach {
                it.translationY = 0f
            }
        }
    }

    /**
     * Named updateBaseTop on the JVM because the property's own setter already takes the name
     * setBaseTop.
     */
    @JvmName("updateBaseTop")
    fun setBaseTop(baseTop: Int) {
        this.baseTop = baseTop
    }
}
