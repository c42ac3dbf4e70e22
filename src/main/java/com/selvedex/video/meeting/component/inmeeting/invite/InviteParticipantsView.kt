/*
 * Callbacks the invite presenter uses to hand search results, the send outcome and close requests
 * back to the screen.
 */
package com.selvedex.video.meeting.component.inmeeting.invite

import com.selvedex.core.rcv.IInviteParticipantViewModel
import base.BaseView

interface InviteParticipantsView : BaseView {
    fun onParticipantsUpdated(viewModel: IInviteParticipantViewModel)
    fun onInviteResult(result: Boolean, invitedContactIds: List<Long>)
    fun onCloseRequested()
}
