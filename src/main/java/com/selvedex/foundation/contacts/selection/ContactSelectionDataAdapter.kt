/*
 * Feeds an expandable list from an IContactSelectionListViewModel: each contact is a group, and
 * its emails followed by its phone numbers are the children. Group positions are flat indices that
 * getContact maps onto the view model's sections. Selected and kept flags are read from the view
 * model and keptContactIds each time a group or child item is built, so they reflect the state at
 * that moment.
 */
package com.selvedex.foundation.contacts.selection

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.expandable.ExpandableMultiTypeAdapter
import com.selvedex.core.IContactSelectionListViewModel
import com.selvedex.core.IMergedContact
import com.selvedex.uikit.utils.Logger2

class ContactSelectionDataAdapter : ExpandableMultiTypeAdapter() {

    companion object {
        private const val TAG: String = "ContactSelectionDataAdapter"
    }

    /**
     * Needs to be set before any lookup except B, which returns 0 while it is null; getContact
     * throws a RuntimeException when it is null.
     */
    var viewModel: IContactSelectionListViewModel? = null
    /**
     * A null array marks no group as kept.
     */
    var keptContactIds: LongArray? = null

    // Number of contact groups
    override fun B(): Int {
        return viewModel?.count ?: 0
    }

    // Id of the contact group
    override fun C(position: Int): Long {
        return getContact(position)?.contactId ?: RecyclerView.NO_ID
    }

    // Group item for the contact
    override fun D(position: Int): Any? {
        val contact = getContact(position) ?: return null
        return ContactSelectionGroupData(
            contact,
            viewModel?.isContactSelected(contact.contactId) == true,
            keptContactIds?.contains(contact.contactId) == true
        )
    }

    // Number of children: emails followed by phone numbers
    override fun x(groupPosition: Int): Int {
        return getContact(groupPosition)?.getContactItemCount() ?: 0
    }

    // Id of the email or phone number child
    override fun y(groupPosition: Int, childPosition: Int): Long {
        val contact = getContact(groupPosition) ?: return RecyclerView.NO_ID
        return when {
            // Example: with 2 emails and 1 phone number, children 0 and 1 are emails and child 2
            // is phone index 2 - 2 = 0.
            childPosition < contact.emailsCount -> {
                contact.getEmailByIndex(childPosition).id
            }

            childPosition < contact.getContactItemCount() -> {
                contact.getPhoneNumberByIndex(childPosition - contact.emailsCount).id
            }

            else -> {
                // Positions past the last email and phone number get no stable id.
                RecyclerView.NO_ID
            }
        }
    }

    // Child item for the email or phone number
    override fun z(groupPosition: Int, childPosition: Int): Any? {
        val contact = getContact(groupPosition) ?: return null
        return when {
            childPosition < contact.emailsCount -> {
                val contactData = contact.getEmailByIndex(childPosition) ?: return null
                ContactSelectionItem(
                    contactData,
                    contact,
                    viewModel?.isEmailSelected(contact.contactId, contactData.data) == true
                )
            }

            else -> {
                val contactData =
                    contact.getPhoneNumberByIndex(childPosition - contact.emailsCount)
                        ?: return null
                ContactSelectionItem(
                    contactData,
                    contact,
                    viewModel?.isPhoneNumberSelected(contact.contactId, contactData.data) == true
                )
            }
        }
    }

    /**
     * Walks the sections, subtracting each row count until the remaining index fits. Example:
     * sections with 3 and 2 rows, position 4: section 0 has 3, not more than 4, leaving 1; section
     * 1 has 2, more than 1, so row 1 of section 1 is returned.
     */
    private fun getContact(position: Int): IMergedContact? {
        val viewModel = viewModel
            ?: throw RuntimeException("ContactListViewModel is null")
        viewModel.run {
            val sectionCount = numberOfSections()
            var nnPosition = position
            for (section in 0 until sectionCount) {
                if (numberOfRowsInSection(section) > nnPosition) {
                    return cellForRowAtIndex(section, nnPosition)
                }
                nnPosition -= numberOfRowsInSection(section)
            }
            // Reached only when position is at or past the total row count; logs each section's
            // row count and returns null.
            var info = ""
            for (section in 0 until sectionCount) {
                info += "${numberOfRowsInSection(section)},"
            }
            info = "SectionCount: $sectionCount}: $info"
            // this should not happen
            Logger2.e(TAG, info)
            return null
        }
    }

}
