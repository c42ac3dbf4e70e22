/*
 * Drives a federation filter through a native controller. create hands an
 * IFederationFilterViewModelDelegate to native code and returns the controller that comes back.
 * Each method on the proxy forwards its arguments to a matching native function, together with the
 * stored handle. getFederationFilterItems returns IFederationFilterItem objects, and the
 * delegate's onFederationFilterStatusUpdated carries an enabled flag.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFederationFilterUiController {
    public abstract boolean shouldShowFederationFilter();
    public abstract void selectFederationFilter(ArrayList<String> arrayList);
    public abstract void onDestory();
    public abstract ArrayList<IFederationFilterItem> getFederationFilterItems();

    /**
     * Goes straight to the native CppProxy.create, so the concrete controller returned and its
     * handling of the delegate are both decided in native code.
     */
    public static IFederationFilterUiController create(IFederationFilterViewModelDelegate federationFilterViewModelDelegate) {
        return CppProxy.create(federationFilterViewModelDelegate);
    }

    private static final class CppProxy extends IFederationFilterUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle with RuntimeException, so a proxy never holds 0 as its native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only one caller, on any thread, reach nativeDestroy; a
            // second call finds true and returns.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IFederationFilterUiController create(IFederationFilterViewModelDelegate federationFilterViewModelDelegate);

        /**
         * onDestory only forwards to native code; it neither sets the destroyed flag nor calls
         * nativeDestroy, so the handle is still released by _djinni_private_destroy or the
         * finalizer.
         */
        @Override
        public void onDestory() {
            native_onDestory(this.nativeRef);
        }
        private native void native_onDestory(long _nativeRef);

        /**
         * The ArrayList of strings is passed through unchanged; Java neither copies it nor checks
         * it for null or duplicates.
         */
        @Override
        public void selectFederationFilter(ArrayList<String> arrayList) {
            native_selectFederationFilter(this.nativeRef, arrayList);
        }
        private native void native_selectFederationFilter(long _nativeRef, ArrayList<String> arrayList);

        /**
         * Every call crosses to native code and returns the list built there, so callers that read
         * it repeatedly can keep the result.
         */
        @Override
        public ArrayList<IFederationFilterItem> getFederationFilterItems() {
            return native_getFederationFilterItems(this.nativeRef);
        }
        private native ArrayList<IFederationFilterItem> native_getFederationFilterItems(long _nativeRef);

        @Override
        public boolean shouldShowFederationFilter() {
            return native_shouldShowFederationFilter(this.nativeRef);
        }
        private native boolean native_shouldShowFederationFilter(long _nativeRef);
    }
}
