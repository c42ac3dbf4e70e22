/*
 * View contract notified when the contacts filter changes, with a flag saying whether data should
 * be fetched.
 */
package com.selvedex.foundation.contacts.common

import base.BaseView

interface ContactsFilterView : BaseView {

    fun onContactsFilterChanged(shouldFetchData: Boolean)

}
