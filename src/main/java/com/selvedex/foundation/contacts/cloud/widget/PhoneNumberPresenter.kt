/*
 * Edits a contact's phone numbers as an ordered list whose positions double as indices into a
 * label controller. loadPhoneNumbers seeds the list, sorts it, registers each label, shows the
 * list and adds a blank row. After that, the add, remove and label methods keep the list, the
 * controller and the view in step. Every number written through addPhoneNumber is first stripped
 * down to digits and the characters * # , +.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.core.IPhoneNumber
import com.selvedex.core.common.EContactLabelType
import com.selvedex.core.common.IContactLabelListUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.toSourceType
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.foundation.contacts.profile.util.ContactLabelSorter
import com.selvedex.uikit.utils.Logger2
import kotlin.Pair as ValuePair

class PhoneNumberPresenter(private val phoneNumberView: PhoneNumberView) {

    private var type: EContactType? = null
    private val phoneNumbers = mutableListOf<IPhoneNumber>()
    /**
     * Null before loadPhoneNumbers or when the facade yields no controller; addPhoneNumber then
     * logs an error instead of appending.
     */
    private var labelController: IContactLabelListUiController? = null

    private fun createLabelController(type: EContactType): IContactLabelListUiController? =
        ControllerFacade.createContactLabelListUi(type.toSourceType(), EContactLabelType.PHONENUMBER)

    fun isEmpty(phoneNumber: IPhoneNumber): Boolean {
        return phoneNumber.data.isNullOrEmpty()
    }

    private fun getPhoneNumberAt(index: Int): IPhoneNumber? {
        return if (index >= phoneNumbers.size) null else phoneNumbers[index]
    }

    fun setPhoneNumberLabel(index: Int, label: String) {
        val phoneNumber = getPhoneNumberAt(index)
        phoneNumber?.type = label

        labelController?.set(index, label)
    }

    /**
     * The controller, the list and the view are all updated with the same index, which keeps later
     * indices aligned; an out-of-range index makes removeAt throw.
     */
    fun removePhoneNumber(index: Int) {
        labelController?.remove(index)
        phoneNumbers.removeAt(index)
        phoneNumberView.onPhoneNumberRemoved(index)
    }

    private fun isDialChar(char: Char): Boolean {
        // Keeps digits, *, #, comma and plus; spaces, dashes and parentheses are dropped.
        return char in '0'..'9' || char == '*' || char == '#' || char == ',' || char == '+'
    }

    fun addPhoneNumber(phoneNumber: String) {
        val lastPhoneNumber = phoneNumbers.findLast { isEmpty(it) }
        if (phoneNumber.isNotEmpty() && lastPhoneNumber != null) {
            // replace the last empty phone number
            lastPhoneNumber.data = phoneNumber.filter { isDialChar(it) }
            addPhoneNumber("")
        } else if (phoneNumber.isEmpty() && lastPhoneNumber != null) {
            // don't add more empty phone number
        } else {
            var newLabel: String? = null
            labelController?.let {
                // Queries the labels free at the index the new row will get and takes the first; a
                // null or empty result means no row is added.
                newLabel = it.getAvailablePredefinedList(phoneNumbers.size)?.firstOrNull()
            }
            if (newLabel != null) {
                val newPhone = IPhoneNumber.createPhoneNumber()
                newPhone.type = newLabel
                newPhone.data = phoneNumber.filter { isDialChar(it) }
                phoneNumbers.add(newPhone)
                labelController?.set(phoneNumbers.size - 1, newPhone.type)

                phoneNumberView.onPhoneNumberInserted(phoneNumbers.size - 1)
            } else {
                Logger2.e(TAG, "(PhoneNumberPresenter.kt:128) addField Can't add more phone number")
            }
        }
    }

    fun getFilledPhoneNumbers(): List<IPhoneNumber> =
        phoneNumbers.filter { !isEmpty(it) }

    companion object {
        private const val TAG = "PhoneNumberPresenter"
        private const val CUSTOM_LABEL = "custom"
    }

    fun isCustomLabel(label: String): Boolean {
        return label == CUSTOM_LABEL
    }

    fun getCustomLabel(index: Int): String {
        return labelController?.getCustomLabel(index) ?: ""
    }

    /**
     * Returns key and display pairs: the row's custom text first if it is set, then the predefined
     * labels free at this index with their display text, then the custom entry when custom labels
     * are supported.
     */
    fun getLabelOptions(context: Context, index: Int): MutableList<ValuePair<String, String>> {
        val result = mutableListOf<ValuePair<String, String>>()
        labelController?.getAvailablePredefinedList(index)?.forEach { label ->
            val phoneNumberLabel = ContactLabelHelper.getInstance().getPhoneLabel(type, label)
            result.add(ValuePair(label, phoneNumberLabel))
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

    fun loadPhoneNumbers(type: EContactType, list: List<IPhoneNumber>) {
        this.type = type
        phoneNumbers.clear()
        phoneNumbers.addAll(list)
        // Sorting comes before controller setup so that slot i holds the label of sorted row i.
        ContactLabelSorter.sortPhoneNumbers(type, phoneNumbers)

        labelController = createLabelController(type)
        labelController?.let {
            phoneNumbers.forEachIndexed { index, iPhone ->
                it.set(index, iPhone.type)
            }
        }
        phoneNumberView.showPhoneNumbers(phoneNumbers)

        // Adds a trailing blank row only if none of the loaded numbers is blank.
        addPhoneNumber("")
    }
}
