/*
 * Lists the kinds of number that can be shown as caller id, with BLOCK and NONE as further
 * choices.
 */
package com.selvedex.core.phone.telephony;

public enum CallerIdType {
    DID_NUMBER,
    MAIN_COMPANY_NUMBER,
    BLOCK,
    FORWARDED_NUMBER,
    FORWARDED_COMPANY_NUMBER,
    CONTACT_CENTER_NUMBER,
    COMPANY_FAX_NUMBER,
    COMPANY_NUMBER,
    ADDITIONAL_COMPANY_NUMBER,
    BUSINESS_MOBILE_NUMBER,
    NONE
}
