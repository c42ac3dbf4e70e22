/*
 * Extends the local search contract with the screen actions the search presenter triggers: open a
 * device contact, add a phone number, show an error dialog and toggle loading.
 */
package com.selvedex.foundation.contacts.cloud

import androidx.annotation.StringRes
import com.selvedex.foundation.contacts.search.local.LocalSearchFragmentContract

interface CloudContactView : LocalSearchFragmentContract {
    fun openLocalContact(rawId: String)
    fun showAddPhoneNumber(contactId: Long)
    fun showErrorDialog(@StringRes titleRes: Int, @StringRes messageRes: Int)
    fun showLoading()
    fun hideLoading()
}
