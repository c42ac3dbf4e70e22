/*
 * Runs an emergency response location list screen through a native controller built from an active
 * location ID and an IEmergencyResponseLocationUiControllerDelegate. The load and search calls
 * take lists of section type names and return nothing, and the view model from getViewModel
 * exposes the sections and rows. Personal ERL counts, the selected-ERL check and address updates
 * by location ID are forwarded the same way, each with the proxy's native handle.
 */
package com.selvedex.core.phone.telephony;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmergencyResponseLocationUiController {
    /**
     * The current and maximum personal ERL counts are separate native queries; nothing here
     * compares them.
     */
    public abstract int currentPersonalERLCounts();

    public abstract void loadEmergencyResponseLocations(ArrayList<String> sectionTypes);

    public abstract int maxPersonalERLcounts();

    public abstract void onDestroy();

    /**
     * Like loading, searching takes a list of section type names and returns nothing; the keyword
     * is its only extra input.
     */
    public abstract void searchEmergencyResponseLocations(ArrayList<String> sectionTypes, String keyword);

    public abstract void updateEmergencyAddressInfo(String locationId, IUpdateEmergencyAddressCallback editCallback);

    public abstract boolean isSelectedERLInvalid();

    public abstract IEmergencyResponseLocationViewModel getViewModel();

    /**
     * The delegate goes to native create together with the location ID, and the Java side keeps no
     * reference to it.
     */
    public static IEmergencyResponseLocationUiController create(long activeLocationID, IEmergencyResponseLocationUiControllerDelegate delegate) {
        return CppProxy.create(activeLocationID, delegate);
    }

    private static final class CppProxy extends IEmergencyResponseLocationUiController {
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

        @Override
        public int currentPersonalERLCounts() {
            return native_currentPersonalERLCounts(this.nativeRef);
        }
        private native int native_currentPersonalERLCounts(long _nativeRef);

        @Override
        public void loadEmergencyResponseLocations(ArrayList<String> sectionTypes) {
            // The ArrayList is passed to native code as it is; an empty list or null gets no
            // special handling here.
            native_loadEmergencyResponseLocations(this.nativeRef, sectionTypes);
        }
        private native void native_loadEmergencyResponseLocations(long _nativeRef, ArrayList<String> sectionTypes);

        @Override
        public int maxPersonalERLcounts() {
            return native_maxPersonalERLcounts(this.nativeRef);
        }
        private native int native_maxPersonalERLcounts(long _nativeRef);

        @Override
        public void onDestroy() {
            // onDestroy only forwards to native code; the handle stays valid until
            // _djinni_private_destroy runs.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void searchEmergencyResponseLocations(ArrayList<String> sectionTypes, String keyword) {
            native_searchEmergencyResponseLocations(this.nativeRef, sectionTypes, keyword);
        }
        private native void native_searchEmergencyResponseLocations(long _nativeRef, ArrayList<String> sectionTypes, String keyword);

        @Override
        public void updateEmergencyAddressInfo(String locationId, IUpdateEmergencyAddressCallback editCallback) {
            // The location ID is a String here while create takes a long, and the callback is
            // handed to native code to receive the result.
            native_updateEmergencyAddressInfo(this.nativeRef, locationId, editCallback);
        }
        private native void native_updateEmergencyAddressInfo(long _nativeRef, String locationId, IUpdateEmergencyAddressCallback editCallback);

        @Override
        public boolean isSelectedERLInvalid() {
            return native_isSelectedERLInvalid(this.nativeRef);
        }
        private native boolean native_isSelectedERLInvalid(long _nativeRef);

        @Override
        public IEmergencyResponseLocationViewModel getViewModel() {
            // Each call asks native code for the view model again instead of reusing one held in
            // Java.
            return native_getViewModel(this.nativeRef);
        }
        private native IEmergencyResponseLocationViewModel native_getViewModel(long _nativeRef);

        public static native IEmergencyResponseLocationUiController create(long activeLocationID, IEmergencyResponseLocationUiControllerDelegate delegate);
    }
}
