/*
 * Lets a shelf page refresh its content when it is selected.
 */
package com.selvedex.message.shelf

interface Reloadable {
    fun reload()
}
