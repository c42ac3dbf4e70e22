/*
 * Opens the contact profile of a tapped participant in a past meeting's details list, looking that
 * participant up by the clicked row's position in the meeting model.
 */
package com.selvedex.ui.meetings.rcv.recents.details

import android.view.View

import com.selvedex.core.ContactType
import com.selvedex.ui.contacts.ContactNavigator
import com.selvedex.ui.meetings.rcv.recents.RecentsMeetingModel
import com.selvedex.ui.meetings.rcv.recents.RecentsParticipantModel
import com.selvedex.widgets.recyclerview.OnItemClickListener

internal class ParticipantClickListener(
    private val model: RecentsMeetingModel,
    private val activity: RecentsMeetingsDetailsActivity
) : OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        // The position indexes model.participants, the same list the activity hands to the
        // adapter, so rows and entries line up one to one.
        val participantInfo: RecentsParticipantModel =
            model.participants.get(position)
        val personId = participantInfo.personId
        // A participant without a personId is skipped, so tapping that row does nothing.
        if (personId != null) {
            ContactNavigator.showContactProfile(activity, personId, ContactType.GLIP)
        }
    }
}
