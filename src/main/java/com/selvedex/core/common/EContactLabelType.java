/*
 * Contact label kinds: ADDRESS, EMAIL and PHONENUMBER.
 */
package com.selvedex.core.common;

public enum EContactLabelType {
    ADDRESS,
    EMAIL,
    PHONENUMBER;
}
