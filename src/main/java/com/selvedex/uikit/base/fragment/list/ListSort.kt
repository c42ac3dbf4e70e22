/*
 * Sort order the presenter uses to choose load directions.
 */
package com.selvedex.uikit.base.fragment.list

enum class ListSort {
    ASC,
    DESC
}
