package com.selvedex.foundation.contacts.selection

import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.CallbackNumberHelper
import com.selvedex.core.EContactType
import com.selvedex.core.IEmailAddress
import com.selvedex.core.IMergedContact
import com.selvedex.core.IPhoneNumber
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.widgets.tokenautocomplete.Contact

/**
 * A merged contact with one selected email address or phone number.
 */
class ContactSelectionItem {

    /**
     * Email-backed item: phoneNumber stays null, so isPhoneOnly is false.
     */
    constructor(
        emailAddress: IEmailAddress,
        mergedContact: IMergedContact,
        selected: Boolean
    ) {
        this.mergedContact = mergedContact
        this.emailAddress = emailAddress
        this.selected = selected
    }

    /**
     * Phone-backed item: emailAddress stays null, so isPhoneOnly is true.
     */
    constructor(
        phoneNumber: IPhoneNumber,
        mergedContact: IMergedContact,
        selected: Boolean
    ) {
        this.mergedContact = mergedContact
        this.phoneNumber = phoneNumber
        this.selected = selected
    }

    val mergedContact: IMergedContact
    var emailAddress: IEmailAddress? = null
        private set
    var phoneNumber: IPhoneNumber? = null
        private set
    private val selected: Boolean

    /**
     * @return contact id of associated [IMergedContact].
     */
    val contactId: Long
        get() = mergedContact.contactId

    /**
     * @return contact type of the selected email or phone, or of the associated [IMergedContact].
     */
    val contactType: EContactType
        get() {
            // The email's type wins over the phone's. A missing or UNKNOWN type falls back to the
            // merged contact's type.
            var contactType = emailAddress?.contactType ?: phoneNumber?.contactType
            if (contactType == null || contactType == EContactType.UNKNOWN) { // Send to unknown contact
                contactType = mergedContact.type
            }
            return contactType!!
        }

    /**
     * @return data of the selected email or phone, or an empty string.
     */
    val contactData: String
        get() = emailAddress?.data ?: phoneNumber?.data ?: ""

    /**
     * @return the type label of selected email or phone
     */
    val typeLabel: String
        get() = emailAddress?.type ?: phoneNumber?.type ?: ""

    /**
     * @return the display title of selected email or phone
     */
    val displayTitle: String
        get() {
            val contactType = contactType
            // Any item without an email counts as a phone, so its label comes from the phone
            // labels.
            return if (isPhoneOnly) {
                ContactLabelHelper.getInstance()
                    .getPhoneLabel(contactType, typeLabel)
            } else {
                ContactLabelHelper.getInstance().getEmailLabel(contactType, typeLabel)
            }
        }

    /**
     * @return indicate if contact select item is a phone number
     */
    val isPhoneOnly: Boolean
        get() = emailAddress == null

    /**
     * @return whether the email or phone number of this item is selected
     */
    val isSelected: Boolean
        get() = selected

    /**
     * Build [Contact] with selected email address or phone number.
     *
     * @return a [Contact]
     */
    fun toContact(useActualCallbackNumber: Boolean? = true): Contact {
        val contact = Contact()
        // Email items fill only email, and phone items fill only phone.
        if (!isPhoneOnly) {
            contact.email = contactData
        } else {
            if (useActualCallbackNumber == true) {
                // Get callback number
                contact.phone = CallbackNumberHelper.getPhoneContactActualCallbackNumber(
                    mergedContact.getSelectedContactWithPhoneNumber(
                        phoneNumber
                    )
                )
            } else {
                contact.phone = contactData
            }
        }
        contact.id = contactId
        contact.name = mergedContact.displayName
        contact.initials = mergedContact.initialsAvatarName
        contact.avatarUrl = ContactUtil.mergedContactKey(mergedContact)
        contact.initials = mergedContact.initialsAvatarName
        contact.colorIndex = AvatarColorPalette.getColor2(
            BaseApplication.getInstance(),
            mergedContact.headshotColor
        )
        contact.avatarType = ContactUtils.getAvatarType(mergedContact.type)
        contact.subtitle = mergedContact.rcExtensionId
        // Guests get no title, so no extension number is shown for them.
        if (!mergedContact.isGuestPerson) {
            contact.title = mergedContact.rcExtensionNumber
        }
        return contact
    }
}
