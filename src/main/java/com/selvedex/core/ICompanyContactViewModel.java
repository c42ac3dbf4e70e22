/*
 * Read-only, sectioned model of company contacts held natively. Section titles come as strings
 * from sections(), counts come from numberOfSections and numberOfRowsInSection, cells come from
 * cellForRowAtIndex by section and row, and shouldShowAZIndex and getTotalCount supply a flag and
 * an overall count. Each method forwards to native code with the stored handle, with no range
 * checks in Java.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyContactViewModel {
    public abstract int numberOfSections();
    public abstract int numberOfRowsInSection(int section);
    /**
     * section and row are forwarded unchecked; the valid ranges are those the count methods
     * report.
     */
    public abstract IContact cellForRowAtIndex(int section, int row);
    public abstract ArrayList<String> sections();
    public abstract boolean shouldShowAZIndex();
    public abstract int getTotalCount();

    private static final class CppProxy extends ICompanyContactViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Frees the native object once; finalize repeats the call and is skipped by the flag.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        @Override
        public boolean shouldShowAZIndex() {
            return native_shouldShowAZIndex(this.nativeRef);
        }
        private native boolean native_shouldShowAZIndex(long _nativeRef);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public IContact cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IContact native_cellForRowAtIndex(long _nativeRef, int section, int row);

        /**
         * Each call makes a new native call and returns the ArrayList it produces, so a caller
         * needing the titles repeatedly can keep one result rather than asking again.
         */
        @Override
        public ArrayList<String> sections() {
            return native_sections(this.nativeRef);
        }
        private native ArrayList<String> native_sections(long _nativeRef);
    }
}
