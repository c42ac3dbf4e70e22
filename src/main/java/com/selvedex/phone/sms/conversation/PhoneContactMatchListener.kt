package com.selvedex.phone.sms.conversation

import com.selvedex.core.IContact
import com.selvedex.core.IPhoneContactMatchedModel
import base.BaseView

/**
 * Interface for Phone Contact Matching
 * 1. Process single phone number
 * 2. Process group phone match
 */
interface PhoneContactMatchListener :
    BaseView {
    /**
     * Result for one number: the number looked up and its matched contact.
     */
    fun onContactMatched(phoneNumber: String?, iContact: IContact?)

    fun onPhoneContactsMatched(contacts: ArrayList<IPhoneContactMatchedModel>?)
}
