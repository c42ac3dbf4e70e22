/*
 * Picks a contact's subtitle: the first email address, else the first phone number, else null when
 * both lists are null or empty.
 */
package com.selvedex.foundation.sign.invite

import com.selvedex.core.IMergedContact

fun IMergedContact.firstEmailOrPhone(): String? {
    val emails = emailAddress
    if (!emails.isNullOrEmpty()) {
        return emails[0].data
    }
    val phones = phoneNumbers
    if (!phones.isNullOrEmpty()) {
        return phones[0].data
    }
    return null
}
