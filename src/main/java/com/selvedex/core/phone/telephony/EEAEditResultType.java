/*
 * Gives the outcome of an edit as no error, invalid state or unknown error.
 */
package com.selvedex.core.phone.telephony;

public enum EEAEditResultType {
    NOERROR,
    INVALIDSTATE,
    UNKNOWNERROR
}
