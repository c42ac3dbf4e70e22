/*
 * Callback through which the invite rows report the tapped merged contact.
 */
package com.selvedex.foundation.sign.invite

import com.selvedex.core.IMergedContact

fun interface ContactClickListener {
    fun onContactClicked(contact: IMergedContact)
}
