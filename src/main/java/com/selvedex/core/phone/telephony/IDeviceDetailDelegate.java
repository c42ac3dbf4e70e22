/*
 * A no-argument callback signalling that device details were updated.
 */
package com.selvedex.core.phone.telephony;

public abstract class IDeviceDetailDelegate {
    public abstract void onDeviceDetailUpdated();
}
