package com.selvedex.settings.base.preference

/** One entry of a DropDownPreference: title in the list, summary (or title) once picked. */
data class DropDownOption(val title: String, val summary: String?, val value: Int)
