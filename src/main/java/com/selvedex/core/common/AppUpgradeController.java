/*
 * Exposes app upgrade checks as static calls that each forward straight to a matching static
 * native method on the private CppProxy class, so all upgrade state lives on the native side. The
 * nested proxy also holds a native handle, which is released at most once, either through its
 * destroy method or through finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用更新相关的全局接口
 */
public abstract class AppUpgradeController {

    /**
     * Asks the native side whether an upgrade of the given EUpgradeType is needed; nothing is
     * computed or cached in Java.
     */
    public static boolean isNeedUpgrade(EUpgradeType type) {
        return CppProxy.isNeedUpgrade(type);
    }

    public static String getSoftUpgradeVersion() {
        return CppProxy.getSoftUpgradeVersion();
    }

    public static void saveSoftUpgradeTryLaterTimestamp() {
        CppProxy.saveSoftUpgradeTryLaterTimestamp();
    }

    /**
     * The version string goes to native unchanged; no null or empty check is made here.
     */
    public static void setSoftUpgradeSkippedVersion(String upgradeVersion) {
        CppProxy.setSoftUpgradeSkippedVersion(upgradeVersion);
    }

    private static final class CppProxy extends AppUpgradeController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        public static native String getSoftUpgradeVersion();

        public static native boolean isNeedUpgrade(EUpgradeType type);

        private native void nativeDestroy(long nativeRef);

        public static native void saveSoftUpgradeTryLaterTimestamp();

        public static native void setSoftUpgradeSkippedVersion(String upgradeVersion);

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
