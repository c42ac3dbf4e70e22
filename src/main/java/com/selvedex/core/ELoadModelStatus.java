package com.selvedex.core;

/**
 * Load model status with a single constant, SUCCESS.
 */
public enum ELoadModelStatus {
    SUCCESS
}
