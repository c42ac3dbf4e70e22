/*
 * Fades a view out as the scroll fraction grows: alpha is one minus the interpolated fraction, so
 * an interpolated 0 is fully opaque and 1 invisible.
 */
package com.selvedex.foundation.contacts.profile.header

import android.view.View
import android.view.animation.Interpolator

class ActionViewFader(
    private val mActionView: View,
    private val mInterpolator: Interpolator
) : ScrollOffsetListener {
    override fun onOffsetChanged(verticalOffset: Int, fraction: Float) {
        val alphaF = 1 - mInterpolator.getInterpolation(fraction)
        mActionView.alpha = alphaF
    }
}
