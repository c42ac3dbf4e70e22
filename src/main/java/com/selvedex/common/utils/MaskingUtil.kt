/*
 * Decides how text may appear in logs: with advanced logging enabled it is returned unchanged,
 * otherwise it is emptied or masked.
 */
package com.selvedex.common.utils

import com.selvedex.settings.base.AppSharedPreferences

/**
 * Only print vulnerable data in logs when advanced logging is enabled
 */
object MaskingUtil {

    private const val MASK_CHAR = '*'

    private fun maskString(text: String?, unmaskDigits: Int): String? {
        return when {
            text == null -> null
            // Text no longer than the kept tail is fully masked, e.g. "123" becomes "***"; longer
            // text keeps its last four characters, e.g. "5551234567" becomes "******4567".
            text.length <= unmaskDigits -> String(CharArray(text.length) { MASK_CHAR })
            else -> text.toCharArray().also {
                it.fill(MASK_CHAR, 0, text.length - unmaskDigits)
            }.let { String(it) }
        }
    }

    @JvmStatic
    fun getSafeText(text: String?): String {
        // A null input yields the literal "null"; with advanced logging off, non-null text becomes
        // empty.
        return text?.let {
            if (AppSharedPreferences.instance.isAdvancedLoggingEnabled) text else ""
        } ?: "null"
    }

    @JvmStatic
    fun maskSensitiveText(text: String?): String? {
        return if (AppSharedPreferences.instance.isAdvancedLoggingEnabled) text else maskString(
            text,
            4
        )
    }
}
