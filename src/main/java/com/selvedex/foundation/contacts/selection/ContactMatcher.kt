/*
 * Declares a serializable contract for deciding whether an item matches a filter string.
 */
package com.selvedex.foundation.contacts.selection

import java.io.Serializable

interface ContactMatcher: Serializable {
    fun matches(filter: String, item: Any?): Boolean
}
