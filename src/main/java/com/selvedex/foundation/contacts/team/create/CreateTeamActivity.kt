/*
 * Builds a team from a name, a team type and member tokens held in a chips view, starting from
 * intent extras or saved state. createTeam shows progress and then either creates the team at once
 * through the superclass presenter or first sends the members through InvitePeoplePresenter. That
 * invite route ends either in showInvitedContacts, which creates the team, or in an error callback
 * that dismisses progress. showTeamCreated closes the screen, returning the new group id when the
 * intent action was CREATE_TEAM_FOR_RESULT and opening the team conversation otherwise.
 */
package com.selvedex.foundation.contacts.team.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IContactItem
import com.selvedex.core.IGroup
import com.selvedex.core.ISelectedContact
import com.selvedex.core.MyProfileInformation
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactListUpdater
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.person.invite.InvitePeopleDisplay
import com.selvedex.foundation.contacts.person.invite.InvitePeoplePresenter
import com.selvedex.foundation.contacts.selection.ContactSelectionViewModel
import com.selvedex.foundation.contacts.selection.toContact
import com.selvedex.foundation.contacts.team.ConvertToTeamActivity
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import com.tokenautocomplete.TokenCompleteTextView

open class CreateTeamActivity : ConvertToTeamActivity(), InvitePeopleDisplay {

    companion object {
        const val KEY_SELECTED_CONTACTS = "selected_contacts"
        private const val KEY_CONTACT_LIST = "contact_list"

        @JvmStatic
        fun createIntent(context: Context?, teamName: String?, emails: ArrayList<String>?): Intent {
            val intent = Intent(context, CreateTeamActivity::class.java)
            if (!teamName.isNullOrEmpty()) {
                intent.putExtra("team_name", teamName)
            }
            if (!emails.isNullOrEmpty()) {
                intent.putStringArrayListExtra("emails", emails)
            }
            return intent
        }
    }

    /**
     * Handles invites only; team creation itself goes through super.presenter.
     */
    private val presenter by lazy {
        InvitePeoplePresenter(this)
    }

    private var contactSelectionViewModel: ContactSelectionViewModel? = null
    private var intentAction: String? = null

    private var membersChipsView: ContactsAutoCompleteView? = null

