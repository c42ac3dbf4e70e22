package com.selvedex.core;

/**
 * Post delete status with a single constant, SUCCESS.
 */
public enum EPostDeleteStatus {
    SUCCESS
}
