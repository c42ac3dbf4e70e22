/*
 * Two flags track the floating window: showing is set by addPip and cleared by removePip, and
 * destroyedInBackground marks a shown window the system dropped. The window counts as visible only
 * when it is shown and not dropped, and as pending when it is shown but dropped. showPendingWindow
 * restarts the service and clears that mark.
 */
package com.selvedex.video.meeting.webinar.pip

import android.content.Context
import android.content.Intent
import com.selvedex.uikit.base.BaseApplication

/** Shows the webinar's floating window (WebinarPipService) and brings it back after the system dropped it in the background. */
object FloatingPipController {
    private var showing = false
    private var destroyedInBackground = false

    @JvmStatic
    fun addPip(context: Context) {
        showing = true
        destroyedInBackground = false
        context.startService(Intent(context, WebinarPipService::class.java))
    }

    @JvmStatic
    fun removePip() {
        showing = false
        destroyedInBackground = false
        val context = BaseApplication.getInstance()
        context.stopService(Intent(context, WebinarPipService::class.java))
    }

    @JvmStatic
    fun isPipShowing(): Boolean = showing && !destroyedInBackground

    @JvmStatic
    fun setDestroyedInBackground(destroyed: Boolean) {
        destroyedInBackground = destroyed
    }

    fun hasPendingWindow(): Boolean = showing && destroyedInBackground

    fun showPendingWindow(context: Context) = addPip(context)
}
