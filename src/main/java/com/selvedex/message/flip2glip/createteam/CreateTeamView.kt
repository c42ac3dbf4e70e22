/*
 * Declares the screen callbacks the create-team presenter drives, adding invitee display and four
 * failure notices to the inherited view contracts.
 */
package com.selvedex.message.flip2glip.createteam

import base.BaseView
import com.selvedex.foundation.contacts.team.create.CreateTeamView as GlipCreateTeamView
import com.selvedex.widgets.tokenautocomplete.Contact

interface CreateTeamView : BaseView, GlipCreateTeamView {

    fun showInvitees(invitees: ArrayList<Contact>)

    fun showCreateFail()

    fun showNoAuthority()

    fun showNoInvitePermission()

    fun showEmailNotFound()

}
