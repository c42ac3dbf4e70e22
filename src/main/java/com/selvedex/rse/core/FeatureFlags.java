/*
 * Holds a single flag, PHONE_AS_CONTROLLER.
 */
package com.selvedex.rse.core;

public enum FeatureFlags {
    PHONE_AS_CONTROLLER,
}
