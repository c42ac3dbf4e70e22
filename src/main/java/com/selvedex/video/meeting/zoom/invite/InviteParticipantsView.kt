/*
 * Declares the callbacks a screen provides: taking a new view model, hearing whether an invite
 * succeeded, and closing itself.
 */
package com.selvedex.video.meeting.zoom.invite

import base.BaseView
import com.selvedex.core.video.IInviteParticipantWithZoomViewModel

interface InviteParticipantsView : BaseView {
    fun updateViewModel(viewModel: IInviteParticipantWithZoomViewModel)
    fun onInviteFinished(success: Boolean)
    fun close()
}
