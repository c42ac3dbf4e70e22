/*
 * Admin items; NONE_ITEM is declared first, so its ordinal is zero.
 */
package com.selvedex.core;

public enum ERcAdminItem
{
    NONE_ITEM,
    BILLING_ITEM,

    PHONE_SYSTEM_ITEM,
    COMPANYCALL_ITEM,

    ANALYSISREPORT_ITEM,
    CALLQUEUEMANAGEMENT_ITEM,
    CALLING_RATES,
    COMPANY_SETUP_ITEM;
}
