/*
 * Receives PhoneNumberPresenter's full list on load, then the index of each row it inserts or
 * removes.
 */
package com.selvedex.foundation.contacts.cloud.widget

import com.selvedex.core.IPhoneNumber

interface PhoneNumberView {
    fun showPhoneNumbers(phoneNumbers: List<IPhoneNumber>)
    fun onPhoneNumberInserted(index: Int)
    fun onPhoneNumberRemoved(index: Int)
}
