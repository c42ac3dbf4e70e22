/*
 * Listener handed to IBackoffProtection.setBackoffProtectionDelegate; onProtectionNotify receives
 * an EBackoffMode.
 */
package com.selvedex.core.common;

public abstract class IBackoffProtectionDelegate {
    public abstract void onProtectionNotify(EBackoffMode mode);
}
