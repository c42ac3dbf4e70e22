/*
 * Callbacks the paging fragments use to reach the host.
 */
package com.selvedex.foundation.contacts.paging

interface PagingGroupSelectListener {
    fun onClose()
    fun onPhoneNumberSelected(number: String?)
}
