/*
 * Selection mode choices: multiple, single or no selection.
 */
package com.selvedex.foundation.contacts.selection

enum class SelectionMode {
    MULTIPLE,
    SINGLE,
    NONE
}
