// Stand-in for the native core's app-upgrade check: the upgrade the server last asked for (none until it asks), which
// the user can put off or skip; the session hears of the request as the core tells it.
package com.selvedex.stubs;

import com.selvedex.core.common.EUpgradeType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.AppUpgradeController$CppProxy", isInAndroidSdk = false)
public class ShadowAppUpgrade {
    private static EUpgradeType requested;
    private static String version = "";
    private static String skipped = "";

    static synchronized void reset() {
        requested = null;
        version = "";
        skipped = "";
    }

    /** The server asks for an upgrade to the version: the core keeps it and tells the session. */
    public static void serverRequests(EUpgradeType type, String newVersion) {
        synchronized (ShadowAppUpgrade.class) {
            requested = type;
            version = newVersion;
        }
        if (type == EUpgradeType.FORCE_UPGRADE) {
            CoreStandIn.reportToLifecycle(d -> d.onAppForceUpgradeReceived());
        } else {
            CoreStandIn.reportToLifecycle(d -> d.onAppSoftUpgradeReceived(newVersion));
        }
    }

    @Implementation
    protected static synchronized boolean isNeedUpgrade(EUpgradeType type) {
        return type == requested && !(type != EUpgradeType.FORCE_UPGRADE && version.equals(skipped));
    }

    @Implementation
    protected static synchronized String getSoftUpgradeVersion() {
        return version;
    }

    @Implementation
    protected static synchronized void setSoftUpgradeSkippedVersion(String upgradeVersion) {
        skipped = upgradeVersion == null ? "" : upgradeVersion;
    }
}
