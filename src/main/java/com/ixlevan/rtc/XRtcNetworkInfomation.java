/*
 * Immutable description of the active network that is handed to
 * IRtcNetworkStatusObserver.onNetworkStatusChanged. It carries the connection kind, the cellular
 * generation and one address string per interface.
 */
package com.ixlevan.rtc;

/** The active network: its status, cellular generation and the address on Wi-Fi or cellular. */
public final class XRtcNetworkInfomation {
    final RtcNetworkConnectionStatus mStatus;
    final RtcNetworkCategory mCategory;
    /**
     * Either address may be null; the constructor stores whatever it is given.
     */
    final String mWifiIp;
    final String mCellularIp;

    public XRtcNetworkInfomation(RtcNetworkConnectionStatus status, RtcNetworkCategory category, String wifiIp, String cellularIp) {
        this.mStatus = status;
        this.mCategory = category;
        this.mWifiIp = wifiIp;
        this.mCellularIp = cellularIp;
    }

    public RtcNetworkConnectionStatus getStatus() {
        return mStatus;
    }

    public RtcNetworkCategory getCategory() {
        return mCategory;
    }

    public String getWifiIp() {
        return mWifiIp;
    }

    public String getCellularIp() {
        return mCellularIp;
    }

    /**
     * Used for logging. A null address prints as the text "null", because string concatenation
     * renders null references that way.
     */
    @Override
    public String toString() {
        return "XRtcNetworkInfomation{status=" + mStatus + ", category=" + mCategory + ", wifiIp=" + mWifiIp + ", cellularIp=" + mCellularIp + "}";
    }
}
