/*
 * Carries recipient matching between a text conversation's view and the core contact-match
 * controller. Requests go out through a controller that is created with this object as its
 * delegate, together with the view. The controller's answers come back through the overrides: bulk
 * phone-number matches go to onPhoneContactsMatched, and single number-and-name matches go to
 * onContactMatched.
 */
package com.selvedex.phone.sms.conversation

import com.selvedex.core.EContactQueryType
import com.selvedex.core.IContact
import com.selvedex.core.IContactMatchDelegate
import com.selvedex.core.IEmailContactMatchedModel
import com.selvedex.core.IPhoneContactMatchedModel
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Matches the typed recipient numbers of a text conversation against the contacts and hands the
 * matches to the view.
 */
class ContactMatchPresenter(private val view: PhoneContactMatchListener) : IContactMatchDelegate() {
    private val uiController = ControllerFacade.createContactMatchUi(this, view)

    fun matchPhoneNumbers(phoneNumbers: List<String>, isMms: Boolean) {
        // Copied into an ArrayList, the list type the controller takes.
        uiController.matchContactsByPhoneNumbers(ArrayList(phoneNumbers), isMms)
    }

    fun matchContact(phoneNumber: String, name: String?) {
        // The query type is ALL_CONTACT; a null name is passed through as is.
        uiController.matchContactByPhoneNumberAndName(phoneNumber, name, EContactQueryType.ALL_CONTACT)
    }

    override fun onPhoneContactsMatchedResult(models: ArrayList<IPhoneContactMatchedModel>?) {
        view.onPhoneContactsMatched(models)
    }

    override fun onContactMatchedSuccess(phoneNumber: String?, contact: IContact?) {
        view.onContactMatched(phoneNumber, contact)
    }

    override fun onContactMatchedFailed(phoneNumber: String?) {
    }

    override fun onEmailContactsMatchedResult(models: ArrayList<IEmailContactMatchedModel>?) {
    }
}
