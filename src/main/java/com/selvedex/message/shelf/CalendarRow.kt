/*
 * Holds a section index and a row within it, compared by value.
 */
package com.selvedex.message.shelf

data class CalendarRow(val section: Int, val row: Int)
