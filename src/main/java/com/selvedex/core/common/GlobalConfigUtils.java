/*
 * Forwards global configuration to native code through six static calls: setting the app version,
 * device id and device type, setting and reading the device token, and one boolean toggle. Java
 * holds no copy of any value, so getDeviceToken asks native code on every call.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GlobalConfigUtils {
    /**
     * Returns whatever boolean the native call reports for the requested setting.
     */
    public static boolean enableSumologic(boolean enabled) {
        return CppProxy.enableSumologic(enabled);
    }

    public static String getDeviceToken() {
        return CppProxy.getDeviceToken();
    }

    public static void setAppVersion(String text) {
        CppProxy.setAppVersion(text);
    }

    /**
     * The id string is passed as given; Java neither generates nor checks it.
     */
    public static void setDeviceId(String orCreateUuid) {
        CppProxy.setDeviceId(orCreateUuid);
    }

    public static void setDeviceToken(String deviceToken) {
        CppProxy.setDeviceToken(deviceToken);
    }

    public static void setDeviceType(String deviceType) {
        CppProxy.setDeviceType(deviceType);
    }

    /**
     * Holds a native handle that must not be zero, and releases the native object at most once
     * through getAndSet, whether destroy is called explicitly or by finalize.
     */
    private static final class CppProxy extends GlobalConfigUtils {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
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

        public static native boolean enableSumologic(boolean enabled);

        public static native String getDeviceToken();

        public static native void setAppVersion(String text);

        public static native void setDeviceId(String orCreateUuid);

        public static native void setDeviceToken(String deviceToken);

        public static native void setDeviceType(String deviceType);
    }
}
