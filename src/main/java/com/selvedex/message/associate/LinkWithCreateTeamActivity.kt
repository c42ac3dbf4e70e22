/*
 * Reuses the team-creation screen to link a newly created team to an event. The event id comes
 * from the intent. Once the team is created, the view model links it, and the LiveData result
 * decides whether to open the linked conversation and close this screen.
 */
package com.selvedex.message.associate

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.IGroup
import com.selvedex.foundation.contacts.team.create.CreateTeamActivity
import com.selvedex.message.messages.MessageNavigator

class LinkWithCreateTeamActivity : CreateTeamActivity() {
    private lateinit var meetingAssociateViewModel: MeetingAssociateViewModel

    /**
     * Stays empty when the intent has no event_id extra; linkTeam is then called with an empty id.
     */
    private var eventId: String = ""

    private fun initViewModel() {
        meetingAssociateViewModel = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory())
            .get(MeetingAssociateViewModel::class.java)
        // With this activity as owner, results are delivered only while it is started. A false
        // result leaves the screen open, and nothing further happens.
        meetingAssociateViewModel.linkResult.observe(this, Observer {
            handleLinkResult(it)
        })
    }

    private fun handleLinkResult(result: LinkTeamResult) {
        if (result.result) {
            MessageNavigator.openMeetingLinkedConversation(result.groupId, this)
            finish()
        }
    }

    override fun showTeamCreated(team: IGroup) {
        meetingAssociateViewModel.linkTeam(eventId, team.id)
    }

    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            eventId = intent.getStringExtra("event_id") ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    companion object
}
