package com.selvedex.core;

/**
 * Call setting: CARRIER_MINUTES_ONLY, WIFI_OR_CARRIER_MINUTES or WIFI_OR_MOBILE_DATA.
 */
public enum ECallSettingType {
    CARRIER_MINUTES_ONLY,
    WIFI_OR_CARRIER_MINUTES,
    WIFI_OR_MOBILE_DATA
}
