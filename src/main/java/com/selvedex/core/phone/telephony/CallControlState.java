/*
 * Three states that the active-call controller's setters receive with each control update.
 */
package com.selvedex.core.phone.telephony;

public enum CallControlState {
    INPROGRESS,
    NONE,
    SELECTED;
}
