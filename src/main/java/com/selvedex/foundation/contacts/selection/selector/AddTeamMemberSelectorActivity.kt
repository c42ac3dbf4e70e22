/*
 * A screen for adding members to an existing group, given by a group id in the launching intent,
 * with typed text accepted only as an email address. On "next" it blocks touch and passes the
 * chosen tokens to the invite presenter. The overridden callbacks then carry the list onward:
 * sendContactInvites checks person types, and showTypeCheckedContacts either asks whether to
 * convert to a team or invites directly. showInvitedContacts then opens the convert-to-team flow
 * or adds the ids to the group. Each request blocks touch, and each error dialog unblocks it. A
 * created group ends the screen with RESULT_OK and the group id.
 */
package com.selvedex.foundation.contacts.selection.selector

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.debug.ui.DebugNavigator
import com.attofficeathand.android.R
import com.selvedex.common.utils.ContactValidator
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EGroupType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContactItem
import com.selvedex.core.IGroup
import com.selvedex.core.IMemberViewModel
import com.selvedex.core.MyProfileInformation
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.person.invite.InvitePeoplePresenter
import com.selvedex.foundation.contacts.selection.AbstractInviteMembersSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import app.crumb.ModelProvider
import app.binding.ContactsToolbarBinding

class AddTeamMemberSelectorActivity : AbstractInviteMembersSelectionActivity(),
    MemberSelectorView, ModelProvider {
    private lateinit var appBarViewBinding: ContactsToolbarBinding
    /**
     * Stays null until showMemberViewModel runs. While null, canProceed falls back to the typed
     * text, and the user counts as not a guest.
     */
    private var memberViewModel: IMemberViewModel? = null
    /**
     * Set true only by the dialog's convert button and false on the direct-invite path.
     * showInvitedContacts reads it to choose the flow.
     */
    private var convertToTeam = false

    private val selectorPresenter: MemberSelectorPresenter? by lazy { MemberSelectorPresenter(this) }
    private val invitePresenter: InvitePeoplePresenter? by lazy { InvitePeoplePresenter(this) }

    /**
     * -1 means no id was passed, which onCreate asserts against.
     */
    private var groupId = -1L
    private var groupType: EGroupType = EGroupType.MULTI_USER_GROUP
    private var source: String? = null

    private val contactFilter: ContactMatcher = ContactTextFilter()

    /**
     * Read once, when the instance is built, from the profile's invite permission.
     */
    private val contactQueryType = if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
        EContactQueryType.ALL_CONTACT
    } else {
        EContactQueryType.GLIP_CONTACT
    }

    override fun showInvitedContacts(contacts: ArrayList<Contact>?) {
        if (convertToTeam) {
            // Touch is released before handing off to the convert-to-team screen.
            setTouchBlocked(false)
            ContactNavigator.startConvertToTeam(
                this,
                groupId,
                contacts,
                source,
                false
            )
        } else {
            // Touch stays blocked here until a result callback arrives: an error dialog releases
            // it, and a created group finishes the screen.
            selectorPresenter?.addMembers(ContactUtils.getContactIds(contacts))
        }
    }

    /**
     * Returns the id to the fragment that started this screen through launch.
     */
    private fun finishWithGroupId(groupId: Long) {
        val intent = Intent()
        intent.putExtra(GROUP_ID_EXTRA, groupId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun getAutoCompleteView(): ContactsAutoCompleteView = appBarViewBinding.contactAutoCompleteView

    override fun onNextSelected() {
        // A failed permission check returns before touch is blocked.
        if (!AppUtil.checkAppPermissions(this@AddTeamMemberSelectorActivity)) {
            return
        }

        setTouchBlocked(touchBlocked = true)
        invitePresenter?.invitePersonsByContacts(getAutoCompleteView().objects)
        ContactAnalytics.logMemberAdded(groupType)
    }

    override fun sendContactInvites(contacts: ArrayList<IContactItem>) {
        invitePresenter?.checkPersonTypes(contacts)
    }

    override fun showPermissionDenied() {
        setTouchBlocked(false)
        AlertDialog.Builder(this)
            .setTitle(R.string.cannot_add_member)
            .setMessage(R.string.contacts_add_team_member_without_permission_message)
            .setPositiveButton(
                R.string.ok
            ) { _, _ ->
                finish()
            }
            .show()
    }

    override fun showAddMembersError(numberOfMembersAdded: Int) {
        setTouchBlocked(false)
        // The count picks the plural form. With 1 the singular title is used, and the message
        // wording depends on whether the group is a team.
        val title = resources.getQuantityString(R.plurals.contacts_add_member_failed_title, numberOfMembersAdded)
        val messageResId = if (groupType == EGroupType.TEAM_GROUP) {
            R.plurals.contacts_add_team_member_failed_message
        } else {
            R.plurals.contacts_add_group_member_failed_message
        }
        val message = resources.getQuantityString(messageResId, numberOfMembersAdded)
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.ok, null).show()
    }

    override fun showEmailTaken() {
        setTouchBlocked(touchBlocked = false)
        AlertDialog.Builder(this)
            .setTitle(R.string.cannot_add_member)
            .setMessage(R.string.cannot_add_member_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showInvalidCount(invalidCount: Int) {
        // Reuses the add-members error dialog, with the invalid count as its quantity.
        showAddMembersError(invalidCount)
    }

    override fun showGroupCreated(group: IGroup) {
        finishWithGroupId(group.id)
    }

    override fun onContactIdRemoved(contactId: Long) {
        AlertDialog.Builder(this)
            .setTitle(R.string.cannot_add_member)
            .setMessage(R.string.add_member_failed_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showAddMemberConfirmDialog(contactList: ArrayList<IContactItem>) {
        val countOfMember = contactList.size
        // The dialog text is pluralised by the number of contacts. Both buttons block touch again
        // before inviting, and only the convert button sets convertToTeam.
        val title = resources.getQuantityString(R.plurals.add_new_member, countOfMember)
        val message = resources.getQuantityString(
            R.plurals.add_new_member_for_group_message, countOfMember
        )
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.convert_to_team) { _, _ ->
                setTouchBlocked(touchBlocked = true)
                convertToTeam = true
                invitePresenter?.invitePersons(contactList)
            }.setNegativeButton(
                R.string.add_to_this_group
            ) { _, _ ->
                setTouchBlocked(touchBlocked = true)
                invitePresenter?.invitePersons(contactList)
            }.show()
    }

    override fun showMemberViewModel(viewModel: IMemberViewModel?) {
        memberViewModel = viewModel
    }

    override fun showTypeCheckedContacts(contactList: ArrayList<IContactItem>) {
        // The dialog is offered only for multi-user groups when the user is not known to be a
        // guest; a null view model counts as not a guest. Touch is released so the dialog can be
        // answered. Any other case invites at once.
        if (groupType == EGroupType.MULTI_USER_GROUP && memberViewModel?.isCurrentUserGuest != true) {
            setTouchBlocked(touchBlocked = false)
            showAddMemberConfirmDialog(contactList)
        } else {
            convertToTeam = false
            invitePresenter?.invitePersons(contactList)
        }
    }

    /**
     * keptContactIds comes from the exclusion ids passed to launch and may be null.
     */
    override fun createSelectionConfig() = ContactSelectionConfig(
        contactType = contactQueryType,
        feature = EUnifiedContactSelectorFeature.MESSAGE_ADD_MEMBER,
        validation = contactFilter,
        keptContactIds = intent.getLongArrayExtra("kept_contacts"),
        sourceType = SelectionAction.ADD_TEAM_MEMBER
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appBarViewBinding = ContactsToolbarBinding.bind(appBarView)

        intent?.let { intent ->
            groupId = intent.getLongExtra(GROUP_ID_EXTRA, -1L)
            // A missing group-type extra keeps the MULTI_USER_GROUP default.
            groupType = EnumExtras.getEnumExtra(
                intent,
                EGroupType::class.java,
                GROUP_TYPE_EXTRA
            ) ?: groupType
            source = intent.getStringExtra(SOURCE_EXTRA)
        }
        // The group still loads after a failed assertion, with id -1.
        DebugNavigator.assertTrue("The group id should be valid.", groupId != -1L)
        selectorPresenter?.loadGroup(groupId)
    }

    override fun canProceed(): Boolean {
        val targets = getAutoCompleteView().objects
        return if (targets.isNullOrEmpty() || memberViewModel == null) {
            getAutoCompleteView().text?.isNotEmpty() ?: return false
        } else {
            true
        }
    }

    private class ContactTextFilter : ContactMatcher {
        override fun matches(text: String, extra: Any?) = ContactValidator.isValidEmail(text)
    }

    override fun getModel() = CrumbModel("Messages", "Add Member")

    companion object {
        // Public because the caller reads it from the result intent, unlike the two private keys.
        const val GROUP_ID_EXTRA = "group_id"
        private const val GROUP_TYPE_EXTRA = "group_type"
        private const val SOURCE_EXTRA = "source"

        @JvmStatic
        fun launch(
            fragment: Fragment,
            groupId: Long,
            groupType: EGroupType,
            source: String,
            exclusionIds: LongArray?
        ) {
            val intent = Intent(fragment.requireContext(), AddTeamMemberSelectorActivity::class.java)
            intent.run {
                putExtra(GROUP_ID_EXTRA, groupId)
                EnumExtras.putEnumExtra(this, GROUP_TYPE_EXTRA, groupType)
                putExtra("kept_contacts", exclusionIds)
                putExtra(SOURCE_EXTRA, source)
            }
            // The result goes to the fragment's onActivityResult under request code 12.
            fragment.startActivityForResult(intent, 12)
        }
    }
}
