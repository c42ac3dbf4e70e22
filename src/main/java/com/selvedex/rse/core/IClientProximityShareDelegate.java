package com.selvedex.rse.core;

/**
 * Receives the core's updates for its controller.
 */
public abstract class IClientProximityShareDelegate {
}
