package com.selvedex.core;

/**
 * Entry type: CLOUD_FAVORITE_VIDEO_ACTION or ENGAGE_GET_SUPPORT.
 */
public enum EEntryType {
    CLOUD_FAVORITE_VIDEO_ACTION,
    ENGAGE_GET_SUPPORT
}
