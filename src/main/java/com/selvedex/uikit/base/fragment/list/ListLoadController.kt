/*
 * Requests list loads by direction, with refresh inherited from ListRefreshable.
 */
package com.selvedex.uikit.base.fragment.list

interface ListLoadController : ListRefreshable {
    fun load(direction: LoadDirection)

    fun tryLoad(direction: LoadDirection): Boolean
}
