package com.selvedex.message.flip2glip.createteam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.ETeamType
import com.selvedex.core.IGroup
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.team.create.CreateTeamActivity
import com.selvedex.widgets.tokenautocomplete.Contact

/**
 * Creates a team from an email's subject and recipients.
 */
class Flip2GlipCreateTeamActivity : CreateTeamActivity(), CreateTeamView {

    private lateinit var flip2GlipCreateTeamPresenter: Flip2GlipCreateTeamPresenter
    private var emailId: Long = 0
    private lateinit var emailSubject: String
    private lateinit var emailAddresses: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // emailSubject and emailAddresses are lateinit and assigned only in parseIntent. They must
        // be set before the next lines run, or reading them throws.
        super.onCreate(savedInstanceState)
        fillTeamNameFromSubject()
        // The presenter is lateinit, so it has to be created before checkEmails is called.
        initPresenter()

        flip2GlipCreateTeamPresenter.checkEmails(emailAddresses)
    }

    /**
     * Initializes the team name from the email subject.
     */
    private fun fillTeamNameFromSubject() {
        val nameTextView = findViewById<EditText>(R.id.team_name_edit_view)
        nameTextView.setText(emailSubject)
        // Puts the cursor at the end of the prefilled subject.
        nameTextView.setSelection(emailSubject.length)
    }

    /**
     * Initializes the presenter for this activity.
     */
    private fun initPresenter() {
        flip2GlipCreateTeamPresenter = Flip2GlipCreateTeamPresenter(this)
    }

    /**
     * Parses the incoming Intent
     */
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)

        // Missing extras become 0, an empty subject and an empty list, never null.
        emailId = intent?.getLongExtra(EXTRA_EMAIL_ID, 0) ?: 0
        emailSubject = intent?.getStringExtra(EXTRA_EMAIL_SUBJECT) ?: ""
        emailAddresses = intent?.getStringArrayListExtra(
            EXTRA_EMAIL_TO_LISTS
        ) ?: arrayListOf()
    }

    override fun useInvitePresenter(): Boolean {
        return false
    }

    /************************* view interface ************************/

    /**
     * After pressing "Create Team" at top action, this function will be invoked.
     */
    override fun createTeam() {
        // A single non-selectable contact blocks creation. When this check passes, every contact
        // is selectable, so getSelectedEmails returns all of their emails.
        if (hasUnselectedContacts()) {
            showNoAuthority()
        } else {
            showProgressDialog()
            val emails = getSelectedEmails()
            val teamName: String = getTeamNameText()
            val teamDescription = "" // now we do not have description for this team.
            val teamType: ETeamType = getSelectedTeamType()
            flip2GlipCreateTeamPresenter.createTeam(
                emailId,
                teamDescription,
                teamName,
                emails,
                teamType
            )
        }
    }

    /**
     * Checks whether any contact is not selectable.
     * @return true if there are unselected contacts.
     */
    private fun hasUnselectedContacts(): Boolean {
        // An empty contact list returns false, so creation goes ahead.
        for (contact in selectedContacts) {
            if (!contact.isSelectable) {
                return true
            }
        }
        return false
    }

    /**
     * Get selectable contacts' emails.
     * @return a list of selected emails.
     */
    private fun getSelectedEmails(): ArrayList<String> {
        val emails = ArrayList<String>()
        for (contact in selectedContacts) {
            if (contact.isSelectable) {
                emails.add(contact.email)
            }
        }
        return emails
    }

    override fun showTeamCreated(team: IGroup) {
        // A result reaches the caller only if it is set before the activity finishes, so it is set
        // ahead of the parent's handling.
        setResult(Activity.RESULT_OK)
        super.showTeamCreated(team)
    }

    /**
     * The progress dialog is hidden first. Pressing OK closes the activity.
     */
    override fun showCreateFail() {
        hideProgressDialog()

        AlertDialog.Builder(this)
            .setTitle(R.string.unable_to_flip)
            .setMessage(R.string.create_team_success_flip_failed_content)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    /**
     * Same handling as showCreateFail, with a different message.
     */
    override fun showEmailNotFound() {
        hideProgressDialog()

        AlertDialog.Builder(this)
            .setTitle(R.string.unable_to_flip)
            .setMessage(R.string.flip_failed_for_email_not_found_error)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    override fun showNoAuthority() {
        hideProgressDialog()
        ContactNavigator.showCannotInviteGuestsDialog(this)
    }

    /**
     * Shows the same dialog as showNoAuthority.
     */
    override fun showNoInvitePermission() {
        hideProgressDialog()
        ContactNavigator.showCannotInviteGuestsDialog(this)
    }

    override fun showInvitees(invitees: ArrayList<Contact>) {
        addContactTokens(invitees)
    }

    companion object {
        const val TAG = "Flip2GlipCreateTeamActivity"

        /**
         * the email id that flip2glip will use to create a team.
         */
        const val EXTRA_EMAIL_ID = "flip_to_glip_email_id"

        /**
         * the email subject, which serves as default team name for this team.
         */
        const val EXTRA_EMAIL_SUBJECT = "flip_to_glip_email_subject"

        /**
         * the recipient email addresses as a string array.
         */
        const val EXTRA_EMAIL_TO_LISTS = "flip_to_glip_email_to_lists"
    }
}
