package com.selvedex.core;

/** The action a company call record was made by; the detail screen shows its name in words. */
public enum ECompanyCallActionType {
    PHONE_CALL
}
