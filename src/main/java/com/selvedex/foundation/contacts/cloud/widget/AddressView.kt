/*
 * Callbacks from AddressPresenter: the whole list on load, then the index of each row it inserts
 * or removes.
 */
package com.selvedex.foundation.contacts.cloud.widget

import com.selvedex.core.IContactAddress

interface AddressView {
    fun showAddresses(addresses: List<IContactAddress>)
    fun onAddressInserted(index: Int)
    fun onAddressRemoved(index: Int)
}
