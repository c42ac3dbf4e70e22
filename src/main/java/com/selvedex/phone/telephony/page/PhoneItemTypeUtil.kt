/*
 * Converts a page name string to its PhoneItemType and returns null for null, empty or
 * unrecognized names.
 */
package com.selvedex.phone.telephony.page

import com.selvedex.uikit.utils.Logger2

object PhoneItemTypeUtil {
    const val TAG = "PhoneItemTypeUtil"

    @JvmStatic
    fun String?.toPhoneItemType(): PhoneItemType? {
        if (this.isNullOrEmpty()) {
            return null
        }

        // valueOf is case-sensitive, so "calls" fails here and is logged.
        try {
            return PhoneItemType.valueOf(this)
        } catch (e: IllegalArgumentException) {
            val errorMessage = "Convert PhoneItemType failed, name : $this"
            Logger2.log(TAG, "(PhoneItemType.kt:30) convertToPhoneItemType $errorMessage")
        }
        return null
    }
}
