/*
 * Answers account questions through static methods: the account type, the user-in-account type,
 * the upload-log auth type, the upgrade status, a commercial-email check, and several boolean
 * flags. Each public method is a one-line pass-through to a static native method on the private
 * CppProxy, so every result and any stored state live on the native side.
 * getPhoenixAccountUpgradeStatus and removePhoenixAccountUpgradeStatus both reach native code with
 * no coordination in Java, so a read made after a remove returns whatever native code then holds.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RcAccountUtils {
    public static EPhoenixAccountType getPhoenixAccountType() {
        return CppProxy.getPhoenixAccountType();
    }

    public static boolean getPhoenixAccountUpgradeStatus() {
        return CppProxy.getPhoenixAccountUpgradeStatus();
    }

    public static EPhoenixUserInAccountType getPhoenixUserInAccountType() {
        return CppProxy.getPhoenixUserInAccountType();
    }

    public static EUploadLogAuthType getUploadLogAuthType() {
        return CppProxy.getUploadLogAuthType();
    }

    /**
     * userEmail is forwarded as given; no null, empty or format checks run in Java before the
     * native call.
     */
    public static boolean isCommercialEmail(String userEmail) {
        return CppProxy.isCommercialEmail(userEmail);
    }

    public static boolean isPhoenixAccount() {
        return CppProxy.isPhoenixAccount();
    }

    public static boolean isPhoenixPaidFeatureOn() {
        return CppProxy.isPhoenixPaidFeatureOn();
    }

    public static boolean isPhoenixSuperAdmin() {
        return CppProxy.isPhoenixSuperAdmin();
    }

    public static void removePhoenixAccountUpgradeStatus() {
        CppProxy.removePhoenixAccountUpgradeStatus();
    }

    private static final class CppProxy extends RcAccountUtils {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails fast with a RuntimeException, which keeps every proxy tied to a
            // real native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native EPhoenixAccountType getPhoenixAccountType();

        public static native boolean getPhoenixAccountUpgradeStatus();

        public static native EPhoenixUserInAccountType getPhoenixUserInAccountType();

        public static native EUploadLogAuthType getUploadLogAuthType();

        public static native boolean isCommercialEmail(String userEmail);

        public static native boolean isPhoenixAccount();

        public static native boolean isPhoenixPaidFeatureOn();

        public static native boolean isPhoenixSuperAdmin();

        public static native void removePhoenixAccountUpgradeStatus();
    }
}
