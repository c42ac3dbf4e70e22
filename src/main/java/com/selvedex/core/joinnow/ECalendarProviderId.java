/*
 * Calendar provider constants listed alphabetically, so the ordinals do not rank providers.
 */
package com.selvedex.core.joinnow;

public enum ECalendarProviderId {
    DEVICE,
    GOOGLE,
    IXLEVAN,
    MICROSOFT,
    ZOOM;
}
