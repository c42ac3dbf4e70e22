/*
 * Declares no constants, so any variable of this type can only hold null.
 */
package com.selvedex.core.phone.telephony;

public enum EE911Status {
    ;
}
