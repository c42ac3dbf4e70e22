package com.selvedex.core;

/**
 * Indicate user type.
 */
public enum UserType {
    /**
     * Constant order fixes ordinal(); inserting or reordering changes any value derived from it.
     */
    RC,
    ATT,
    GLIP,
    TELUS,
    AVAYA,
    BT,
}
