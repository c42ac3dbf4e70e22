package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.SlidableView

/**
 * If slidableView is null or its params are not MarginLayoutParams, every update does nothing.
 */
class HandOffLayoutUpdater(private val context: Context, private val slidableView: SlidableView?) {

    fun updateLayoutForConfiguration(newConfig: Configuration) {
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        val layoutParams = slidableView?.layoutParams as? ViewGroup.MarginLayoutParams

        // On notched screens only the top margin changes; the width is left as it was.
        if (ResourceUtils.hasNotch(context)) {
            layoutParams?.topMargin = if (isLandscape) {
                // Set top margin for landscape
                ResourceUtils.getDimensionPixel(context, R.dimen.dimen_16dp)
            } else {
                // Set top margin for portrait
                ResourceUtils.getDimensionPixel(context, R.dimen.dimen_128dp)
            }
        } else {
            // Check if the layout is landscape and width is sufficient
            val isScreenWidthSufficient = ScreenUtils.getScreenWidth(context) >= context.resources.getDimension(R.dimen.meeting_bottom_dialog_landscape_width)
            // The landscape width is capped at the dialog dimension only when the screen is at
            // least that wide. Otherwise the panel takes the full screen width with the portrait
            // margin.
            if (isLandscape && isScreenWidthSufficient) {
                // Set width and top margin for landscape
                layoutParams?.width = context.resources.getDimension(R.dimen.meeting_bottom_dialog_landscape_width).toInt()
                layoutParams?.topMargin = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_16dp)
            } else {
                // Set full width and top margin for portrait or insufficient width
                layoutParams?.width = ScreenUtils.getScreenWidth(context)
                layoutParams?.topMargin = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_128dp)
            }
        }
    }
}
