/*
 * Names the two search tabs, one for contacts and one for messages.
 */
package com.selvedex.foundation.search.tab

enum class SearchTab {
    CONTACTS,
    MESSAGES
}
