/*
 * Manages the editable address rows of a contact form, keeping each row's list position equal to
 * its slot in a label controller so labels can be offered per row. loadAddresses must run first:
 * it records the contact type, sorts the rows, creates the controller, copies every row's label
 * into it, shows the list and then adds a trailing blank row. addAddress, removeAddress and
 * setAddressLabel each change the list, the controller and the view at the same index.
 * getFilledAddresses returns only the rows that have some street, city, state or zip.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.core.IContactAddress
import com.selvedex.core.common.EContactLabelType
import com.selvedex.core.common.IContactLabelListUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.toSourceType
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.foundation.contacts.profile.util.ContactLabelSorter
import com.selvedex.uikit.utils.Logger2
import kotlin.Pair as ValuePair

class AddressPresenter(private val addressView: AddressView) {

    private var type: EContactType? = null
    /**
     * Null until loadAddresses runs, or when the facade returns no controller; label calls are
     * then skipped and addAddress can never append a row.
     */
    private var labelController: IContactLabelListUiController? = null
    private val addresses = mutableListOf<IContactAddress>()

    private fun createLabelController(type: EContactType): IContactLabelListUiController? =
        ControllerFacade.createContactLabelListUi(type.toSourceType(), EContactLabelType.ADDRESS)

    fun isEmpty(address: IContactAddress): Boolean {
        return address.street.isNullOrEmpty() && address.city.isNullOrEmpty() &&
            address.state.isNullOrEmpty() && address.zip.isNullOrEmpty()
    }

    private fun getAddressAt(index: Int): IContactAddress? {
        return if (index >= addresses.size) null else addresses[index]
    }

    fun setAddressLabel(index: Int, label: String) {
        val address = getAddressAt(index)
        address?.type = label

        labelController?.set(index, label)
    }

    /**
     * All three steps use the same pre-removal index, so the controller slots stay aligned with
     * the list; an index past the end makes removeAt throw.
     */
    fun removeAddress(index: Int) {
        labelController?.remove(index)
        addresses.removeAt(index)
        addressView.onAddressRemoved(index)
    }

    fun addAddress(address: String) {
        val lastAddress = addresses.findLast { isEmpty(it) }
        // Example: for rows [A '1 Main', B ''], the input '5 Oak' fills row B. The recursive empty
        // call then finds no blank row and appends one with the next free label. That empty call
        // cannot recurse again.
        if (address.isNotEmpty() && lastAddress != null) {
            // replace the last empty address
            lastAddress.street = address
            addAddress("")
        } else if (address.isEmpty() && lastAddress != null) {
            // don't add more empty address
        } else {
            var newLabel: String? = null
            labelController?.let {
                // Asks for the labels still free at the index the new row will take; if no label
                // is free, nothing is added.
                newLabel = it.getAvailablePredefinedList(addresses.size)?.firstOrNull()
            }
            if (newLabel != null) {
                val newAddr = IContactAddress.createContactAddress()
                newAddr.type = newLabel
                newAddr.street = address
                addresses.add(newAddr)
                labelController?.set(addresses.size - 1, newAddr.type)

                addressView.onAddressInserted(addresses.size - 1)
            } else {
                Logger2.e(TAG, "(AddressPresenter.kt:130) addField Can't add more address")
            }
        }
    }

    fun getFilledAddresses(): List<IContactAddress> {
        return addresses.filter {
            !isEmpty(it)
        }
    }

    companion object {
        private const val TAG = "AddressPresenter"
        private const val CUSTOM_LABEL = "custom"
    }

    fun isCustomLabel(label: String): Boolean {
        return label == CUSTOM_LABEL
    }

    fun getCustomLabel(index: Int): String {
        return labelController?.getCustomLabel(index) ?: ""
    }

    /**
     * Returns (key, display text) pairs. For example, free predefined labels A and B with custom
     * text Cabin give [(Cabin, Cabin), (A, text for A), (B, text for B), (custom, localized custom
     * string)].
     */
    fun getLabelOptions(context: Context, index: Int): List<ValuePair<String, String>> {
        val result = mutableListOf<ValuePair<String, String>>()
        labelController?.getAvailablePredefinedList(index)?.forEach { label ->
            val address = ContactLabelHelper.getInstance().getAddressLabel(type, label)
            result.add(ValuePair(label, address))
        }
        if (labelController?.isSupportCustomLabel == true) {
            if (getCustomLabel(index).isNotEmpty()) {
                labelController?.getCustomLabel(index)?.let {
                    result.add(0, ValuePair(it, it))
                }
            }
            result.add(ValuePair(CUSTOM_LABEL, context.getString(R.string.custom_label)))
        }
        return result
    }

    fun loadAddresses(type: EContactType, list: List<IContactAddress>) {
        this.type = type
        this.addresses.clear()
        this.addresses.addAll(list)
        ContactLabelSorter.sortAddresses(type, this.addresses)

        labelController = createLabelController(type)
        labelController?.let {
            this.addresses.forEachIndexed { index, iContactAddress ->
                it.set(index, iContactAddress.type)
            }
        }
        addressView.showAddresses(this.addresses)

        addAddress("")
    }
}
