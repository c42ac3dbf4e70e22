/*
 * Abstract contract for reading network facts: IP address type, private and router addresses,
 * Wi-Fi channel and RSSI.
 */
package com.selvedex.core.rcv;

public abstract class INetworkMonitor {
    public abstract String getIpAddressType();

    public abstract String getPrivateIpAddress();

    public abstract String getRouterIpAddress();

    public abstract int getWifiChannel();

    public abstract int getWifiRssi();
}
