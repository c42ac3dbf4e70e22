/*
 * Turns a ContactModel into intents for the Android contacts app. insertIntent and editIntent both
 * wrap the Bundle from buildExtras, which maps the name, company, job title and notes to
 * ContactsContract.Intents.Insert extras and packs website, phone and email rows into one DATA
 * list of ContentValues. A ContactModel can be filled from an IProfileViewModel or from a single
 * number. The string labels kept in its phone and email pairs become ContactsContract type codes
 * only when the extras are built.
 */
package com.selvedex.foundation.contacts.profile.util

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import com.selvedex.core.IProfileViewModel
import com.selvedex.foundation.contacts.profile.ContactModel

/**
 * Builder for Android contact intent.
 */

object ContactIntentBuilder {

    private const val CONTACTS_URI_PREFIX = "content://com.android.contacts/contacts/"
    /**
     * Key of the boolean extra that buildExtras always sets to true on every intent built here.
     */
    private const val EXTRA_FINISH_ON_SAVE_COMPLETED = "finishActivityOnSaveCompleted"

    /**
     * Lowercase labels matched exactly, with case, by emailTypeCode; phone labels use the separate
     * uppercase values checked in phoneTypeCode.
     */
    private const val TYPE_HOME = "home"
    private const val TYPE_WORK = "work"
    private const val TYPE_OTHER = "other"
    private const val TYPE_MOBILE = "mobile"

    @JvmStatic
    fun insertIntent(contactModel: ContactModel): Intent {
        // With no data URI, the action and the raw-contacts MIME type alone pick the new-contact
        // editor, which is prefilled from the extras.
        return Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtras(buildExtras(contactModel))
        }
    }

    /**
     * putExtra replaces any NAME that buildExtras set from the first and last name, so a null name
     * clears it rather than keeping the model's name.
     */
    @JvmStatic
    fun buildIntentWithName(name: String?, contactModel: ContactModel): Intent =
        insertIntent(contactModel).putExtra(ContactsContract.Intents.Insert.NAME, name)

    @JvmStatic
    fun editIntent(rawContactId: String, contactModel: ContactModel): Intent {
        // Unlike insertIntent, no MIME type is set here; the contact to edit is chosen only by the
        // URI.
        return Intent(Intent.ACTION_EDIT, Uri.parse(CONTACTS_URI_PREFIX + rawContactId)).apply {
            putExtras(buildExtras(contactModel))
        }
    }

    @JvmStatic
    fun buildExtras(contactModel: ContactModel): Bundle {
        return Bundle().apply {
            // Each simple field is added only when it is non-null and non-empty, so a missing
            // field produces no extra at all.
            if (!contactModel.companyName.isNullOrEmpty()) {
                putString(ContactsContract.Intents.Insert.COMPANY, contactModel.companyName)
            }
            if (!contactModel.firstName.isNullOrEmpty() || !contactModel.lastName.isNullOrEmpty()) {
                // The middle name is not used. With first "Ann" and last null, this gives "Ann ",
                // trimmed to "Ann"; with both set, it gives "Ann Lee".
                val fullName = contactModel.firstName.orEmpty() + ' ' + contactModel.lastName.orEmpty()
                putString(ContactsContract.Intents.Insert.NAME, fullName.trim())
            }
            if (!contactModel.jobTitle.isNullOrEmpty()) {
                putString(ContactsContract.Intents.Insert.JOB_TITLE, contactModel.jobTitle)
            }
            if (!contactModel.notes.isNullOrEmpty()) {
                putString(ContactsContract.Intents.Insert.NOTES, contactModel.notes)
            }
            // Add other data.
            val contentValuesList = ArrayList<ContentValues>()

            if (!contactModel.site.isNullOrEmpty()) {
                contentValuesList.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    put(ContactsContract.CommonDataKinds.Website.DATA1, contactModel.site)
                })
            }

            // Add phone numbers.
            contactModel.phoneNumbers.forEach {
                contentValuesList.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    // In each pair, second is the number and first is the label. For example,
                    // ("RC_DID", "555") becomes a phone row of TYPE_WORK.
                    put(ContactsContract.CommonDataKinds.Phone.DATA1, it.second)
                    put(ContactsContract.CommonDataKinds.Phone.TYPE, phoneTypeCode(it.first))
                })
            }

            // Add emails
            contactModel.emails.forEach {
                contentValuesList.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    put(ContactsContract.CommonDataKinds.Email.DATA1, it.second)
                    put(ContactsContract.CommonDataKinds.Email.TYPE, emailTypeCode(it.first))
                })
            }

            // The DATA list is always put, even when empty, so every intent carries it.
            putParcelableArrayList(ContactsContract.Intents.Insert.DATA, contentValuesList)
            // Finish calling page on save complete.
            putBoolean(EXTRA_FINISH_ON_SAVE_COMPLETED, true)
        }
    }

    @JvmStatic
    fun fromProfileViewModel(profileViewModel: IProfileViewModel): ContactModel {
        // Scalar fields are copied as they are, including middleName, which buildExtras never
        // emits.
        val contactName = ContactModel()
        contactName.companyName = profileViewModel.company
        contactName.firstName = profileViewModel.firstName
        contactName.middleName = profileViewModel.middleName
        contactName.lastName = profileViewModel.lastName
        contactName.jobTitle = profileViewModel.jobTitle
        // add site and notes
        contactName.site = profileViewModel.webPage
        contactName.notes = profileViewModel.notes

        // Add emails.
        profileViewModel.emailAddresses.forEach {
            // The view model's type string becomes the label that emailTypeCode later maps.
            contactName.emails.add(it.type to it.data)
        }

        // Add phone numbers.
        profileViewModel.phoneNumberViewModels.forEach {
            // The phone is stored in localCanonical form, not as the view model's raw data.
            contactName.phoneNumbers.add(it.type to it.localCanonical)
        }

        return contactName
    }

    @JvmStatic
    fun fromRcNumber(rcNumber: String): ContactModel {
        val contactName = ContactModel()
        // phoneTypeCode maps "RC_MOBILE" to TYPE_MOBILE, so the single number becomes a mobile
        // entry.
        contactName.phoneNumbers.add("RC_MOBILE" to rcNumber)

        return contactName
    }

    private fun emailTypeCode(type: String): Int {
        // Matching is exact and case-sensitive. "rcEmail" and "work" both map to work, and an
        // unknown label such as "Work" falls to TYPE_OTHER.
        return when (type) {
            "rcEmail", TYPE_WORK -> ContactsContract.CommonDataKinds.Email.TYPE_WORK
            TYPE_HOME -> ContactsContract.CommonDataKinds.Email.TYPE_HOME
            TYPE_MOBILE -> ContactsContract.CommonDataKinds.Email.TYPE_MOBILE
            TYPE_OTHER -> ContactsContract.CommonDataKinds.Email.TYPE_OTHER
            else -> ContactsContract.CommonDataKinds.Email.TYPE_OTHER
        }
    }

    private fun phoneTypeCode(type: String): Int {
        // Only these two labels are recognised. Anything else, including "mobile" or "work",
        // becomes TYPE_OTHER.
        return when (type) {
            "RC_MOBILE" -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
            "RC_DID" -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK
            else -> ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
        }
    }
}
