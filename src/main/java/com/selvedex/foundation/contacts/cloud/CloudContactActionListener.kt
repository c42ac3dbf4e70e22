/*
 * Receives confirm, back-press and text-input events from a cloud contact screen.
 */
package com.selvedex.foundation.contacts.cloud

interface CloudContactActionListener {
    fun onConfirm()
    fun onBackPressed()
    fun onInputChanged(text: String)
}
