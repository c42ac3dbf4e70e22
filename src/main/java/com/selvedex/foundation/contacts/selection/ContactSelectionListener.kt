/*
 * Callback interface invoked, without arguments, when the contact selection changes.
 */
package com.selvedex.foundation.contacts.selection

interface ContactSelectionListener {
    fun onSelectionChanged()
}
