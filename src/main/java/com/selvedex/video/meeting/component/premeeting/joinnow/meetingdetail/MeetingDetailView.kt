/*
 * Contract for a meeting detail screen that a presenter drives. It covers the join button and its
 * progress, the loading and send toggles, event display, messages, and a bottom sheet of numbers
 * with a link and a code. It also inherits the detail listener callbacks, the fragment callbacks
 * and the base view contract.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail

import base.BaseView
import base.FragmentCallbacks
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.uikit.base.field.FieldItem

interface MeetingDetailView : MeetingDetailListener, FragmentCallbacks, BaseView {
    fun dismissBottomSheet()
    fun finish()
    fun hideJoinProgress()
    fun onJoinClicked()
    fun setField(field: FieldItem?)
    fun setJoinEnabled(isEnabled: Boolean)
    fun setLoading(isLoading: Boolean)
    fun setSendEnabled(isEnabled: Boolean)
    fun showEvent(event: IJoinNowEvent?, isRefresh: Boolean)
    fun showJoinButton()
    fun showJoinProgress()
    fun showMessage(message: String)

    fun showBottomSheet(numbers: ArrayList<Int>, url: String, code: String, isLongName: Boolean = false)
}
