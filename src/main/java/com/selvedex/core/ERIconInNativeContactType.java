package com.selvedex.core;

/**
 * Value FeatureFlagUtil returns: DISABLED, or enabled for first or all numbers and emails.
 */
public enum ERIconInNativeContactType {
    DISABLED,
    ENABLED_FOR_1ST_NUMBER_EMAIL,
    ENABLED_FOR_ALL_NUMBERS_EMAILS
}
