/*
 * Screen contract the options presenter drives: showing meeting info, reporting save errors,
 * pushing updated passwords and closing the screen.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.options

import com.selvedex.core.rcv.IMeetingInfoModel
import base.BaseView
import base.FragmentCallbacks

interface MeetingOptionsView : BaseView, FragmentCallbacks {
    fun showMeetingInfo(infoModel: IMeetingInfoModel)
    fun showSaveError()
    fun finish()
    fun updateMeetingPassword(password: String, isForcedSync: Boolean = false)
}
