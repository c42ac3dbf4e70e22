package com.ixlevan.pal.core;

/** Which app the PAL runs in. */
public enum XApplicationTarget {
    IXLEVAN_APP,
    ATT,
    ATT_RCV,
    BT,
    TELUS,
    ROOMS_HOST,
    ROOMS_CONTROLLER,
    AVAYA_ROOMS_HOST,
    AVAYA_ROOMS_CONTROLLER
}
