/*
 * Two choices; ordinals follow declaration order, with EDIT_DEVICE_EMERGENCY_ADDRESS at zero.
 */
package com.selvedex.core.phone.telephony;

public enum EEAEditAddressType {
    EDIT_DEVICE_EMERGENCY_ADDRESS,
    PROVIDE_ANOTHER_LOCATION;
}
