/*
 * Two callbacks without arguments; implementers receive no data with either call.
 */
package com.selvedex.foundation.contacts.profile

interface ProfileListener {
    fun onInviteRequested()

    fun onContactUpdated()
}
