/*
 * Presents links as a sectioned table backed by native code, plus two counts. A caller reads the
 * number of sections, the rows in each section, and each IItemLink by section and row.
 * sectionAtIndex gives a long key per section. getCount and getTotalCount are read with separate
 * native calls. IItemLinkUiController.getItemLinkViewModel returns this type; the class has no
 * factory of its own.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemLinkViewModel {
    public abstract IGroup getGroup();
    public abstract int numberOfSections();
    public abstract int numberOfRowsInSection(int section);
    public abstract IItemLink cellForRowAtIndex(int section, int row, boolean load);
    public abstract long sectionAtIndex(int section);
    public abstract int getCount();
    /**
     * Each count is its own native call. A caller comparing getCount with getTotalCount therefore
     * makes two separate reads.
     */
    public abstract int getTotalCount();

    private static final class CppProxy extends IItemLinkViewModel {
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first release; nothing resets it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call, explicit or from finalize, reaches nativeDestroy; later calls
            // see the flag already true.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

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
        public IItemLink cellForRowAtIndex(int section, int row, boolean load) {
            // Section and row are passed as given with no range check in Java, and the load flag
            // goes to native code unchanged.
            return native_cellForRowAtIndex(this.nativeRef, section, row, load);
        }
        private native IItemLink native_cellForRowAtIndex(long _nativeRef, int section, int row, boolean load);

        @Override
        public long sectionAtIndex(int section) {
            // Returns a long key for a section index. This is a different kind of value from the
            // int counts above.
            return native_sectionAtIndex(this.nativeRef, section);
        }
        private native long native_sectionAtIndex(long _nativeRef, int section);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);
    }
}