    private fun setupMembersView() {
        val membersView = findViewById<View>(R.id.members_item_view)
        membersView.setOnClickListener(this)
        membersChipsView = membersView.findViewById(R.id.members_chips_view)
        // Gives the tappable members row the chips view's description, so screen readers announce
        // that description for the whole row.
        membersView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = membersChipsView?.contentDescription
            }
        }
    }

    /**
     * NewInstanceFactory builds the view model with its no-argument constructor, and the store
     * keeps it across recreation.
     */
    private fun initViewModel() {
        contactSelectionViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            ContactSelectionViewModel::class.java
        )
    }

    /**
     * Selects contacts for the given emails and, in the callback, turns the results into member
     * tokens.
     */
    private fun loadEmailContacts(emails: ArrayList<String>) {
        contactSelectionViewModel?.selectContactsByEmail(emails, object : ContactSelectionViewModel.SelectionCallback {
            override fun onContactsSelected(
                selectedContactList: ArrayList<ISelectedContact>,
                emailContacts: ArrayList<ISelectedContact>?
            ) {
                val contactList = arrayListOf<Contact>()
                selectedContactList?.let { contactList.addAll(it.map { contact -> contact.toContact() }.filterNotNull()) }
                // The second list, emailContacts, is added only when employees may invite people,
                // while selectedContactList is always added. Contacts whose toContact is null are
                // dropped.
                if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                    emailContacts?.let { contactList.addAll(it.map { contact -> contact.toContact() }.filterNotNull()) }
                }
                addContactTokens(contactList)
            }
        })
    }

    /**
     * Open so subclasses can change how members are picked; the current tokens and the invite mode
     * are passed along.
     */
    protected open fun openMembersSelector() {
        ContactNavigator.startTeamMembersSelector(
            this,
            selectedContacts,
            useInvitePresenter()
        )
    }

    private fun configureMembersView() {
        // Makes the chips display-only, with no typed text, no token taps and no clicks; members
        // change through the selector opened from the row.
        membersChipsView?.apply {
            preventFreeFormText(true)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.None)
            isClickable = false
            isLongClickable = false
        }
    }

    private fun createTeamWith(contactList: ArrayList<Contact>) {
        // A null result becomes an empty array, so creation proceeds with no member ids.
        val contactIds = ContactUtils.getContactIds(contactList) ?: longArrayOf()
        super.presenter.createTeamWithMembers(
            teamNameText,
            selectedTeamType,
            contactIds
        )
    }

    /**
     * Final step of the invite route: the contacts the presenter invited become the team's
     * members.
     */
    override fun showInvitedContacts(invitedContacts: ArrayList<Contact>) {
        createTeamWith(invitedContacts)
    }

    /**
     * Like the other error callbacks here, this one dismisses progress and shows a dialog; the
     * team is not created.
     */
    override fun showEmailTaken() {
        dismissProgress()
        ContactNavigator.showInviteErrorDialog(this)
    }

    private fun inviteContacts(contactList: ArrayList<Contact>) {
        // An empty list ends the flow with only progress dismissed; createTeam never calls this
        // with an empty list.
        if (contactList.isEmpty()) {
            dismissProgress()
            return
        }
        presenter.invitePersonsByContacts(contactList)
    }

    /**
     * Hands the contacts to the presenter's type check instead of inviting them directly;
     * showTypeCheckedContacts passes checked contacts on to invitePersons.
     */
    override fun sendContactInvites(contacts: ArrayList<IContactItem>) {
        presenter.checkPersonTypes(contacts)
    }

    override fun showInviteError() {
        dismissProgress()
        ContactNavigator.showInvalidEmailDialog(this)
    }

    override fun showTypeCheckedContacts(contacts: ArrayList<IContactItem>?) {
        presenter.invitePersons(contacts)
    }

    override fun showInvalidCount(size: Int) {
        dismissProgress()
        ContactNavigator.showCannotInviteDialog(this)
    }

    override fun showNotInvitable(contacts: ArrayList<IContactItem>?) {
        dismissProgress()
        // Removes the blocked contacts from the tokens, so a later attempt does not include them
        // again.
        membersChipsView?.let {
            ContactListUpdater.removeContacts(it, contacts)
        }
        ContactNavigator.showBlockedInviteEmailsDialog(this, contacts)
    }

    override fun showNoPermission() {
        dismissProgress()
        ContactNavigator.showCannotInviteGuestsDialog(this)
    }

    override fun showPartiallyInvitable(contacts: ArrayList<IContactItem>?) {
        dismissProgress()
        membersChipsView?.let {
            ContactListUpdater.removeContacts(it, contacts)
        }
        ContactNavigator.showBlockedInviteAggregationDialog(this, contacts)
    }

    /**
     * Progress stays visible until showTeamCreated or an invite error callback dismisses it. With no
     * members, or when invites are off, the team is created directly.
     */
    override fun createTeam() {
        showProgress()
        if (useInvitePresenter() && selectedContacts.isNotEmpty()) {
            inviteContacts(selectedContacts)
        } else {
            createTeamWith(selectedContacts)
        }
        // Logged as soon as creation starts, before any result or error arrives.
        ContactAnalytics.logTeamCreated(selectedTeamType)
    }

    override fun showTeamCreated(team: IGroup) {
        dismissProgress()
        // For a result-style launch, the caller receives the new group's id instead of being taken
        // to the conversation.
        if (TextUtils.equals("CREATE_TEAM_FOR_RESULT", intentAction)) {
            setResult(
                RESULT_OK,
                Intent().apply { putExtra("group_id", team.getId()) }
            )
        } else {
            MessageNavigator.openGroupConversation(team, this, "Contact Screen", false)
        }
        finish()
    }

    protected open fun useInvitePresenter() = true

    protected val selectedContacts: ArrayList<Contact>
        get() = ArrayList(membersChipsView?.objects ?: arrayListOf())

    fun addContactTokens(contactList: List<Contact>?) {
        // Tokens are added one at a time; a null list adds nothing.
        contactList?.forEach { membersChipsView?.addObjectSync(it) }
    }

    fun clearMembersView() {
        membersChipsView?.resetView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the members selector
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // Clearing first makes the selector's result replace the members instead of adding
                // to them.
                clearMembersView()
                addContactTokens(data?.getParcelableArrayListExtra(KEY_SELECTED_CONTACTS))
                invalidateOptionsMenu()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (TextUtils.equals("CREATE_TEAM_FOR_RESULT", intentAction)) {
            // Reports cancellation with group_id 0 before the normal back handling closes the
            // screen.
            setResult(RESULT_CANCELED, Intent().apply {
                putExtra("group_id", 0L)
            })
        }
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.members_item_view) {
            openMembersSelector()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModel()
        setupMembersView()
        configureMembersView()
        // Saved tokens take priority. Intent extras are read only on a fresh start, and
        // intentAction is set only there.
        if (savedInstanceState != null) {
            addContactTokens(savedInstanceState.getParcelableArrayList(KEY_CONTACT_LIST))
        } else {
            intent.run {
                if (hasExtra(KEY_SELECTED_CONTACTS)) {
                    addContactTokens(getParcelableArrayListExtra<Contact>(KEY_SELECTED_CONTACTS))
                }
                if (hasExtra("team_name")) {
                    // A prefilled name also moves focus to the name field.
                    setTeamNameText(getStringExtra("team_name") ?: "")
                    focusTeamNameField()
                }
                if (hasExtra("emails")) {
                    loadEmailContacts(getStringArrayListExtra("emails") ?: arrayListOf())
                }
                intentAction = action
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Tokens are saved under KEY_CONTACT_LIST and read back in onCreate.
        outState.putParcelableArrayList(KEY_CONTACT_LIST, selectedContacts)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // The passed id is ignored; this activity's own layout is always set.
        super.setContentView(R.layout.contacts_create_team_activity)
    }

    override fun getCrumbModel(): CrumbModel {
        return CrumbModel("Contacts", "Create Team")
    }
}
