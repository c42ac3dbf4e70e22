/*
 * Names each feature that opens a unified contact selector, from CREATE_MESSAGE_TEAM to
 * ADD_ALTERNATIVE_HOST, in ordinal order.
 */
package com.selvedex.core;

public enum EUnifiedContactSelectorFeature
{
    CREATE_MESSAGE_TEAM,
    MESSAGE_ADD_MEMBER,
    NEW_MESSAGE,
    MULTI_PARTY_CONFERENCE,
    NEW_FAX,
    NEW_TEXT,
    NEW_TEXT_AND_PAGER,
    INVITE_FROM_CONTACT,
    ONBOARDING_INVITE_FROM_CONTACT,
    ONBOARDING_INVITE_FROM_CONTACT_USE_DEVICE_SMS,
    NEW_FAVORITE,
    ADD_HUD_MONITORED_EXTENSION,
    ADD_ALTERNATIVE_HOST;
}
