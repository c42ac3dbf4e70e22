/*
 * Plugs the webinar floating controller into the shared floating service, and flags
 * FloatingPipController when the service is destroyed while the app is not in the foreground.
 */
package com.selvedex.video.meeting.webinar.pip

import com.selvedex.foundation.app.ApplicationState
import com.selvedex.video.meeting.common.floating.BaseFloatingService
import com.selvedex.video.meeting.common.floating.FloatingViewHost

class WebinarPipService : BaseFloatingService() {
    override fun createFloatingController(): FloatingViewHost {
        return WebinarFloatingController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!ApplicationState.getInstance().isInForeground()) {
            FloatingPipController.setDestroyedInBackground(true)
        }
    }
}
