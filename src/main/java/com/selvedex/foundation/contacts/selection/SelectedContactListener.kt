/*
 * Callback receiving the whole selected contact rather than its id.
 */
package com.selvedex.foundation.contacts.selection

import com.selvedex.core.ISelectedContact

interface SelectedContactListener {
    fun onContactSelected(contact: ISelectedContact)
}
