/*
 * Lets the user pick team members in a token input, then either creates a private team through
 * TeamCreatePresenter or hands the chosen e-mail addresses back to the caller. Whether the
 * launching intent carried a team name decides the branch. With a name, tapping next blocks touch
 * and asks the presenter to create the team; the presenter answers through the CreateTeamView
 * callbacks below, and each of them unblocks touch. Without a name, the valid e-mails are returned
 * at once as the activity result.
 */
package com.selvedex.message.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import app.binding.ContactsToolbarBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.ContactValidator
import com.selvedex.core.EContactQueryType
import com.selvedex.core.ETeamType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IGroup
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.selection.AbstractContactSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.foundation.contacts.team.create.TeamCreatePresenter
import com.selvedex.foundation.contacts.team.create.CreateTeamView
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView

class CreateTeamMemberSelectionActivity : AbstractContactSelectionActivity(), CreateTeamView {
    /**
     * Accepts typed text as a contact only when it is a valid e-mail address; the tag is ignored.
     * It is passed as the selection config's validation.
     */
    class EmailContactFilter : ContactMatcher {
        override fun matches(text: String, tag: Any?): Boolean {
            return ContactValidator.isValidEmail(text)
        }
    }

    private val presenter by lazy { TeamCreatePresenter(this) }
    private val contactFilter = EmailContactFilter()
    /**
     * Set only by readIntentExtras from "extra_team_name". While it is null or empty, hasTeamName
     * is false and the activity returns e-mails instead of creating a team.
     */
    private var teamName: String? = null
    /**
     * Bound in onCreate after super.onCreate. Before that, autoCompleteView is null and every
     * access through it is skipped.
     */
    private var binding: ContactsToolbarBinding? = null

    /**
     * Only ids are sent to the presenter, so tokens with ids 5, 0 and 9 become [5, 9].
     */
    private fun createTeam(name: String, contacts: List<Contact>) {
        // Contacts without an id (e.g. typed e-mail addresses) are left out
        presenter.createTeamWithMembers(name, ETeamType.PRIVATE_TEAM, contacts.filter { it.id != 0L }.map { it.id }.toLongArray())
    }

    private fun hasTeamName(): Boolean {
        return !teamName.isNullOrEmpty()
    }

    /**
     * Keeps only tokens whose email passes validation. With no view or no tokens, the result is
     * still RESULT_OK with an empty "team_member_emails" list.
     */
    private fun finishWithSelectedEmails() {
        val extras = arrayListOf<String>()
        autoCompleteView?.objects?.filter { ContactValidator.isValidEmail(it.email) }
            ?.forEach {
                extras.add(it.email)
            }
        val intent = Intent()
        intent.putStringArrayListExtra("team_member_emails", extras)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun readIntentExtras(intent: Intent?) {
        if (intent != null) {
            teamName = intent.getStringExtra("extra_team_name")
        }
    }

    /**
     * Returns without blocking touch when the permission check reports false. Touch is blocked
     * before branching, and each presenter callback unblocks it.
     */
    override fun onNextSelected() {
        if (AppUtil.checkAppPermissions(this) == false) {
            return
        }
        setTouchBlocked(true)
        if (hasTeamName()) {
            // The ?: return only satisfies the null check; hasTeamName has already ensured a name.
            autoCompleteView?.objects?.let { createTeam(teamName ?: return, it) }
        } else {
            finishWithSelectedEmails()
        }
    }

    fun onEmptyCallback() {}

    /**
     * With a team name only GLIP_CONTACT entries are queried, otherwise ALL_COLLABORATION_CONTACT.
     * remove_pre_enter_email defaults to true when the intent lacks it.
     */
    override fun createSelectionConfig(): ContactSelectionConfig {
        return ContactSelectionConfig(
            contactType = if (hasTeamName()) {
                EContactQueryType.GLIP_CONTACT
            } else {
                EContactQueryType.ALL_COLLABORATION_CONTACT
            },
            feature = EUnifiedContactSelectorFeature.CREATE_MESSAGE_TEAM,
            validation = contactFilter,
            preEnterEmails = intent.getStringArrayListExtra("pre_entered_email"),
            preSelectedContacts = intent.getParcelableArrayListExtra("selected_contacts"),
            sourceType = SelectionAction.CREATE_TEAM,
            removePreEnterEmailWhenNoInvitePermission = intent.getBooleanExtra(
                "remove_pre_enter_email",
                true
            )
        )
    }

    override fun canProceed() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ContactsToolbarBinding.bind(this.getContentView())

        autoCompleteView?.apply {
            // The hint mentions e-mail addresses only when the profile allows employees to invite
            // people.
            setHint(if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                R.string.enter_names_or_email_addresses
            } else {
                R.string.enter_names
            })
            // On next, previous or the members action id, the keyboard is hidden and the list is
            // told the selection changed, but only when there is no team name. Returning false
            // leaves the event unconsumed, so the view's default handling still runs.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_PREVIOUS ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == R.integer.members_edit_ime_action_id
                ) {
                    if (!hasTeamName()) {
                        KeyboardUtil.hideKeyboardFromWindow(v.context, v.windowToken)
                        contactListView.onSelectionChanged()
                    }
                }
                false
            }
        }
    }

    /**
     * Unblocks touch and shows a one-button dialog with the name_already_in_use title and message.
     * The activity stays open, so next can be pressed again.
     */
    override fun onClear() {
        setTouchBlocked(false)

        AlertDialog.Builder(this)
            .setTitle(R.string.name_already_in_use)
            .setMessage(R.string.name_already_in_use_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * On success the selected valid e-mails are still returned as the activity result before
     * finishing.
     */
    override fun showTeamCreated(team: IGroup) {
        setTouchBlocked(false)
        finishWithSelectedEmails()
    }

    /**
     * Unblocks touch only; the error code is not used.
     */
    override fun onSelect(errorCode: Int) {
        setTouchBlocked(false)
    }

    override fun onRefresh() {
        setTouchBlocked(false)
    }

    /**
     * Unblocks touch and shows the team_create_unsuccessful dialog; the activity stays open.
     */
    override fun onTop() {
        setTouchBlocked(false)

        AlertDialog.Builder(this)
            .setTitle(R.string.team_create_unsuccessful)
            .setMessage(R.string.team_create_unsuccessful_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onLoaded() {
        setTouchBlocked(false)
        DialogUtils.showSimpleDialog(this)
    }

    /**
     * Read through the binding on each access, so it stays null until onCreate binds the layout.
     */
    private val autoCompleteView: ContactsAutoCompleteView?
        get() = binding?.contactAutoCompleteView
}
