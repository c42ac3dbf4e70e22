package com.selvedex.core;

/**
 * Repeat interval: NONE, DAY, WEEKDAY, WEEK, MONTH or YEAR.
 */
public enum ERepeateType {
    DAY,
    MONTH,
    NONE,
    WEEK,
    WEEKDAY,
    YEAR
}
