/*
 * Lets the user pick fax recipients from all contacts or by typing numbers, then returns the
 * selection to the fragment that launched it. launch passes earlier picks and typed numbers as
 * extras, and createSelectionConfig reads them back under the same keys. The filter accepts only
 * typed numbers that the telephony check says can receive a fax. onNextSelected checks every
 * recipient the same way and sets RESULT_OK only when all pass; otherwise a dialog explains the
 * problem and the screen stays open.
 */
package com.selvedex.foundation.contacts.selection.selector

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.foundation.contacts.selection.AbstractContactSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.phone.telephony.common.TelephonyCheckHelper
import com.selvedex.widgets.tokenautocomplete.Contact

/**
 * UnifiedContact based Fax phone number selector
 */
class FaxPhoneSelectorActivity : AbstractContactSelectionActivity() {

    /**
     * Typed text becomes a token only when canSendFax returns 0, so emergency, international and
     * all other codes are rejected.
     */
    private class FaxPhoneNumberFilter : ContactMatcher {
        override fun matches(text: String, data: Any?): Boolean {
            // 0 means the number can receive a fax
            return TelephonyCheckHelper.getInstance().canSendFax(text) == 0
        }
    }

    private val faxPhoneFilter = FaxPhoneNumberFilter()

    override fun createSelectionConfig(): ContactSelectionConfig {
        return ContactSelectionConfig(
            EContactQueryType.ALL_CONTACT_WITHOUT_PAGING,
            EUnifiedContactSelectorFeature.NEW_FAX,
            faxPhoneFilter,
            preSelectedContacts = intent.getParcelableArrayListExtra<Contact>("selected_contacts"),
            preEnterPhoneNumbers = intent.getStringArrayListExtra("pre_entered_phone_number"),
            sourceType = SelectionAction.NEW_FAX
        )
    }

    /**
     * The result goes back under "selected_contacts", the same key launch writes, so the caller
     * can pass it in again next time. When validation fails no result is set and the activity
     * stays open.
     */
    override fun onNextSelected() {
        val selectedContacts = this.selectedContacts
        if (validateRecipients(selectedContacts)) {
            setResult(
                Activity.RESULT_OK,
                Intent().also { intent ->
                    intent.putExtra("selected_contacts", ArrayList(selectedContacts))
                }
            )
            finish()
        }
    }

    /**
     * Validate that all recipients are eligible to receive a fax.  Alert the user if any of them aren't.
     */
    private fun validateRecipients(selectedContacts: List<Contact>): Boolean {
        // An emergency number stops the check at once with its own dialog. Other problems are
        // collected over the whole list so that one dialog is shown at the end.
        var invalid = false
        var international = false
        for (contact in selectedContacts) {
            val result = TelephonyCheckHelper.getInstance().canSendFax(contact.phone)
            when (result) {
                0 -> Unit
                // Emergency (N911) number
                232 -> {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.cannot_send_fax)
                        .setMessage(getString(R.string.cannot_send_fax_n911_message, contact.phone, contact.phone))
                        .setPositiveButton(R.string.ok, null)
                        .show()
                    // Returning here skips the remaining contacts and the summary dialogs below.
                    return false
                }
                // International number
                233 -> {
                    international = true
                }
                else -> invalid = true
            }
        }
        // An invalid number outranks an international one: with one contact returning 233 and
        // another returning any other non-zero code, only the invalid-recipient dialog appears.
        if (invalid) {
            // Singular or plural follows the number of selected contacts, not the number of
            // invalid ones, so one bad number among three gives the plural message.
            if (selectedContacts.size == 1) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.invalid_recipient)
                    .setMessage(R.string.invalid_recipient_message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            } else {
                AlertDialog.Builder(this)
                    .setTitle(R.string.invalid_recipients)
                    .setMessage(R.string.invalid_recipients_message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        } else if (international) {
            AlertDialog.Builder(this)
                .setTitle(R.string.cannot_send_international_fax)
                .setMessage(R.string.cannot_send_international_fax_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
        // False when any recipient was invalid or international. For example, results [0, 233]
        // show the international dialog and return false.
        return !(invalid || international)
    }

    companion object {
        private const val TAG = "FaxPhoneSelectorActivity"

        /**
         * Start FaxPhoneSelectorActivity
         * @param fragment startActivityForResult
         * @param requestCode startActivityForResult
         * @param selectedContacts The contacts that were previously selected to receive a fax.
         * @param preEnteredNumbers pre-entered phone numbers
         */
        @JvmStatic
        fun launch(fragment: Fragment, requestCode: Int, selectedContacts: ArrayList<Contact>?, preEnteredNumbers: ArrayList<String>?) {
            // Null selectedContacts and null or empty preEnteredNumbers are left out of the
            // intent, so the config reads null for them.
            val intent = Intent(fragment.context, FaxPhoneSelectorActivity::class.java).apply {
                selectedContacts?.let {
                    putExtra("selected_contacts", it)
                }
                preEnteredNumbers?.let {
                    if (it.isNotEmpty()) {
                        putExtra("pre_entered_phone_number", it)
                    }
                }
            }
            // Started for a result through the fragment, so the picked contacts go back to that
            // fragment with requestCode.
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
