package com.selvedex.core;

/**
 * Search state declaring no constants, so no non-null value exists.
 */
public enum ESearchState {
}
