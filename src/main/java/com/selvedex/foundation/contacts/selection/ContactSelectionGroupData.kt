/*
 * Group row data: a merged contact plus its selected and kept flags.
 */
package com.selvedex.foundation.contacts.selection

import com.selvedex.core.IMergedContact

data class ContactSelectionGroupData(
    val contact: IMergedContact,
    val isSelected: Boolean,
    val isKept: Boolean
)
