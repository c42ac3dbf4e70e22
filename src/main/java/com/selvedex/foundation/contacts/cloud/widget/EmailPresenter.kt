/*
 * Holds the email rows being edited for one contact and mirrors their labels into a label
 * controller indexed by row position. Call loadEmails before anything else; it sorts the emails by
 * the contact type, syncs the controller, hands the list to the view and appends one blank row. A
 * row counts as blank when its data is null or empty, whatever its label. addEmail reuses the last
 * blank row before appending, and getFilledEmails returns the non-blank rows.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.core.IEmailAddress
import com.selvedex.core.common.EContactLabelType
import com.selvedex.core.common.IContactLabelListUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.toSourceType
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.foundation.contacts.profile.util.ContactLabelSorter
import com.selvedex.uikit.utils.Logger2
import kotlin.Pair as ValuePair

class EmailPresenter(private val emailView: EmailView) {

    private var type: EContactType? = null
    private val emails = mutableListOf<IEmailAddress>()
    private var labelController: IContactLabelListUiController? = null

    private fun createLabelController(type: EContactType): IContactLabelListUiController? =
        ControllerFacade.createContactLabelListUi(type.toSourceType(), EContactLabelType.EMAIL)

    fun isEmpty(email: IEmailAddress): Boolean {
        return email.data.isNullOrEmpty()
    }

    /**
     * Returns null at or past the end, so setEmailLabel leaves the list untouched for such an
     * index; the controller is still given the label.
     */
    private fun getEmailAt(index: Int): IEmailAddress? {
        return if (index >= emails.size) null else emails[index]
    }

    fun setEmailLabel(index: Int, label: String) {
        val email = getEmailAt(index)
        email?.type = label

        labelController?.set(index, label)
    }

    fun removeEmail(index: Int) {
        labelController?.remove(index)
        emails.removeAt(index)
        emailView.onEmailRemoved(index)
    }

    fun addEmail(email: String) {
        // findLast picks the last blank row anywhere in the list, which is not necessarily the
        // final row.
        val lastEmail = emails.findLast { isEmpty(it) }
        if (email.isNotEmpty() && lastEmail != null) {
            // replace the last empty email
            lastEmail.data = email
            // Calling again with an empty string appends a new blank row, but only if no blank row
            // remains and a label is free.
            addEmail("")
        } else if (email.isEmpty() && lastEmail != null) {
            // don't add more empty email
        } else {
            var newLabel: String? = null
            labelController?.let {
                newLabel = it.getAvailablePredefinedList(emails.size)?.firstOrNull()
            }
            if (newLabel != null) {
                val newEmail = IEmailAddress.createEmailAddress()
                newEmail.type = newLabel
                newEmail.data = email
                emails.add(newEmail)
                // Registers the new row's label at its list index so the controller slots keep
                // matching the rows.
                labelController?.set(emails.size - 1, newEmail.type)

                emailView.onEmailInserted(emails.size - 1)
            } else {
                Logger2.e(TAG, "(EmailPresenter.kt:127) addField Can't add more email")
            }
        }
    }

    fun getFilledEmails(): List<IEmailAddress> =
        emails.filter { !isEmpty(it) }

    companion object {
        private const val TAG = "EmailPresenter"
        private const val CUSTOM_LABEL = "custom"
    }

    fun isCustomLabel(label: String): Boolean {
        return label == CUSTOM_LABEL
    }

    fun getCustomLabel(index: Int): String {
        return labelController?.getCustomLabel(index) ?: ""
    }

    /**
     * The row's custom text, if any, goes first and the custom entry goes last, with the
     * predefined labels free at this index in between.
     */
    fun getLabelOptions(context: Context, index: Int): List<ValuePair<String, String>> {
        val result = mutableListOf<ValuePair<String, String>>()
        labelController?.getAvailablePredefinedList(index)?.forEach { label ->
            val emailLabel = ContactLabelHelper.getInstance().getEmailLabel(type, label)
            result.add(ValuePair(label, emailLabel))
        }
        if (labelController?.isSupportCustomLabel == true) {
            if (getCustomLabel(index).isNotEmpty()) {
                labelController?.getCustomLabel(index)?.let {
                    result.add(0, ValuePair(it, it))
                }
            }
            result.add(ValuePair(CUSTOM_LABEL, context.getString(R.string.custom_label)))
        }
        return result
    }

    fun loadEmails(type: EContactType, list: List<IEmailAddress>) {
        this.type = type
        this.emails.clear()
        this.emails.addAll(list)
        // The sort runs before the controller is filled so that each slot index matches the sorted
        // row order. The email objects are shared with the caller's list and edited in place.
        ContactLabelSorter.sortEmails(type, this.emails)

        labelController = createLabelController(type)
        labelController?.let {
            this.emails.forEachIndexed { index, iEmail ->
                it.set(index, iEmail.type)
            }
        }
        // The view receives the presenter's own list, so later inserts and removals change it
        // before the matching callback fires.
        emailView.showEmails(this.emails)

        addEmail("")
    }
}
