/*
 * Web settings destinations; NONE_URI comes first and has ordinal zero.
 */
package com.selvedex.core;

public enum EWebSettingsUri
{
    NONE_URI,
    BILLING_URI,
    PHONE_SYSTEM_URI,
    EXTENSION_URI,
    ANALYTIC_PORTAL_URI,
    CALL_QUEUE_MANAGEMENT_URI,
    CALLING_RATES,
    USER_HOURS,
    EDIT_RING_GROUPS,
    RESET_PASSWORD,
    SMB_MOBILE_COMPANY_SETUP,
    SMB_VOICEMAIL_PIN;
}
