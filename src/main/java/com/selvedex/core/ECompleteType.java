package com.selvedex.core;

/**
 * Complete type with three constants: ALL, BOOLEAN or PERCENTAGE.
 */
public enum ECompleteType {
    ALL,
    BOOLEAN,
    PERCENTAGE
}
