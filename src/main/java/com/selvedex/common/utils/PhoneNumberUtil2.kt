/*
 * A single shared instance, reached through getInstance, wraps a phone parser obtained from
 * ControllerFacade on first use. Null inputs are passed to the parser as empty strings, and null
 * parser results come back as empty strings, so the parser-backed conversions return non-null
 * text. Several methods are aliases for the same conversion. The area-code, short-number and relay
 * checks, and the extension split, work on the characters locally rather than through the parser.
 */
package com.selvedex.common.utils

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.IPhoneParserWrapper
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * The app's phone-number conversions, done by the core's phone parser.
 */
class PhoneNumberUtil2 private constructor() {
    /**
     * Kotlin's default lazy is synchronized, so the parser is created once even when the first
     * calls happen at the same time.
     */
    private val parser: IPhoneParserWrapper by lazy { ControllerFacade.createPhoneParserWrapper() }

    fun toLocalCanonical(number: String?): String = parser.getLocalCanonical(number ?: "") ?: ""

    fun getLocalCanonical(number: String?): String = toLocalCanonical(number)

    fun formatNumber(number: String?): String = toLocalCanonical(number)

    fun format(number: String?): String = toLocalCanonical(number)

    fun toCanonical(number: String?): String = parser.getCanonical(number ?: "") ?: ""

    fun toE164(number: String?, withPlus: Boolean): String = parser.getE164(number ?: "", withPlus) ?: ""

    fun getE164(number: String?, withPlus: Boolean): String = toE164(number, withPlus)

    fun toE164WithCountryCode(number: String?, countryCode: String?): String =
        parser.getE164WithCountryCode(number ?: "", countryCode ?: "") ?: ""

    fun toDialableNumber(number: String?): String = parser.getDialableNumber(number ?: "") ?: ""

    /** The dialable number, with its extension after a comma when [keepExtension]. */
    fun toDialableExtended(number: String?, keepExtension: Boolean): String {
        val text = number ?: ""
        // The first '*', '#', ',' or ';' marks where the extension begins.
        val cut = text.indexOfFirst { it == '*' || it == '#' || it == ',' || it == ';' }
        if (cut < 0 || !keepExtension) return toDialableNumber(if (cut < 0) text else text.substring(0, cut))
        // For "555-1234,,12" the cut is at index 8, giving the dialable form of "555-1234"
        // followed by ",12", since only the digits after the cut are kept.
        return toDialableNumber(text.substring(0, cut)) + "," + text.substring(cut + 1).filter { it.isDigit() }
    }

    fun isInternationalNumber(number: String?): Boolean = parser.isInternationalPhoneNumber(number ?: "")

    /**
     * Makes the same isSpecialNumber parser call as isSpecialNumber.
     */
    fun isEmergencyNumber(number: String?): Boolean = parser.isSpecialNumber(number ?: "")

    fun isSpecialNumber(number: String?): Boolean = parser.isSpecialNumber(number ?: "")

    fun getDialableNumber(number: String?): String = toDialableNumber(number)

    /** An area code is one to five digits. */
    fun isValidAreaCode(areaCode: String?): Boolean = !areaCode.isNullOrEmpty() && areaCode.length <= 5 && areaCode.all { it.isDigit() }

    /** Up to six digits, as service and short codes are. */
    fun isShortNumber(number: String?): Boolean {
        val digits = number?.filter { it.isDigit() } ?: ""
        // Separators are ignored: "(123) 45" holds five digits and counts, while an empty string
        // or seven digits does not.
        return digits.isNotEmpty() && digits.length <= 6
    }

    /** A number dialled through the UK relay service's prefixes. */
    fun isRelayUkService(number: String?): Boolean {
        val digits = number?.filter { it.isDigit() } ?: ""
        // Digits are compared after stripping, so "1800 1 555" matches the "18001" prefix.
        return digits.startsWith("18001") || digits.startsWith("18002")
    }

    fun getCurrentUserId(): String = CommonProfileInformation.getUserId().toString()

    companion object {
        // The lazy holder builds the shared instance on the first getInstance call.
        private val shared by lazy { PhoneNumberUtil2() }

        @JvmStatic
        fun getInstance(): PhoneNumberUtil2 = shared
    }
}
