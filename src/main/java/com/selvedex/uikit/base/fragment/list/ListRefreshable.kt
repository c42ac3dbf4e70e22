/*
 * Single refresh action, shared with ListLoadController by inheritance.
 */
package com.selvedex.uikit.base.fragment.list

interface ListRefreshable {
    fun refresh()
}
