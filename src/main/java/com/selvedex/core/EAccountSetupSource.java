package com.selvedex.core;

/**
 * Account setup source with a single constant, VIA_GOOGLE.
 */
public enum EAccountSetupSource {
    VIA_GOOGLE
}
