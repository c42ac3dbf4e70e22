/*
 * Account type enum whose only constant is PAID.
 */
package com.selvedex.core.common;

public enum EPhoenixAccountType {
    PAID;
}
