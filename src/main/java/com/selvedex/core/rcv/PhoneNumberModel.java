/*
 * Phone number split into a country code string and a number string, both kept exactly as passed.
 */
package com.selvedex.core.rcv;

public final class PhoneNumberModel {
    final String countryCode;
    final String number;

    public PhoneNumberModel(String countryCode, String number) {
        this.countryCode = countryCode;
        this.number = number;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNumber() {
        return number;
    }
}
