package com.selvedex.foundation.contacts.profile

/**
 * The host's loading state while the profile loads its contact.
 */
interface ProfileListener {
    fun showProfileLoading()

    fun hideProfileLoading()
}
