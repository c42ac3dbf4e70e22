package com.selvedex.core;

/**
 * Tab position with two constants: NAVI_BAR or SETTING.
 */
public enum ETabPosition {
    NAVI_BAR,
    SETTING
}
