/*
 * Three user-in-account combinations: FREE_IN_FREE, FREE_IN_PAID, PAID_IN_PAID.
 */
package com.selvedex.core.common;

public enum EPhoenixUserInAccountType {
    FREE_IN_FREE,
    FREE_IN_PAID,
    PAID_IN_PAID;
}
