/*
 * Sorts a contact's phone numbers, emails and addresses in place for display. Phones and emails
 * are wrapped in ContactSortModel values and ranked by compareSortModels in three stages: first
 * the rank of the item's own source in PREFERRED_CONTACT_TYPES, then the position of its label in
 * a label order list from ContactSourceUtil, then its data text. Addresses are ranked only by
 * label position, using the list for the given contact type. Null or empty lists are left
 * unchanged, and sortWith is stable, so items that compare equal keep their input order.
 */
package com.selvedex.foundation.contacts.profile.util

import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.EContactType
import com.selvedex.core.IContactAddress
import com.selvedex.core.IEmailAddress
import com.selvedex.core.IPhoneNumber
import com.selvedex.core.IPhoneNumberItemViewModel
import com.selvedex.core.common.ContactSourceUtil
import com.selvedex.core.common.EContactLabelType
import com.selvedex.foundation.contacts.ContactUtil
import java.util.Locale

object ContactLabelSorter {
    /**
     * type is the label, contactType is the source the item came from, and data is the text used
     * as the final tie-break.
     */
    data class ContactSortModel(val type: String, val contactType: EContactType, val data: String)

    // The precedence between sharing sources is: Glip Contact Source > RC Company Source > Microsoft GAL Contact Source > Google Directory Contact Source > other sources.
    private val PREFERRED_CONTACT_TYPES = arrayListOf(
        EContactType.GLIP,
        EContactType.RC_COMPANY,
        EContactType.MICROSOFT_GAL,
        EContactType.GOOGLE_DIRECTORY
    )
    /**
     * All real ranks are zero or more, so the subtractions in compareSortModels stay within Int
     * range and unranked items sort last.
     */
    private const val UNRANKED = Int.MAX_VALUE

    @JvmStatic
    fun sortPhoneNumberViewModels(contactType: EContactType, phoneNumbers: MutableList<IPhoneNumberItemViewModel>?) {
        if (phoneNumbers.isNullOrEmpty()) return

        // Phone view models already carry localCanonical, so it is used directly; sortPhoneNumbers
        // computes that form from the raw data instead.
        phoneNumbers.sortWith(Comparator { phoneNumber1, phoneNumber2 ->
            val firstPhoneNumber =
                ContactSortModel(
                    phoneNumber1.type,
                    phoneNumber1.contactType,
                    phoneNumber1.localCanonical
                )
            val secondPhoneNumber =
                ContactSortModel(
                    phoneNumber2.type,
                    phoneNumber2.contactType,
                    phoneNumber2.localCanonical
                )
            compareSortModels(contactType, EContactLabelType.PHONENUMBER, firstPhoneNumber, secondPhoneNumber)
        })
    }

    @JvmStatic
    fun sortPhoneNumbers(contactType: EContactType, phoneNumbers: MutableList<IPhoneNumber>?) {
        if (phoneNumbers.isNullOrEmpty()) return

        phoneNumbers.sortWith(Comparator { phoneNumber1, phoneNumber2 ->
            comparePhoneNumbers(contactType, phoneNumber1, phoneNumber2)
        })
    }

    @JvmStatic
    fun sortEmails(contactType: EContactType, emailList: MutableList<IEmailAddress>?) {
        if (emailList.isNullOrEmpty()) return

        emailList.sortWith(Comparator { address1, address2 -> compareEmails(contactType, address1, address2) })
    }

    @JvmStatic
    fun sortAddresses(contactType: EContactType, addressList: MutableList<IContactAddress>?) {
        // The size check makes one-element lists return early too.
        if (addressList.isNullOrEmpty() || addressList.size <= 1) return

        // Both lookups depend only on contactType, so they return the same list. Passing
        // Int.MAX_VALUE as typeIndex makes getLabelOrder use contactType.
        addressList.sortWith(Comparator { address1, address2 ->
            // Labels missing from the order list are placed after all known labels
            val labelOrder1 = getLabelOrder(
                Int.MAX_VALUE,
                contactType,
                contactType,
                EContactLabelType.ADDRESS
            )
            val idx1 = labelOrder1.indexOf(address1.type)
                .let { if (it < 0) labelOrder1.size else it }
            val labelOrder2 = getLabelOrder(
                Int.MAX_VALUE,
                contactType,
                contactType,
                EContactLabelType.ADDRESS
            )
            // Unlike indexOfLabel, this indexOf is case-sensitive. With the order [home, work],
            // the labels "work" and "other" get 1 and 2, so work sorts first.
            val idx2 = labelOrder2.indexOf(address2.type)
                .let { if (it < 0) labelOrder2.size else it }
            return@Comparator if (idx1 == idx2) {
                0
            } else {
                idx1.compareTo(idx2)
            }
        })
    }

