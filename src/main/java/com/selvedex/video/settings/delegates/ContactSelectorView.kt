/*
 * Declares the callback through which an invite-participant view model reaches the screen.
 */
package com.selvedex.video.settings.delegates

import com.selvedex.core.rcv.IInviteParticipantViewModel
import base.BaseView

interface ContactSelectorView : BaseView {
    fun onViewModelUpdated(viewModel: IInviteParticipantViewModel)
}
