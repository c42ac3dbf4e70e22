/*
 * A floating-view service whose floating content is a meeting preview widget, built with this
 * service as its argument.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview

import com.selvedex.video.meeting.common.floating.BaseFloatingService
import com.selvedex.video.meeting.common.floating.FloatingViewHost

class MeetingPreviewService : BaseFloatingService() {

    override fun createFloatingController(): FloatingViewHost {
        return MeetingPreviewFloatingWidget(this)
    }

}
