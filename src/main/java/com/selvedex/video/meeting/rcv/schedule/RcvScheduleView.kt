/*
 * Extends the base view, conversation data and fragment callback contracts with scheduling
 * callbacks that render loaded settings, refresh join fields, report a scheduled meeting or a
 * failure, and finish with a result.
 */
package com.selvedex.video.meeting.rcv.schedule

import base.BaseView
import ui.ConversationDataView
import base.FragmentCallbacks

/**
 * Screen contract for scheduling: each callback renders the settings model it is given.
 */
interface RcvScheduleView : BaseView, ConversationDataView, FragmentCallbacks {
    fun onLoaded(settings: RcvScheduleSettingsModel)
    fun updateJoinFields(settings: RcvScheduleSettingsModel)
    fun showScheduleFields(settings: RcvScheduleSettingsModel, delegators: List<String>)
    fun applyModelToFields(settings: RcvScheduleSettingsModel, isMoreOption: Boolean)
    fun onMeetingScheduled(model: RcvScheduledMeetingModel)
    fun onScheduleRequested(addTeamName: Boolean)
    fun onScheduleFailed()
    fun finishWithResult()
}
