/*
 * Two callbacks that hand a whole contact to a view.
 */
package com.selvedex.foundation.contacts.cloud.widget

import com.selvedex.core.IContact

interface ContactView {
    fun setData(contact: IContact)
    fun updateContact(contact: IContact)
}
