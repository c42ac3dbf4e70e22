/*
 * Reads and changes the default place where contacts are saved, through a native controller.
 * create hands an IContactSettingDelegate to native code and returns a CppProxy.
 * setDefaultSavingLocation, getAvailableSavingLocations and getDefaultSavingLocation then forward
 * with the proxy's handle. onDestroy is a native teardown call, distinct from
 * _djinni_private_destroy, which frees the handle's object.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactSettingUiController {
    public static IContactSettingUiController create(IContactSettingDelegate delegate) {
        return CppProxy.create(delegate);
    }

    public abstract void setDefaultSavingLocation(EContactSourceType type);

    /**
     * Returns the list built by native code. The proxy caches nothing, so each call crosses JNI
     * again.
     */
    public abstract ArrayList<EContactSourceType> getAvailableSavingLocations();

    public abstract EContactSourceType getDefaultSavingLocation();

    public abstract void onDestroy();

    private static final class CppProxy extends IContactSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Frees the native object at most once, whether reached directly or from finalize.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IContactSettingUiController create(IContactSettingDelegate delegate);

        @Override
        public void setDefaultSavingLocation(EContactSourceType type) {
            native_setDefaultSavingLocation(this.nativeRef, type);
        }
        private native void native_setDefaultSavingLocation(long _nativeRef, EContactSourceType type);

        @Override
        public ArrayList<EContactSourceType> getAvailableSavingLocations() {
            return native_getAvailableSavingLocations(this.nativeRef);
        }
        private native ArrayList<EContactSourceType> native_getAvailableSavingLocations(long _nativeRef);

        @Override
        public EContactSourceType getDefaultSavingLocation() {
            return native_getDefaultSavingLocation(this.nativeRef);
        }
        private native EContactSourceType native_getDefaultSavingLocation(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
