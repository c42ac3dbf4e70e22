package com.selvedex.foundation.contacts.other

import base.BaseView

/**
 * The Others tab: shows each new list of group extensions.
 */
interface OthersContactsView : BaseView {
    fun updateContacts(viewModel: OthersContactViewModel)
}
