/*
 * Mutable data holder for one contact's profile fields; every scalar field defaults to null, and
 * the email and phone lists start empty, each entry being a pair of strings.
 */
package com.selvedex.foundation.contacts.profile

data class ContactModel(
    var companyName: String? = null,
    var federatedName: String? = null,
    var mainNumber: String? = null,
    var extensionNumber: String? = null,
    var department: String? = null,
    var emails: MutableList<Pair<String, String>> = mutableListOf(),
    var phoneNumbers: MutableList<Pair<String, String>> = mutableListOf(),
    var firstName: String? = null,
    var middleName: String? = null,
    var lastName: String? = null,
    var jobTitle: String? = null,
    var site: String? = null,
    var notes: String? = null
)
