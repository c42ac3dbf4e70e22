package com.selvedex.core.common;

public enum LogoutType {
    VIA_RESET_PASSWORD,
    VIA_SIGN_OUT;
}
