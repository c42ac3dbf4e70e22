/*
 * Reads the state of the search selector as a table. sections returns a list of contact types,
 * numberOfRowsInSection and cellForRowAtIndex walk the rows, getTotalCount gives the overall
 * count, and isContactSelected checks a raw contact id against the selection. Each method is a
 * native query through the stored handle, with nothing cached in Java.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactSearchSelectorViewModel {
    public abstract ArrayList<EContactType> sections();

    public abstract int getTotalCount();

    public abstract int numberOfRowsInSection(int section);

    /**
     * section and row reach native code unchecked; Java performs no bounds test.
     */
    public abstract ISelectorContact cellForRowAtIndex(int section, int row);

    /**
     * Uses the same raw id string that deselectContact takes on the controller.
     */
    public abstract boolean isContactSelected(String rawContactId);

    /**
     * No factory exists; instances are returned by calls such as the controller's getViewModel.
     */
    private static final class CppProxy extends IContactSearchSelectorViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag keeps the native release to a single call.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<EContactType> sections() {
            return native_sections(this.nativeRef);
        }
        private native ArrayList<EContactType> native_sections(long _nativeRef);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public ISelectorContact cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native ISelectorContact native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public boolean isContactSelected(String rawContactId) {
            return native_isContactSelected(this.nativeRef, rawContactId);
        }
        private native boolean native_isContactSelected(long _nativeRef, String rawContactId);
    }
}
