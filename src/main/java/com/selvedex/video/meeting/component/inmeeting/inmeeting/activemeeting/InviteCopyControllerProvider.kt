/*
 * Factory callable returning a fresh InviteCopyController on each invocation.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import com.selvedex.video.meeting.component.inmeeting.invite.InviteCopyController

internal object InviteCopyControllerProvider : Function0<InviteCopyController> {
    override fun invoke() = InviteCopyController()
}
