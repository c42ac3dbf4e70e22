/*
 * Lists the outcomes of checking an emergency address field by field, each carrying the string
 * resource shown to the user for that error.
 */
package com.selvedex.foundation.settings.emergencyaddress

import com.attofficeathand.android.R

enum class AddressValidationResult(val messageResId: Int) {
    // Common
    SUCCESS(-1),
    UNKNOWN(-2),

    // Nickname
    NICKNAME_BLANK_ERROR(R.string.ea_nickname_blank_error),
    NICKNAME_DUPLICATE_ERROR(R.string.ea_nickname_duplicate_error),

    // Name
    NAME_BLANK_ERROR(R.string.ea_name_blank_error),
    NAME_INVALID_ERROR(R.string.ea_name_invalid_error),

    // Street Address
    STREET_BLANK_ERROR(R.string.ea_street_blank_error),
    STREET_INVALID_ERROR(R.string.ea_street_invalid_error),

    // City
    CITY_BLANK_ERROR(R.string.ea_city_blank_error),
    CITY_INVALID_ERROR(R.string.ea_city_invalid_error),

    STATE_INVALID_ERROR(R.string.ea_state_invalid_error),

    ZIP_CODE_BLANK_ERROR(R.string.ea_zip_code_blank_error),
    ZIP_CODE_INVALID_ERROR(R.string.ea_zip_code_invalid_error)
}
