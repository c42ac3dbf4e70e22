/*
 * Lets Java lay out ERL entries as sections of rows held in a native view model. The nested proxy
 * sends every query to the native object: section count, a section string by index, rows per
 * section, the address at a position, and lookups from a location ID to a section or row index.
 * canSelectERL checks an IEmergencyAddressInfo against the same native model.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmergencyResponseLocationViewModel {
    public abstract int rowIndexByLocationId(String locationId);

    public abstract int sectionByLocationId(String locationId);

    public abstract String sectionAtIndex(int index);

    public abstract int numberOfSections();

    public abstract boolean canSelectERL(IEmergencyAddressInfo addressInfo);

    /**
     * The two int arguments are named value and index. They are forwarded in that order, with no
     * range check on the Java side.
     */
    public abstract IEmergencyAddressInfo cellForRowAtIndex(int value, int index);

    public abstract int numberOfRowsInSection(int value);

    private static final class CppProxy extends IEmergencyResponseLocationViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public int numberOfSections() {
            // Nothing is cached in Java, so each count comes straight from the native model at the
            // time of the call.
            return native_numberOfSections(this.nativeRef);
        }

        private native int native_numberOfSections(long _nativeRef);

        @Override
        public String sectionAtIndex(int index) {
            return native_sectionAtIndex(this.nativeRef, index);
        }

        private native String native_sectionAtIndex(long _nativeRef, int index);

        @Override
        public int sectionByLocationId(String locationId) {
            return native_sectionByLocationId(this.nativeRef, locationId);
        }

        private native int native_sectionByLocationId(long _nativeRef, String locationId);

        @Override
        public int rowIndexByLocationId(String locationId) {
            // Row and section lookups by location ID return plain ints, and native code decides
            // what value means the ID was not found.
            return native_rowIndexByLocationId(this.nativeRef, locationId);
        }

        private native int native_rowIndexByLocationId(long _nativeRef, String locationId);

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
        public boolean canSelectERL(IEmergencyAddressInfo addressInfo) {
            // The address info object is passed to native code unchanged, and the answer comes
            // back as a plain boolean.
            return native_canSelectERL(this.nativeRef, addressInfo);
        }
        private native boolean native_canSelectERL(long _nativeRef, IEmergencyAddressInfo addressInfo);

        @Override
        public IEmergencyAddressInfo cellForRowAtIndex(int value, int index) {
            return native_cellForRowAtIndex(this.nativeRef, value, index);
        }
        private native IEmergencyAddressInfo native_cellForRowAtIndex(long _nativeRef, int value, int index);

        @Override
        public int numberOfRowsInSection(int value) {
            return native_numberOfRowsInSection(this.nativeRef, value);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int value);
    }
}