    private fun compareEmails(contactType: EContactType, address1: IEmailAddress, address2: IEmailAddress): Int {
        return compareSortModels(
            contactType,
            EContactLabelType.EMAIL,
            ContactSortModel(address1.type, address1.contactType, address1.data),
            ContactSortModel(address2.type, address2.contactType, address2.data)
        )
    }

    private fun comparePhoneNumbers(contactType: EContactType, phoneNumber1: IPhoneNumber, phoneNumber2: IPhoneNumber): Int {
        // Both numbers are normalised on every comparison, so the data tie-break compares local
        // canonical forms.
        val phoneNumber1Local = PhoneNumberUtil2.getInstance().getLocalCanonical(phoneNumber1.data)
        val phoneNumber2Local = PhoneNumberUtil2.getInstance().getLocalCanonical(phoneNumber2.data)

        return compareSortModels(
            contactType,
            EContactLabelType.PHONENUMBER,
            ContactSortModel(phoneNumber1.type, phoneNumber1.contactType, phoneNumber1Local),
            ContactSortModel(phoneNumber2.type, phoneNumber2.contactType, phoneNumber2Local)
        )
    }

    private fun compareSortModels(
        contactType: EContactType,
        labelType: EContactLabelType,
        model1: ContactSortModel,
        model2: ContactSortModel
    ): Int {
        // For example, GLIP ranks 0 and GOOGLE_DIRECTORY ranks 3, so the result is -3 and GLIP
        // comes first. Any other source is UNRANKED and comes after all four.
        val type1Index = typeRank(model1.contactType)
        val type2Index = typeRank(model2.contactType)

        if (type1Index != type2Index) {
            // We have a difference in our preferred contact types
            // So we sort based on the position of the preferred contact type
            return type1Index - type2Index
        } else {
            // Our preferred types are the same, so now we break ties based on label
            val list = getLabelOrder(
                type1Index,
                contactType,
                model1.contactType,
                labelType
            )

            // Only model1's source picks the list. This is reached only when both ranks match:
            // either both items share one preferred source, or both are unranked and the caller's
            // contactType list is used.
            val label1Index = indexOfLabel(list, model1.type)
            val label2Index = indexOfLabel(list, model2.type)

            return when {
                // Known equal labels fall back to String.compareTo, which is lexicographic, so
                // "10" sorts before "9". When both labels are unknown, 0 keeps the input order.
                label1Index == label2Index -> {
                    // Our labels are also the same, so now we break tie based on content
                    if (label1Index == UNRANKED) {
                        0
                    } else {
                        model1.data.compareTo(model2.data)
                    }
                }
                else -> label1Index - label2Index
            }
        }
    }

    /**
     * The match ignores case by lowercasing both sides with Locale.US, so "Mobile" matches
     * "mobile". A null label or list counts as unranked.
     */
    private fun indexOfLabel(list: ArrayList<String>?, type: String?): Int {
        if (type == null || list == null) return UNRANKED

        var idx = list.indexOfFirst {
            it.lowercase(Locale.US) == type.lowercase(Locale.US)
        }
        if (idx == -1) {
            idx = UNRANKED
        }
        return idx
    }

    /**
     * Returns 0 for GLIP through 3 for GOOGLE_DIRECTORY, matching the list order.
     */
    private fun typeRank(type: EContactType): Int {
        return if (PREFERRED_CONTACT_TYPES.contains(type)) {
            PREFERRED_CONTACT_TYPES.indexOf(type)
        } else {
            UNRANKED
        }
    }

    /**
     * retrieve label order list by input parameters. If the data's own contact type is one of the
     * preferred sharing sources, its label order is used; otherwise the label order of the given
     * contact type is used.
     */
    private fun getLabelOrder(
        typeIndex: Int,
        contactType: EContactType,
        labelType: EContactType,
        contactLabelType: EContactLabelType
    ): ArrayList<String> {
        // Here labelType holds the item's own source; any typeIndex other than UNRANKED selects
        // it.
        val orderSourceType = if (typeIndex != UNRANKED) labelType else contactType
        return ContactSourceUtil.getContactLabelOrderList(
            ContactUtil.toSourceType(orderSourceType),
            contactLabelType
        )
    }
}
