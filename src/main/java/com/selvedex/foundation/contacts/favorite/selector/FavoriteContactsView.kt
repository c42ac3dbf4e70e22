package com.selvedex.foundation.contacts.favorite.selector

import base.BaseView
import com.selvedex.core.IContactSearchSelectorViewModel
import com.selvedex.widgets.tokenautocomplete.Contact

/**
 * The favorites selector screen as its presenter drives it.
 */
interface FavoriteContactsView : BaseView {
    fun showPhoneContactList(phoneContactViewModel: IContactSearchSelectorViewModel)
    fun onTokenReplaced(contact: Contact)
    fun finishWithResult()
    fun clearSearch()
}
