/*
 * Callback interface that receives the id of a selected contact.
 */
package com.selvedex.foundation.contacts.selection

interface ContactIdListener {
    fun onContactIdSelected(contactId: Long)
}
