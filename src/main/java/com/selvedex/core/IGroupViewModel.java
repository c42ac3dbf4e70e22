/*
 * Declares a sectioned list of IGroup entries read through a total count, a section count, rows
 * per section, a lookup by section and row, and a list of section strings. It is backed by a
 * private proxy over a native handle. Each proxy method forwards the handle and its arguments to a
 * native method and returns the value unchanged, with nothing cached.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupViewModel {
    public abstract int getCount();

    public abstract int numberOfSections();

    public abstract int numberOfRowsInSection(int section);

    public abstract IGroup cellForRowAtIndex(int section, int row);

    public abstract java.util.ArrayList<String> sections();

    private static final class CppProxy extends IGroupViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first release call flips destroyed and frees the native object; any later call
            // sees true and stops.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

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
        public IGroup cellForRowAtIndex(int section, int row) {
            // section and row are passed without Java-side range checks.
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IGroup native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public java.util.ArrayList<String> sections() {
            // Returns the ArrayList produced by native code directly.
            return native_sections(this.nativeRef);
        }
        private native java.util.ArrayList<String> native_sections(long _nativeRef);
    }
}
