/*
 * Presents a sectioned contact list as a table. numberOfSections and numberOfRowsInSection give
 * its shape, sections returns a list of strings, cellForRowAtIndex returns the contact at a
 * section and index, and getTotalCount gives the overall count. Nothing is cached in Java, so
 * every call is a fresh native query that reflects the native state at that moment.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactListViewModel {
    public abstract int numberOfRowsInSection(int section);
    public abstract int numberOfSections();
    /**
     * Neither index is checked in Java; both go to native code as given.
     */
    public abstract IContact cellForRowAtIndex(int section, int index);
    public abstract int getTotalCount();
    public abstract ArrayList<String> sections();

    /**
     * The proxy has no factory; instances come back from native calls such as
     * getContactListViewModel.
     */
    private static final class CppProxy extends IContactListViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Frees the native view model at most once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        @Override
        public IContact cellForRowAtIndex(int section, int index) {
            return native_cellForRowAtIndex(this.nativeRef, section, index);
        }
        private native IContact native_cellForRowAtIndex(long _nativeRef, int section, int index);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        @Override
        public ArrayList<String> sections() {
            return native_sections(this.nativeRef);
        }
        private native ArrayList<String> native_sections(long _nativeRef);
    }
}
