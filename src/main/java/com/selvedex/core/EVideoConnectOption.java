package com.selvedex.core;

/**
 * Video connect option declaring no constants; only null fits it.
 */
public enum EVideoConnectOption {
}
