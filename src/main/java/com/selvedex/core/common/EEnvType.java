/*
 * Environment choice: ENV_CUSTOM or ENV_STABLE.
 */
package com.selvedex.core.common;

public enum EEnvType {
    ENV_CUSTOM,
    ENV_STABLE;
}
