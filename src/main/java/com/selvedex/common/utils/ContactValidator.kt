/*
 * Checks email and phone strings against the patterns from RegexUtils, with Validator doing the
 * match.
 */
package com.selvedex.common.utils

import com.selvedex.core.common.RegexUtils
import com.selvedex.core.common.Validator

object ContactValidator {
    @JvmStatic
    fun isValidEmail(email: String): Boolean = Validator.validate(RegexUtils.mailRegexText(), email)

    @JvmStatic
    fun isValidPhone(phoneNumber: String): Boolean = Validator.validate(RegexUtils.phoneRegexText(), phoneNumber)
}
