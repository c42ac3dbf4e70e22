package com.selvedex.core.phone.telephony;

public abstract class IDeviceListDelegate {
}
