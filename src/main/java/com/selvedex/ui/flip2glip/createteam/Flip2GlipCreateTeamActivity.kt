/*
 * Runs a team-creation screen prefilled from an email: the email id, subject and recipient list
 * arrive as intent extras, the subject becomes the default team name and the recipients go to the
 * presenter. fillTeamName and setEmailAddresses read lateinit fields, so they depend on
 * loadEmailExtras having run inside super.onCreate. Tapping create either blocks on any invalid
 * contact or sends the valid emails to the presenter. The presenter reports back through the
 * dialog methods, each of which hides the progress dialog first. Success sets RESULT_OK before the
 * base class handles the new group.
 */
package com.selvedex.ui.flip2glip.createteam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.IGroup
import com.selvedex.ui.contacts.ContactNavigator
import com.selvedex.ui.contacts.team.create.CreateTeamActivity
import com.selvedex.uikit.utils.AlertDialogs
import com.selvedex.widgets.tokenautocomplete.Contact

class Flip2GlipCreateTeamActivity : CreateTeamActivity(), Flip2GlipCreateTeamView {
    private lateinit var flip2GlipCreateTeamPresenter: Flip2GlipCreateTeamPresenter
    /**
     * Stays 0 when the intent or the extra is missing.
     */
    private var emailId = 0L
    private lateinit var emailSubject: String
    private lateinit var emailAddresses: ArrayList<String>

    override fun openContactPicker() {
        ContactNavigator.pickContacts(this, getSelectedContacts(), false)
    }

    /**
     * Each extra falls back to a default: 0, an empty subject or an empty list, so the lateinit
     * fields are always set once this runs.
     */
    override fun loadEmailExtras(intent: Intent?) {
        super.loadEmailExtras(intent)
        emailId = intent?.getLongExtra("flip_to_glip_email_id", 0L) ?: 0L
        emailSubject = intent?.getStringExtra("flip_to_glip_email_subject")
            ?: ""
        emailAddresses =
            intent?.getStringArrayListExtra("flip_to_glip_email_to_lists")
                ?: arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fillTeamName()
        initPresenter()
        // initPresenter must come first, since the presenter field is lateinit.
        flip2GlipCreateTeamPresenter.setEmailAddresses(emailAddresses)
    }

    override fun onContactsSelected(contacts: ArrayList<Contact>) {
        addContacts(contacts)
    }

    override fun onCreateTeamClicked() {
        // A single invalid contact blocks the whole creation, so by the else branch every selected
        // contact is valid and the filter in collectValidEmails keeps them all.
        if (hasInvalidContacts()) {
            showNoPermissionDialog()
        } else {
            val validEmails = collectValidEmails()
            flip2GlipCreateTeamPresenter.createTeam(
                emailId,
                "",
                teamName,
                validEmails,
                teamType
            )
        }
    }

    override fun onGroupCreated(group: IGroup?) {
        // Set before super so the result is already in place if the base handling finishes the
        // activity.
        setResult(Activity.RESULT_OK)
        super.onGroupCreated(group)
    }

    /**
     * Unlike the no-permission alerts, the flip and email-not-found dialogs close the screen when
     * the user taps OK.
     */
    override fun showFlipFailedDialog() {
        hideProgressDialog()
        AlertDialog.Builder(this)
            .setTitle(R.string.unable_to_flip)
            .setMessage(R.string.create_team_success_flip_failed_content)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    override fun showNoPermissionDialog() {
        hideProgressDialog()
        AlertDialogs.showAlert(
            this,
            getString(R.string.cannot_invite),
            getString(R.string.no_permission_to_invite, getString(R.string.brand_name))
        )
    }

    override fun showInvitePermissionDialog() {
        hideProgressDialog()
        AlertDialogs.showAlertRes(
            this,
            R.string.cannot_invite,
            R.string.invite_without_permission_message
        )
    }

    override fun showEmailNotFoundDialog() {
        hideProgressDialog()
        AlertDialog.Builder(this)
            .setTitle(R.string.unable_to_flip)
            .setMessage(R.string.flip_failed_for_email_not_found_error)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    private fun initPresenter() {
        flip2GlipCreateTeamPresenter = Flip2GlipCreateTeamPresenter(this)
    }

    /**
     * The cursor goes after the subject text; an empty subject leaves an empty field with the
     * cursor at 0.
     */
    private fun fillTeamName() {
        findViewById<EditText>(R.id.team_name_edit_view).apply {
            setText(emailSubject)
            setSelection(emailSubject.length)
        }
    }

    /**
     * A null selection yields an empty list.
     */
    private fun collectValidEmails(): ArrayList<String> {
        val validEmails = ArrayList<String>()
        getSelectedContacts()?.let {
            for (contact in it) {
                if (contact.isValid) {
                    validEmails.add(contact.email)
                }
            }
        }
        return validEmails
    }

    /**
     * False for a null or empty selection.
     */
    private fun hasInvalidContacts(): Boolean {
        getSelectedContacts()?.let {
            for (contact in it) {
                if (!contact.isValid) {
                    return true
                }
            }
        }
        return false
    }

    companion object
}
