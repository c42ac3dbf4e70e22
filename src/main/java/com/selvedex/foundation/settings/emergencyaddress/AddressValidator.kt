/*
 * Checks each emergency-address field on its own and returns one AddressValidationResult per call:
 * SUCCESS, or a blank or invalid error for that field. Most fields are matched against fixed
 * regexes kept in the companion. The zip code is instead handed to the optional
 * EmergencyAddressHost. The methods share no state and can be called in any order.
 */
package com.selvedex.foundation.settings.emergencyaddress

import com.selvedex.foundation.settings.emergencyaddress.AddressValidationResult as FieldValidationResult
import com.selvedex.foundation.settings.emergencyaddress.AddressValidationResult.*

class AddressValidator(private var zipCodeValidator: EmergencyAddressHost? = null) {

    fun validateCity(city: String): FieldValidationResult {
        return if (city.isBlank() || city.isEmpty()) {
            CITY_BLANK_ERROR
        } else {
            if (cityFilter.matches(city)) {
                SUCCESS
            } else {
                CITY_INVALID_ERROR
            }
        }
    }

    fun validateName(name: String): FieldValidationResult {
        return if (name.isBlank() || name.isEmpty()) {
            NAME_BLANK_ERROR
        } else {
            if (nameFilter.matches(name)) {
                SUCCESS
            } else {
                NAME_INVALID_ERROR
            }
        }
    }

    fun validateNickname(name: String): FieldValidationResult {
        return if (name.isBlank() || name.isEmpty()) {
            NICKNAME_BLANK_ERROR
        } else {
            SUCCESS
        }
    }

    // State is the only optional field. Empty or whitespace-only input is SUCCESS, and only a
    // non-blank value is checked against stateFilter.
    fun validateState(state: String): FieldValidationResult {
        return if (state.isBlank() || state.isEmpty()) {
            SUCCESS
        } else {
            if (stateFilter.matches(state)) {
                SUCCESS
            } else {
                STATE_INVALID_ERROR
            }
        }
    }

    fun validateStreet(street: String): FieldValidationResult {
        return if (street.isBlank() || street.isEmpty()) {
            STREET_BLANK_ERROR
        } else {
            if (streetFilter.matches(street)) {
                SUCCESS
            } else {
                STREET_INVALID_ERROR
            }
        }
    }

    fun validateZipCode(countryName: String, zipCode: String): FieldValidationResult {
        return if (zipCode.isBlank() || zipCode.isEmpty()) {
            ZIP_CODE_BLANK_ERROR
        } else {
            // Without a validator every non-blank zip code is accepted
            val validateZipCode = zipCodeValidator?.isAddressValid(countryName, zipCode) ?: true
            if (validateZipCode) {
                SUCCESS
            } else {
                ZIP_CODE_INVALID_ERROR
            }
        }
    }

    companion object {

        /**
         * Accepts any string made only of ASCII code points 0x00–0x7F, so "Café" gives
         * NAME_INVALID_ERROR; streetFilter applies the same rule to streets.
         */
        private val nameFilter = Regex("^[\\x00-\\x7F]*$")

        private val stateFilter = Regex("^[a-zA-Z]+(?:[\\s][a-zA-Z]+)*$")

        private val streetFilter = Regex("^[\\x00-\\x7F]*$")

        /**
         * Words of letters joined by a single space or hyphen: "Winston-Salem" passes, while "St.
         * Louis" (period) or "New  York" (double space) fails. stateFilter allows only the single
         * space.
         */
        private val cityFilter = Regex("^[a-zA-Z]+(?:[\\s-][a-zA-Z]+)*$")
    }
}
