/*
 * Declares the callbacks a PMI meeting-sharing screen receives: meeting creation and type changes,
 * the invite link with its enabled state, model updates, messages, and bottom-sheet lists for
 * meeting and share options.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import base.BaseView
import com.selvedex.core.common.EMeetingType
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel

/**
 * View contract for PMI meeting sharing. onMeetingCreated takes a nullable URL.
 */
interface PmiMeetingShareView : BaseView {
    fun onMeetingCreated(
        meetingId: String,
        invitationUrl: String?,
        meetingType: EMeetingType
    )
    fun onMeetingTypeChanged(meetingType: EMeetingType)
    /**
     * Unlike onMeetingCreated, this link is non-null and comes with a flag for whether the invite
     * control is enabled.
     */
    fun updateInviteLink(invitationUrl: String, enabled: Boolean)
    fun showMeetingOptions(bottomItemList: ArrayList<BottomItemModel>)
    fun onRcvModelUpdated(data: RcvModel)
    fun showMessage(errorMessage: String?)
    fun showShareOptions(bottomItemList: ArrayList<BottomItemModel>)
    fun onMeetingTypeSelected(meetingType: EMeetingType, meetingTypeName: String)
}
