package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees

import com.selvedex.core.video.IEventAttendeesViewModel
import base.BaseView

/**
 * View contract for an attendee list: renders an attendees view model, optionally in full, and
 * toggles loading.
 */
interface AttendeesView : BaseView {
    fun showAttendees(viewModel: IEventAttendeesViewModel?, showAll: Boolean)
    fun setLoadingVisible(visible: Boolean)
}
