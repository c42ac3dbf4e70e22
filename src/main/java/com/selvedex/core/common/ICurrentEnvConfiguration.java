/*
 * Gives access to environment settings kept in native code and returns URL strings computed there.
 * sharedInstance fetches the object from native code. envConfig returns an IEnvModel, setEnvConfig
 * passes a string down, and the three URL methods return native-built strings from their
 * arguments. The proxy keeps only the native handle, so nothing here is cached on the Java side.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICurrentEnvConfiguration {
    public abstract IEnvModel envConfig();

    /**
     * Takes a plain Object, so no type is checked in Java; native code alone decides what it
     * accepts.
     */
    public abstract String externalBrowserUnifiedUrl(Object second);

    public abstract String getGoogleDriveFilePickerUrl(String theme, String themeName, String token);

    public abstract String selectUnifiedUrlEntrance(String authUrl, EUnifiedLoginEntranceType eUnifiedLoginEntranceType);

    public abstract void setEnvConfig(String text);

    /**
     * Each call goes to native code for the instance, and no Java field holds it.
     */
    public static ICurrentEnvConfiguration sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends ICurrentEnvConfiguration {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private and never called from Java, so proxies come from native code. A zero handle is
         * refused.
         */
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

        @Override
        public IEnvModel envConfig() {
            return native_envConfig(this.nativeRef);
        }
        private native IEnvModel native_envConfig(long _nativeRef);

        @Override
        public String externalBrowserUnifiedUrl(Object second) {
            return native_externalBrowserUnifiedUrl(this.nativeRef, second);
        }
        private native String native_externalBrowserUnifiedUrl(long _nativeRef, Object second);

        @Override
        public String getGoogleDriveFilePickerUrl(String theme, String themeName, String token) {
            return native_getGoogleDriveFilePickerUrl(this.nativeRef, theme, themeName, token);
        }
        private native String native_getGoogleDriveFilePickerUrl(long _nativeRef, String theme, String themeName, String token);

        @Override
        public String selectUnifiedUrlEntrance(String authUrl, EUnifiedLoginEntranceType eUnifiedLoginEntranceType) {
            return native_selectUnifiedUrlEntrance(this.nativeRef, authUrl, eUnifiedLoginEntranceType);
        }
        private native String native_selectUnifiedUrlEntrance(long _nativeRef, String authUrl, EUnifiedLoginEntranceType eUnifiedLoginEntranceType);

        @Override
        public void setEnvConfig(String text) {
            native_setEnvConfig(this.nativeRef, text);
        }
        private native void native_setEnvConfig(long _nativeRef, String text);

        public static native ICurrentEnvConfiguration sharedInstance();
    }
}
