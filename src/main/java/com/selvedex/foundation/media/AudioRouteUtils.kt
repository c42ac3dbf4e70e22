package com.selvedex.foundation.media

import android.content.Context
import android.content.DialogInterface
import app.meeting.VideoFeatureAccess

/**
 * Both calls go through VideoFeatureAccess.getRouter(); a null router gives false.
 */
object AudioRouteUtils {

    /**
     * Shows the dialog through the router.
     *
     * @return the router's result, or false if no router is available
     */
    @JvmStatic
    fun showIfAvailable(context: Context, listener: DialogInterface.OnDismissListener?): Boolean {
        // With no router, nothing is shown and the result is false.
        return VideoFeatureAccess.router?.showDismissibleDialog(
            context,
            listener,
        ) ?: false
    }

    /**
     * Returns the router's flag, or false if no router is available.
     */
    @JvmStatic
    fun isAvailable() = VideoFeatureAccess.router?.isMeetingEnabled() ?: false
}
