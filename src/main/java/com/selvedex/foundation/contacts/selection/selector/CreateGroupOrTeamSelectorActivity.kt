/*
 * Drives the recipient picker that starts a new conversation or, when opened from a profile, a new
 * group or team. The user picks contacts or types text in the toolbar's autocomplete view, and
 * onNextSelected blocks touch and hands the tokens to the invite presenter. The overridden
 * callbacks carry the flow on: showInvitedContacts, showTypeCheckedContacts and the dialogs choose
 * between inviting, creating a group through the create delegate, or starting team creation. The
 * fromProfile extra read in onCreate picks the title and the branch in most callbacks, and
 * openGroup or createTeamAndFinish end the screen. Touch stays blocked while presenter work is
 * pending, and callbacks such as showInvitedContacts and showCreateFailed unblock it.
 */
package com.selvedex.foundation.contacts.selection.selector

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.utils.ContactValidator
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContactItem
import com.selvedex.core.IGroup
import com.selvedex.core.MyProfileInformation
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.Analytics
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.person.create.CreateTeamDelegate
import com.selvedex.foundation.contacts.person.create.CreateTeamView
import com.selvedex.foundation.contacts.person.invite.InvitePeoplePresenter
import com.selvedex.foundation.contacts.selection.AbstractInviteMembersSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import app.crumb.ModelProvider
import app.binding.ContactsToolbarBinding

class CreateGroupOrTeamSelectorActivity : AbstractInviteMembersSelectionActivity(), CreateTeamView, ModelProvider {

    /**
     * Bound in onCreate from the superclass's appBarView. The autoCompleteView getter reads
     * through it, so touching the autocomplete view before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appBarViewBinding: ContactsToolbarBinding

    /**
     * Contacts handed in by launch, or null when the extra is absent; in the profile flow they are
     * appended to the user's picks before the group or team is created.
     */
    private var initialMembers: ArrayList<Contact>? = null
    private var fromProfile = false
    /**
     * Both presenters are created on first use with this activity passed in, so neither is built
     * until a flow needs it.
     */
    private val invitePresenterLazy: Lazy<InvitePeoplePresenter> = lazy { InvitePeoplePresenter(this) }
    private val invitePresenter: InvitePeoplePresenter
        get() = invitePresenterLazy.value

    private val createPresenterLazy: Lazy<CreateTeamDelegate> = lazy { CreateTeamDelegate(this) }
    private val createPresenter: CreateTeamDelegate
        get() = createPresenterLazy.value

    /**
     * The email filter lets typed text become a token. kept_contacts holds the IDs of the initial
     * members that launch wrote, and pre_entered_email carries whatever list launch stored under
     * that key.
     */
    override fun createSelectionConfig(): ContactSelectionConfig {
        return ContactSelectionConfig(
            queryType,
            EUnifiedContactSelectorFeature.CREATE_MESSAGE_TEAM,
            contactFilter,
            intent?.getStringArrayListExtra("pre_entered_email"),
            keptContactIds = intent?.getLongArrayExtra("kept_contacts"),
            sourceType = SelectionAction.NEW_GLIP_MESSAGE
        )
    }

