/*
 * Contact picker that reuses the invite-participants screen to choose one contact and one dialable
 * number. It finishes with a result holding "name" and "phoneNumber". A tap drops RC_EXT numbers:
 * if one number is left it finishes at once, if several are left it opens a field dialog that
 * lists them with type labels, and if none are left it finishes with a null number. The dialog's
 * confirm callback finishes using the selectedContact saved by that tap.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.callout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.IRcvPhoneNumber
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.video.meeting.component.inmeeting.invite.InviteParticipantAdapter
import com.selvedex.video.meeting.component.inmeeting.invite.InviteParticipantsActivity
import app.meeting.util.MeetingUtil

class RcvCallOutInviteParticipantActivity : InviteParticipantsActivity(), FieldDialogCallback {

    override fun createSelectorAdapter(): InviteParticipantAdapter {
        return CallOutContactAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.select_contact)
    }

    override fun onItemClick(view: View, position: Int) {
        // An item that is not an IRcvContact gives null here, which leads to a result with a null
        // name and a null number.
        selectedContact = selectorAdapter.getItem(position) as? IRcvContact
        // Extension numbers cannot be dialed out
        val phones = selectedContact?.getPhoneNumbers()?.filter {
            // Comparing with false also drops null entries and entries with a null type, since
            // those give null, not false.
            it?.type?.contentEquals("RC_EXT") == false
        }
        if (!phones.isNullOrEmpty()) {
            if (phones.size == 1) {
                finishWithResult(selectedContact?.displayName, phones[0].data)
            } else {
                showPhoneNumberPicker(phones)
            }
        } else {
            finishWithResult(selectedContact?.displayName, null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Next is hidden because picking completes on a single tap.
        menu.findItem(R.id.menu_next)?.isVisible = false
        return true
    }

    override fun onConfirmed(field: AbstractField) {
        // The value is the raw number that showPhoneNumberPicker attached to the list item.
        finishWithResult(selectedContact?.displayName, (field as FieldItem).getValue())
    }

    /**
     * Cancelling keeps the picker open so another contact can be tapped.
     */
    override fun onCancelled(field: AbstractField) {
    }

    override fun getHintRes() = R.string.search

    private fun showPhoneNumberPicker(phones: List<IRcvPhoneNumber>) {
        val field = FieldItem(
            FieldId.INVITE_USER_FIELD_ID, 0, false,
            true, R.string.choose_phone_number, false
        )

        field.setListItems(
            phones.map { phone ->
                val typeLabel = MeetingUtil.getPhoneNumberTypeLabel(this, phone.type)
                val displayText = getString(R.string.phone_type_with_number, typeLabel, phone.data)

                // The label with the type is shown, and the bare number is the value returned on
                // confirm.
                ListItem(displayText, phone.data)
            }.toTypedArray()
        )

        DialogFragmentLauncher.showFieldDialog(
            supportFragmentManager,
            field, 0, R.string.cancel,
            null
        )
    }

    /**
     * Always reports RESULT_OK, even when the number is null.
     */
    private fun finishWithResult(displayName: String?, number: String?) {
        val intent = Intent()
        intent.putExtra("name", displayName)
        intent.putExtra("phoneNumber", number)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Set on each tap and read later by onConfirmed.
     */
    private var selectedContact: IRcvContact? = null
}
