package com.selvedex.video.meeting.rcv.schedule

import base.BaseView
import ui.ConversationDataView
import base.FragmentCallbacks

/**
 * Screen contract for scheduling. settingsModel is the state each callback renders, and
 * shouldFetch tells updateSettings whether to load more data.
 */
interface RcvScheduleView : BaseView, ConversationDataView, FragmentCallbacks {
    fun showScheduleSettings(settingsModel: RcvScheduleSettingsModel)
    fun showEditSettings(settingsModel: RcvScheduleSettingsModel)
    fun showInviteesSelected(settingsModel: RcvScheduleSettingsModel, invitees: List<String>)
    fun refresh()
    fun onMeetingCreated(meetingModel: RcvScheduledMeetingModel)
    fun setLoading(isLoading: Boolean)
    fun onScheduleFailed()
    fun updateSettings(settingsModel: RcvScheduleSettingsModel, shouldFetch: Boolean)
}
