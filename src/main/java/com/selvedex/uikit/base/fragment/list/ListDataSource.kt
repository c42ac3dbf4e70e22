/*
 * Supplies list items by index, in either order, plus their total count.
 */
package com.selvedex.uikit.base.fragment.list

interface ListDataSource {

    fun getItem(index: Int, descending: Boolean): Any

    fun getCount(): Int
}
