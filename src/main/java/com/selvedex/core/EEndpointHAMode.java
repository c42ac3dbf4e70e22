package com.selvedex.core;

/**
 * Endpoint HA mode with a single constant, VOIP_ONLY.
 */
public enum EEndpointHAMode {
    VOIP_ONLY
}
