/*
 * Lists address layouts by which fields, such as state, street, city or postal code, are left out
 * or how state is entered.
 */
package com.selvedex.core.phone.telephony;

public enum EAddressMode {
    NO_STATE_INFO,
    NO_STREET_OPTION,
    NO_STATE_AND_STREET_OPTION,
    NO_CITY_INFO,
    NO_STATE_AND_POSTAL_CODE,
    ALL_WITH_STATE_LIST,
    ALL_WITH_STATE_TEXT
}
