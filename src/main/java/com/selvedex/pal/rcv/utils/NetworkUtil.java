/*
 * Static helpers that query WifiManager for the local IPv4 address, gateway address, channel and
 * signal strength. They also convert a Wi‑Fi frequency to a channel number, convert an int address
 * to dotted form, and test addresses against private ranges. getPrivateIpAddress prefers a private
 * Wi‑Fi address and otherwise falls back to the platform bundle's local address.
 */
package com.selvedex.pal.rcv.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvPalBundleImpl;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    private static final String RMNET_TAG  = "rmnet";
    private static final String IPV4_TAG  = "IPV4";
    private static final String IPV6_TAG  = "IPV6";

    /**
     * Maps 2.4 GHz channels at 5 MHz steps from 2412 (2437 gives 6), 2484 to 14, and 5170 to 5825
     * MHz from channel 34 (5180 gives 36); integer division rounds off-grid values down, and
     * anything else gives -1.
     */
    public static int convertFrequencyToChannel(int freq) {
        if (freq >= 2412 && freq < 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq == 2484) {
            return 14;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    /**
     * Returns the Wi‑Fi address only if it is nonzero and private; otherwise, or without a
     * WifiManager, it returns the bundle's local address.
     */
    public static String getPrivateIpAddress(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ipAddress = "";
        if(wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddressInt = wifiInfo.getIpAddress();
            ipAddress = intToIpAddress(ipAddressInt);
            if(!ipAddress.isEmpty()&&!ipAddress.contains("0.0.0.0")) {
                Log.e(TAG, "WifiManager getIPAddress:" + ipAddress);
                if (!isPrivateIp(ipAddress,true)){
                    ipAddress = "";
                }
            }else{
                ipAddress = "";
            }
        }
        if(ipAddress.isEmpty()){
            // Requires the platform bundle to be an RcvPalBundleImpl; the cast throws for any
            // other type.
            ipAddress = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).getLocalIpAddress();
        }
        return ipAddress;
    }


    public static String intToIpAddress(long ipInt){
        StringBuffer sb = new StringBuffer();
        sb.append(ipInt&0xff).append(".");
        sb.append((ipInt>>8)&0xff).append(".");
        sb.append((ipInt>>16)&0xff).append(".");
        sb.append((ipInt>>24)&0xff);
        return sb.toString();
    }

    public static String getRouterIpAddress(Context context) {
        String routeIp = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // Only a positive gateway int is converted; zero or a negative value leaves the result
            // empty.
            if (dhcpInfo.gateway > 0) {
                routeIp = intToIpAddress(dhcpInfo.gateway);
            }
        }
        Log.e(TAG, "routeIp:" + routeIp);
        return routeIp;
    }

    public static int getWifiChannel(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int channel = -1;
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int freq = wifiInfo.getFrequency();
            // A non-positive frequency means no usable connection and returns -1 without
            // conversion.
            if (freq <= 0) return channel;
            Log.e(TAG, "frequency:" + Integer.toString(freq));
            channel = convertFrequencyToChannel(freq);
        }
        return channel;
    }
    public static int getWifiRssi(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager == null || !wifiManager.isWifiEnabled()){
            // 0 stands for "no reading" when Wi‑Fi is unavailable or disabled.
            return 0;
        }
        int rssi = wifiManager.getConnectionInfo().getRssi();
        Log.e(TAG, "rssi:" + Integer.toString(rssi));
        return rssi;
    }

    public static boolean isPrivateIp(String ipAddress,boolean isIpv4) {
        if(isIpv4) {
            String[] ipPart = ipAddress.split("\\.");
            if (ipPart.length < 4) {
                return false;
            }
            try {
                int ipf1 = Integer.parseInt(ipPart[0]);
                int ipf2 = Integer.parseInt(ipPart[1]);
                if (ipf1 == 10) {
                    return true;
                } else if (ipf1 == 192) {
                    if (ipf2 == 168) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (ipf1 == 172) {
                    if (ipf2 >= 16 && ipf2 <= 31) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (NumberFormatException err) {
                return false;
            }
        }else{
            if(ipAddress.length() < 4){
                return false;
            }
            String ipHead = ipAddress.substring(0,4);
            if(ipHead.equalsIgnoreCase("FE80") || ipHead.equalsIgnoreCase("FEC0")){
                return true;
            }else{
                return false;
            }
        }
    }

}
