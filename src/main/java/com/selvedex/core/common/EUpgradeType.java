/*
 * Upgrade type enum whose only constant is FORCE_UPGRADE.
 */
package com.selvedex.core.common;

public enum EUpgradeType {
    FORCE_UPGRADE;
}
