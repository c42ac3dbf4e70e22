/*
 * Holds one spinner entry: a title, a value, an optional font icon, and a count that can change.
 */
package com.selvedex.uikit.view.spinner

data class SpinnerItem(val title: CharSequence, val value: CharSequence, val fontIcon: CharSequence? = null, var count: Int = 0)
