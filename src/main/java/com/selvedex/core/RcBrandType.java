package com.selvedex.core;

/**
 * Indicate user belongs to which type of Rc brands.
 */
public enum RcBrandType {
    /**
     * Constant order fixes ordinal(); inserting or reordering changes any value derived from it.
     */
    IXLEVAN,
    IXLEVAN_UK,
    ATT,
    TELUS,
    OTHER,
    AVAYA,
    BT,
}
