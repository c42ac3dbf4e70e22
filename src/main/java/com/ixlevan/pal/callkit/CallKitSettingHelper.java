/*
 * Decides whether CallKit applies to this device by looking up the device model in a list of
 * Device entries, then checking the entry's SDK range. The lookup makes two passes over the whole
 * list: first for an exact case-insensitive model match, then for a case-insensitive substring
 * pattern match. The first matching entry wins, and a device with no matching entry counts as
 * disabled.
 */
package com.ixlevan.pal.callkit;

import android.os.Build;

import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CallKitSettingHelper {
    private static CallKitSettingHelper mInstance;
    private String TAG = "RCRTC" + this.getClass().getSimpleName();

    private ArrayList<Device> deviceList;

    public class Device {
        private String name;
        private int sdkIntFrom;
        private int sdkIntTo;
        private ArrayList<String> skuList;

        /**
         * False for a null or empty model or an empty list. Null and empty entries are skipped. In
         * the pattern pass, a sku of "SM-G9" matches the model "sm-g991b". Because the sku is used
         * unescaped as a regex, regex characters in it act as pattern syntax.
         */
        public boolean isInSkuList(boolean exactMatch, String deviceSku) {
            if (deviceSku == null || deviceSku.isEmpty())
                return false;
            
            if (skuList.isEmpty())
                return false;
            
            for (String sku : skuList) {
                if (sku == null || sku.isEmpty())
                    continue;
                
                if (exactMatch && sku.compareToIgnoreCase(deviceSku) == 0) {
                    return true;
                }

                if (!exactMatch && Pattern.compile(".*" + sku + ".*", Pattern.CASE_INSENSITIVE).matcher(deviceSku).matches()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A bound of 0 or less is open. For example, from 0 to 28 accepts SDK 26; from 26 to 0
         * accepts SDK 30; from 24 to 28 rejects SDK 29; and both bounds at 0 reject every SDK.
         */
        public boolean isSDKMatched(int sdkInt) {
            if (sdkIntFrom > 0 || sdkIntTo > 0) {
                if (sdkIntFrom <= 0 && sdkInt <= sdkIntTo) {
                    return true;
                } else if (sdkIntTo <= 0 && sdkInt >= sdkIntFrom) {
                    return true;
                } else if (sdkInt >= sdkIntFrom && sdkInt <= sdkIntTo) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only the model is returned and matched; the manufacturer is just logged.
     */
    private String getDeviceSku() {
        String sku = Build.MODEL;
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Current Device sku: " + sku);
        String vendor = Build.MANUFACTURER;
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Current Device vendor: " + vendor);
        return sku;
    }

    private Device getCurrentDeviceFromDeviceList() {
        String deviceSku = getDeviceSku();
        for (Device d : deviceList) {
            if (d.isInSkuList(true, deviceSku)) {
                return d;
            }
        }
        for (Device d : deviceList) {
            if (d.isInSkuList(false, deviceSku)) {
                return d;
            }
        }

        return null;
    }

    public boolean isCallKitEnabled() {
        Device device = getCurrentDeviceFromDeviceList();
        if (null == device) {
            return false;
        }
        return device.isSDKMatched(Build.VERSION.SDK_INT);
    }
}
