package com.selvedex.settings.base

object SettingsUtil {
    /** True when the text holds at least one letter (a meeting id with letters is shown as is). */
    @JvmStatic
    fun isContainAtLeastOneLetter(text: String?): Boolean = text?.any { it.isLetter() } == true
}
