// Stand-in for the native core's free-tier (Phoenix) account record and its upgrade service: the plan the server last
// told of (none: not a free-tier account until it tells), the pending upgrade notice the user dismisses, and the requests
// to the account's admin to upgrade the user; a request reaches the admin and changes no plan (the user stays unpaid).
package com.selvedex.stubs;

import com.selvedex.core.IPhoenixUpgradeCallback;
import com.selvedex.core.IPhoenixUpgradeUiController;
import com.selvedex.core.common.EPhoenixAccountType;
import com.selvedex.core.common.EPhoenixUserInAccountType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowPhoenixAccount {
    private static boolean phoenix;
    private static EPhoenixAccountType accountType;
    private static EPhoenixUserInAccountType userType;
    private static boolean upgradePending;
    private static int adminRequests;

    private ShadowPhoenixAccount() {}

    static synchronized void reset() {
        phoenix = false;
        accountType = null;
        userType = null;
        upgradePending = false;
        adminRequests = 0;
    }

    /** The server tells that the user's free account has joined a paid company while the user's own seat stays free. */
    public static void serverUpgradesCompanyToPaid() {
        synchronized (ShadowPhoenixAccount.class) {
            phoenix = true;
            accountType = EPhoenixAccountType.PAID;
            userType = EPhoenixUserInAccountType.FREE_IN_PAID;
            upgradePending = true;
        }
        CoreStandIn.reportToLifecycle(d -> d.onPhoenixAccountUpgrade());
    }

    /** How many times the account's admin was asked to upgrade the user. */
    public static synchronized int adminRequests() {
        return adminRequests;
    }

    @Implements(className = "com.selvedex.core.common.RcAccountUtils$CppProxy", isInAndroidSdk = false)
    public static class Account {
        @Implementation protected static synchronized boolean isPhoenixAccount() { return phoenix; }
        @Implementation protected static synchronized boolean isPhoenixPaidFeatureOn() { return phoenix; }
        @Implementation protected static synchronized EPhoenixAccountType getPhoenixAccountType() { return accountType; }
        @Implementation protected static synchronized EPhoenixUserInAccountType getPhoenixUserInAccountType() { return userType; }
        @Implementation protected static synchronized boolean getPhoenixAccountUpgradeStatus() { return upgradePending; }
        @Implementation protected static synchronized void removePhoenixAccountUpgradeStatus() { upgradePending = false; }
    }

    @Implements(className = "com.selvedex.core.IPhoenixUpgradeUiController$CppProxy", isInAndroidSdk = false)
    public static class Upgrade {
        @Implementation
        protected static IPhoenixUpgradeUiController create() {
            return CoreStandIn.newProxy(IPhoenixUpgradeUiController.class, null);
        }

        @Implementation
        protected void native_notifyAdminForUpgrade(long nativeRef, IPhoenixUpgradeCallback callback) {
            synchronized (ShadowPhoenixAccount.class) {
                adminRequests++;
            }
            callback.onNotificationComplete(true);
        }
    }
}
