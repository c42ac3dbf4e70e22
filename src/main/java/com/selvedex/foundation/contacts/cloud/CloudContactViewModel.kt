/*
 * Holds one contact being created or edited, validates it, and forwards load, save and delete
 * requests to an edit-contact controller, publishing the results as LiveData. initContact must run
 * first, because saveContact and deleteContact do nothing while no contact is held. Each
 * asynchronous request sets savingData to true, and its callback sets it back to false and then
 * publishes a ready, success or error state. Starting a new contact skips the controller and is
 * ready at once, and the controller is released in onCleared.
 */
package com.selvedex.foundation.contacts.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.attofficeathand.android.R
import com.selvedex.common.utils.ContactValidator
import com.selvedex.core.IContact
import com.selvedex.core.IEditCloudContactCallback
import com.selvedex.core.ILoadContactCallback
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.ContactUtil

class CloudContactViewModel : ViewModel() {
    private val editUiController = ControllerFacade.createEditContactUi()

    private val contactData = MutableLiveData<IContact>()
    private val stateData = MutableLiveData<CloudContactEditState?>()
    private val savingData = MutableLiveData<Boolean>()

    val contactLiveData: LiveData<IContact>
        get() = contactData

    val stateLiveData: LiveData<CloudContactEditState?>
        get() = stateData

    val savingLiveData: LiveData<Boolean>
        get() = savingData

    /**
     * Requires at least one of first name, last name, company or a phone number, so a contact with
     * only a company passes; with no contact held it returns false.
     */
    private fun hasNameOrPhone(): Boolean {
        return contactData.value?.let {
            it.firstName.isNotEmpty() || it.lastName.isNotEmpty() || it.company.isNotEmpty() || it.phoneNumbers.isNotEmpty()
        } ?: false
    }

    /**
     * Fails on the first email the validator rejects; a contact with no emails passes, and no
     * contact held returns false.
     */
    private fun hasValidEmails(): Boolean {
        return contactData.value?.let {
            var hasValidEmail = true
            for (emailAddress in it.emailAddresses) {
                if (!ContactValidator.isValidEmail(emailAddress.data)) {
                    hasValidEmail = false
                    break
                }
            }
            hasValidEmail
        } ?: false
    }

    /**
     * Answers initContact's load request by clearing the saving flag and storing the contact
     * before marking it ready, so the contact is published ahead of the ready state.
     */
    private val loadCallback = object : ILoadContactCallback() {
        override fun onContactLoaded(contact: IContact) {
            savingData.value = false
            contactData.value = contact
            stateData.value = CloudContactReadyState
        }
    }

    // Error codes: 0 = success, 64 = invalid parameter, 128 = contact removed
    private val editCallback = object : IEditCloudContactCallback() {
        // A nonzero contactId is treated as an edit of an existing contact and zero as a create,
        // which selects the dialog title. For example, code 128 with contactId 0 falls to the
        // generic create failure, since only 64 has its own create message.
        override fun onCloudContactEdited(contactId: Long, errorCode: Int, completed: Boolean) {
            savingData.value = false
            stateData.value = when {
                errorCode == 0 -> CloudContactSuccessState
                contactId != 0L -> {
                    when (errorCode) {
                        64 -> CloudContactErrorState(
                            R.string.can_not_edit_contact,
                            R.string.cloud_contact_invalid_parameter
                        )
                        128 -> CloudContactErrorState(
                            R.string.can_not_edit_contact,
                            R.string.this_contact_has_been_removed
                        )
                        else -> CloudContactErrorState(
                            R.string.can_not_edit_contact,
                            R.string.edit_contact_failed
                        )
                    }
                }
                else -> {
                    if (errorCode == 64) {
                        CloudContactErrorState(
                            R.string.can_not_create_contact,
                            R.string.cloud_contact_invalid_parameter
                        )
                    } else {
                        CloudContactErrorState(
                            R.string.can_not_create_contact,
                            R.string.create_contact_failed
                        )
                    }
                }
            }
        }
    }

    /**
     * Only code 128 gets its own message here; contactId is not consulted, and any other nonzero
     * code gives the generic delete failure.
     */
    private val deleteCallback = object : IEditCloudContactCallback() {
        override fun onCloudContactEdited(contactId: Long, errorCode: Int, completed: Boolean) {
            savingData.value = false
            stateData.value = when {
                errorCode == 0 -> CloudContactSuccessState
                else -> {
                    when (errorCode) {
                        128 -> CloudContactErrorState(
                            R.string.can_not_delete_contact,
                            R.string.this_contact_has_been_removed
                        )
                        else -> CloudContactErrorState(
                            R.string.can_not_delete_contact,
                            R.string.delete_contact_failed
                        )
                    }
                }
            }
        }
    }

    /**
     * A contactId of 0 means a new contact: an empty contact of the converted type is published
     * and ready at once without using the controller. Otherwise the saving flag stays true until
     * the load callback runs.
     */
    fun initContact(contactId: Long, type: EContactSourceType) {
        if (contactId != 0L) {
            savingData.value = true
            editUiController.loadContact(contactId, loadCallback)
        } else {
            val contact = IContact.createContact()
            contact.type = ContactUtil.toContactType(type)
            contactData.value = contact
            stateData.value = CloudContactReadyState
        }
    }

    /**
     * The checks run in order and stop at the first failure, which is published as an error state
     * without calling the controller, so savingData is left unchanged.
     */
    fun saveContact() {
        contactData.value?.let {
            // Validate
            if (!hasNameOrPhone()) {
                stateData.value = CloudContactErrorState(
                    R.string.error,
                    R.string.invalid_cloud_contact_data
                )
                return
            }
            // Check valid emails.
            if (!hasValidEmails()) {
                stateData.value = CloudContactErrorState(
                    R.string.invalid_email_address,
                    R.string.create_contact_invalid_email
                )
                return
            }

            savingData.value = true
            editUiController.editCloudContact(it, editCallback)
        }
    }

    /**
     * A held contact with id 0, as initContact creates for a new contact, is not deleted and no
     * state is published.
     */
    fun deleteContact() {
        contactData.value?.let {
            if (it.id != 0L) {
                savingData.value = true
                editUiController.deleteCloudContact(it.id, deleteCallback)
            }
        }
    }

    override fun onCleared() {
        editUiController?.onDestroy()
        super.onCleared()
    }
}
