package com.selvedex.core.common;

public enum LoginType {
    VIA_GLIP_ACCOUNT_SETUP,
    VIA_GLIP_TOKEN,
    VIA_GOOGLE,
    VIA_RC_AUTHCODE;
}
