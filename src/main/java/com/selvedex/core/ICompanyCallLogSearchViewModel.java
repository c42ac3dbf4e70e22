/*
 * Sectioned, read-only model of search results held natively. A caller takes numberOfSections,
 * then numberOfRowsInSection for each section, and reads each row with cellForRowAtCallLogIndex;
 * sectionAtIndex returns the query type attached to a section and hasMore reports whether more
 * results exist. Each method forwards with the stored handle and Java checks no section or row
 * index.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyCallLogSearchViewModel {
    public abstract int numberOfSections();
    public abstract boolean hasMore();
    public abstract int numberOfRowsInSection(int section);
    public abstract ERcCompanyCallQueryType sectionAtIndex(int section);
    /**
     * section and row are passed unchecked together with preload as a flag; the valid pairs are
     * whatever the two count methods report from native state.
     */
    public abstract IItemRcCompanyCall cellForRowAtCallLogIndex(int section, int row, boolean preload);

    private static final class CppProxy extends ICompanyCallLogSearchViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Releases the native object on the first call only; finalize calls this again and is
         * skipped by the flag.
         */
        public void _djinni_private_destroy() {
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
        public boolean hasMore() {
            return native_hasMore(this.nativeRef);
        }
        private native boolean native_hasMore(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public ERcCompanyCallQueryType sectionAtIndex(int section) {
            return native_sectionAtIndex(this.nativeRef, section);
        }
        private native ERcCompanyCallQueryType native_sectionAtIndex(long _nativeRef, int section);

        @Override
        public IItemRcCompanyCall cellForRowAtCallLogIndex(int section, int row, boolean preload) {
            return native_cellForRowAtCallLogIndex(this.nativeRef, section, row, preload);
        }
        private native IItemRcCompanyCall native_cellForRowAtCallLogIndex(long _nativeRef, int section,  int row,  boolean preload);
    }
}
