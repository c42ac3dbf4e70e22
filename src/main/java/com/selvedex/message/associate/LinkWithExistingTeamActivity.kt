/*
 * Lets the user pick an existing team from a team-only search and links it to an event. The event
 * id, title and reply emails come from the intent. The title and emails feed a suggestion
 * fragment, which is shown while the search query is empty. Submitting passes the first selected
 * item's id to the view model. Its LiveData result hides the progress dialog and, on success,
 * opens the linked conversation and finishes this screen.
 */
package com.selvedex.message.associate

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.ELocalSearchType
import com.selvedex.message.flip2glip.contacts.ContactsFilterSelectorActivity
import com.selvedex.message.messages.MessageNavigator
import model.ContactListItem

class LinkWithExistingTeamActivity : ContactsFilterSelectorActivity() {
    /**
     * Null until showLocalFragment finds or adds the fragment; before then, applyQuery leaves it
     * alone.
     */
    private var suggestedTeamFragment: SuggestedTeamFragment? = null

    private lateinit var meetingAssociateViewModel: MeetingAssociateViewModel

    private var eventId: String = ""
    private var eventTitle: String = ""
    private var replyEmails: ArrayList<String> = ArrayList()

    private fun handleLinkResult(result: LinkTeamResult) {
        // The dialog is hidden on both outcomes; on failure the screen stays open for another
        // choice.
        hideProgressDialog()
        if (result.result) {
            MessageNavigator.openMeetingLinkedConversation(result.groupId, this)
            finish()
        }
    }

    override fun applyQuery(newCompletionText: String) {
        super.applyQuery(newCompletionText)
        // An empty query shows the suggestions. Any typed text hides them, so only search matches
        // stay in view.
        suggestedTeamFragment?.run {
            if (newCompletionText.isEmpty()) {
                supportFragmentManager.beginTransaction().show(this).commit()
            } else {
                supportFragmentManager.beginTransaction().hide(this).commit()
            }
        }
    }

    override fun getSearchType(): ELocalSearchType {
        return ELocalSearchType.LOCAL_SEARCH_TEAMS
    }

    override fun isSelectionEnabled(): Boolean {
        return false
    }

    override fun isSectionHeaderEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.link_with_existing_team_activity
    }

    override fun showLocalFragment() {
        super.showLocalFragment()
        // A fragment already under this tag is reused instead of adding a second copy, for example
        // one the fragment manager restored after recreation.
        val fragment = supportFragmentManager.findFragmentByTag(SUGGEST_TAG) as? SuggestedTeamFragment
        fragment?.let {
            suggestedTeamFragment = fragment
            return
        }
        // Takes eventTitle and replyEmails as they are at this point, so handleIntent must already
        // have filled them.
        val suggestedTeamFragment = SuggestedTeamFragment.newInstance(eventTitle, replyEmails)
        supportFragmentManager.beginTransaction()
            .replace(R.id.suggested_team_container, suggestedTeamFragment, SUGGEST_TAG)
            .commit()
        this.suggestedTeamFragment = suggestedTeamFragment
    }

    override fun onSubmit() {
        super.onSubmit()
        // Only the first selected item is linked. With nothing selected, no link request is made.
        getSelectableItemsViewModel().items.firstOrNull()?.let { item ->
            val contactItem = ContactListItem.toContactListItem(item)
            meetingAssociateViewModel.linkTeam(eventId, contactItem.getId())
        }
    }

    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            eventId = intent.getStringExtra("event_id") ?: ""
            eventTitle = intent.getStringExtra("event_title") ?: ""
            // Falls back to an empty list when the extra is missing or not an ArrayList. The cast
            // does not check element types.
            replyEmails = intent.getSerializableExtra("reply_emails") as? ArrayList<String> ?: ArrayList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        meetingAssociateViewModel = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory())
            .get(MeetingAssociateViewModel::class.java)
        meetingAssociateViewModel.linkResult.observe(this, Observer {
            handleLinkResult(it)
        })
    }

    companion object {
        private const val SUGGEST_TAG = "SUGGEST"
    }
}