    /**
     * Computed once when the activity is constructed, so changing the invite setting while the
     * screen is open does not change the query; the same check chooses the hint in onCreate.
     */
    private val queryType: EContactQueryType =
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            EContactQueryType.ALL_COLLABORATION_CONTACT
        } else {
            EContactQueryType.GLIP_CONTACT
        }

    /**
     * Accepts free text only when it is a valid email, whatever data comes with it.
     */
    private class ContactTextFilter : ContactMatcher {
        override fun matches(text: String, data: Any?): Boolean {
            return ContactValidator.isValidEmail(text)
        }
    }

    private val contactFilter = ContactTextFilter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appBarViewBinding = ContactsToolbarBinding.bind(appBarView)
        // The hint offers email entry only when inviting is allowed, which matches queryType.
        autoCompleteView.setHint(
            if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                R.string.enter_names_or_email_addresses
            } else {
                R.string.enter_names
            }
        )
        // Without an intent nothing is read, so fromProfile stays false and the screen takes the
        // new-message title and branches.
        intent?.let {
            initialMembers = it.getParcelableArrayListExtra(INITIAL_MEMBERS_KEY)
            fromProfile = it.getBooleanExtra(FROM_PROFILE_KEY, false)
            handleShortcutIntent(it)
        }
        title = if (fromProfile) {
            getString(R.string.create_group)
        } else {
            getString(R.string.new_message)
        }
    }

    /**
     * Tracks the launch if this screen was opened from a shortcut.
     */
    private fun handleShortcutIntent(intent: Intent) {
        // A null action, or any action other than the shortcut action, records nothing.
        intent.action?.let {
            val isShortcut = "com.attofficeathand.android.action.SHORTCUT" == it
            if (isShortcut) {
                Analytics.track3DTouchShortcut(3)
            }
        }
    }

    /**
     * Reached once a group exists. From a profile the group conversation simply opens; otherwise
     * it opens with the pre-entered message as a draft, which is null when launch was given none.
     * The screen finishes in both cases.
     */
    override fun openGroup(group: IGroup) {
        if (fromProfile) {
            MessageNavigator.openGroupConversation(group, this, "New message", false)
        } else {
            MessageNavigator.openConversationWithDraft(
                group.id, this, "New message", false,
                false,
                intent?.getStringExtra(PRE_ENTERED_MESSAGE_KEY)
            )
        }
        finish()
    }

    /**
     * Does nothing when the app permission check fails. Otherwise touch is blocked before the
     * presenter starts, so the tokens cannot change mid-request; the later callbacks unblock it.
     */
    override fun onNextSelected() {
        if (!AppUtil.checkAppPermissions(this)) {
            return
        }
        setTouchBlocked(true)
        invitePresenter.invitePersonsByContacts(autoCompleteView.objects)
        ContactAnalytics.logMessageInvitePath("new message")
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Messages", "New Messages")
    }

    override fun canProceed(): Boolean {
        return autoCompleteView.objects?.isNotEmpty() == true || autoCompleteView.text?.isNotEmpty() == true
    }

    private val autoCompleteView: ContactsAutoCompleteView
        get() = appBarViewBinding.contactAutoCompleteView

    companion object {
        private const val FROM_PROFILE_KEY = "from_profile"
        private const val INITIAL_MEMBERS_KEY = "initial_members"
        private const val PRE_ENTERED_MESSAGE_KEY = "pre_entered_message"

        /**
         * Start Create group/team selector activity
         * @param initialMembers need to create a group/team with this members.
         */
        @JvmStatic
        fun launch(context: Context, initialMembers: ArrayList<Contact>?, preEnteredMessage: String?, preEnteredPhoneNumber: ArrayList<String>?, fromProfile: Boolean) {
            // kept_contacts gets the IDs and initial_members the full contacts of the same list,
            // and both are skipped when initialMembers is null. The phone number list goes under
            // the pre_entered_email key that createSelectionConfig reads.
            val intent = Intent(context, CreateGroupOrTeamSelectorActivity::class.java).apply {
                initialMembers?.let {
                    putExtra("kept_contacts", ContactUtils.getContactIds(it))
                    putExtra(INITIAL_MEMBERS_KEY, it)
                }
                if (preEnteredMessage != null) {
                    putExtra(PRE_ENTERED_MESSAGE_KEY, preEnteredMessage)
                }
                if (preEnteredPhoneNumber != null) {
                    putExtra("pre_entered_email", preEnteredPhoneNumber)
                }
                putExtra(FROM_PROFILE_KEY, fromProfile)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Touch is unblocked first because the profile branch waits on a dialog; the other branch
     * blocks it again inside createGroupFromContacts.
     */
    override fun showInvitedContacts(contactList: ArrayList<Contact>) {
        setTouchBlocked(false)
        if (fromProfile) {
            showCreateGroupDialog(contactList)
        } else {
            createGroupFromContacts(contactList)
        }
    }

    /**
     * create a group/team with a list of contacts
     * @param contactList
     */
    private fun createGroupFromContacts(contactList: List<Contact>) {
        setTouchBlocked(true)
        // Only contact IDs go to the delegate. On failure, showGroupNotFound and showCreateFailed
        // unblock touch.
        createPresenter.createGroupFromMembers(ContactUtils.getContactIds(contactList))
    }

    override fun showGroupNotFound(groupId: Long) {
        setTouchBlocked(false)
    }

    override fun showCreateFailed() {
        setTouchBlocked(false)
        ContactNavigator.showOpenGroupFailedDialog(this)
    }

    /**
     * Passes the contacts on for a person-type check; showTypeCheckedContacts handles the checked
     * list.
     */
    override fun sendContactInvites(contacts: ArrayList<IContactItem>) {
        invitePresenter.checkPersonTypes(contacts)
    }

    /**
     * Handles the contacts after their person types are checked.
     */
    override fun showTypeCheckedContacts(contactList: ArrayList<IContactItem>) {
        // In the profile flow every contact is invited at once, with no confirmation dialog.
        if (fromProfile) {
            invitePresenter.invitePersons(contactList)
        } else {
            // For example, with three contacts of which one is not registered, touch is unblocked,
            // the dialog names only that one, and confirming invites all three.
            val needInviteContacts = ContactUtil.filterNonRegisteredContacts(contactList)
            val contactsLength = needInviteContacts.size
            if (contactsLength > 0) {
                setTouchBlocked(false)
                showInviteDialog(needInviteContacts) { dialog, which ->
                    // Pressed invite button
                    setTouchBlocked(true)
                    invitePresenter.invitePersons(contactList)
                }
            } else {
                // When everyone is registered, a contact that is registered but not isExist still
                // sends the whole list through invitePersons. Only when there is no such contact
                // is the group created straight from the list.
                var hasExternalContact = false
                for (contact in contactList) {
                    if (contact.registered && !contact.isExist) {
                        hasExternalContact = true
                        break
                    }
                }
                if (hasExternalContact) {
                    invitePresenter.invitePersons(contactList)
                } else {
                    createGroupFromContacts(ContactUtil.toContacts(contactList))
                }
            }
        }
    }

    /**
     * Show invite dialog to confirm the invitation.
     */
    private fun showInviteDialog(invitingPersons: ArrayList<IContactItem>, buttonClickedListener: DialogInterface.OnClickListener) {
        // The message joins the invitees' names or emails together with the brand name string.
        val inviteTitle = getString(
            R.string.invite_people_message,
            ContactUtil.joinNamesOrEmails(invitingPersons),
            getString(R.string.dynamic_brand_name)
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.invite)
            .setMessage(inviteTitle)
            .setPositiveButton(R.string.invite, buttonClickedListener)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showCreateGroupDialog(contactList: ArrayList<Contact>) {
        val numberOfAddMembers = contactList.count()
        // The plural form follows the number of newly picked contacts and leaves out
        // initialMembers.
        val message = resources.getQuantityString(R.plurals.add_new_member_for_person_message, numberOfAddMembers)

        // The negative button creates a group and the positive button creates a team, and both
        // first append initialMembers to the picks. Dismissing the dialog does neither and leaves
        // touch unblocked.
        AlertDialog.Builder(this)
            .setTitle(R.string.create_group)
            .setMessage(message)
            .setNegativeButton(R.string.create_group) { dialog, which ->
                createGroupFromContacts(mergeWithInitialMembers(contactList))
            }
            .setPositiveButton(R.string.create_team) { dialog, which ->
                createTeamAndFinish(mergeWithInitialMembers(contactList))
            }
            .show()
    }

    /**
     * Team creation goes on in another screen, so this one finishes right after starting it.
     */
    private fun createTeamAndFinish(contactList: ArrayList<Contact>) {
        ContactNavigator.startCreateTeam(this, contactList)
        finish()
    }

    private fun mergeWithInitialMembers(contactList: ArrayList<Contact>): ArrayList<Contact> {
        // Builds a new list and leaves contactList as it is: the picks come first, then
        // initialMembers. For example, [A, B] plus initial [C] gives [A, B, C].
        return ArrayList(contactList).apply { initialMembers?.let { addAll(it) } }
    }
}
