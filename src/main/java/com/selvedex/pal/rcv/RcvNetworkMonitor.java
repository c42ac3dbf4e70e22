/*
 * Answers network queries for the core INetworkMonitor by handing the stored Context to
 * NetworkUtil, one call per value.
 */
package com.selvedex.pal.rcv;

import android.content.Context;

import com.selvedex.core.rcv.INetworkMonitor;
import com.selvedex.pal.rcv.utils.NetworkUtil;

public class RcvNetworkMonitor extends INetworkMonitor {

    private static final String TAG = "RcvMemoryMonitor";

    private Context mContext;

    /**
     * The constructor is package-private, so only classes in this package can create the monitor.
     */
    RcvNetworkMonitor(Context context) {
        mContext = context;
    }

    @Override
    public String getPrivateIpAddress() {
        return NetworkUtil.getPrivateIpAddress(mContext);
    }

    @Override
    public String getRouterIpAddress() {
        return NetworkUtil.getRouterIpAddress(mContext);
    }

    @Override
    public int getWifiChannel() {
        return NetworkUtil.getWifiChannel(mContext);
    }

    @Override
    public int getWifiRssi() {
        return NetworkUtil.getWifiRssi(mContext);
    }

    @Override
    public String getIpAddressType() {
        return "";
    }
}
