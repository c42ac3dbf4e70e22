/*
 * Declares a completion callback whose flag reports success. notifyAdminForUpgrade takes an
 * instance of it.
 */
package com.selvedex.core;

public abstract class IPhoenixUpgradeCallback {
    public abstract void onNotificationComplete(boolean success);
}
