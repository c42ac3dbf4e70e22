package com.selvedex.core.phone.telephony;

public enum IButtonState {
    DISABLED,
    NORMAL,
    SELECTED;
}
