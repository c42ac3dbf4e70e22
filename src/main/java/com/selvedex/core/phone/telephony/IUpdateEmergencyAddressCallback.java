/*
 * Abstract callback receiving one EEAEditResultType through onEmergencyAddressEdited.
 */
package com.selvedex.core.phone.telephony;

public abstract class IUpdateEmergencyAddressCallback {
    public abstract void onEmergencyAddressEdited(EEAEditResultType resultType);
}
