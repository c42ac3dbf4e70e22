/*
 * Table-style view model for join-now events, indexed by section and then by row. It reports the
 * section count, each section's type and timestamp, the rows per section, and the event at a
 * section and row. It also gives the current event index, the refresh positions as
 * XJoinNowIndexPath pairs, and the filter options. Every answer comes from the native object
 * behind CppProxy, and Java does no range checks.
 */
package com.selvedex.core.joinnow;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowViewModel {
    /**
     * Returns a long per section. It is computed natively from the section index.
     */
    public abstract long timestampForSection(int sectionIndex);

    public abstract EJoinNowSectionType typeForSection(int sectionIndex);

    public abstract int numberOfSections();

    /**
     * The count for one section depends on the sectionIndex passed in. Java passes it through
     * without checking it against numberOfSections.
     */
    public abstract int numberOfRowsInSection(int sectionIndex);

    /**
     * The event is looked up natively by both indexes, in section-then-row order.
     */
    public abstract IJoinNowEvent cellForRowAtIndex(int sectionIndex, int rowIndex);

    /**
     * Returns a list of boxed Integers rather than a single int, so callers unbox each element
     * they read.
     */
    public abstract java.util.ArrayList<Integer> currentEventIndex();

    /**
     * Each element pairs a section with an index within it, the same two coordinates that
     * cellForRowAtIndex takes.
     */
    public abstract java.util.ArrayList<XJoinNowIndexPath> getRefreshEventsMap();

    /**
     * Returns one option, while getFilterOptions returns the full list. Both are built natively as
     * IJoinNowFilterOption objects.
     */
    public abstract IJoinNowFilterOption getCurrentFilterOption();

    public abstract java.util.ArrayList<IJoinNowFilterOption> getFilterOptions();

    private static final class CppProxy extends IJoinNowViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so every native call below gets a non-zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag frees the native object once, whether this method or finalize runs
            // first.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long timestampForSection(int sectionIndex) {
            return native_timestampForSection(this.nativeRef, sectionIndex);
        }
        private native long native_timestampForSection(long _nativeRef, int sectionIndex);

        @Override
        public EJoinNowSectionType typeForSection(int sectionIndex) {
            return native_typeForSection(this.nativeRef, sectionIndex);
        }
        private native EJoinNowSectionType native_typeForSection(long _nativeRef, int sectionIndex);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int sectionIndex) {
            return native_numberOfRowsInSection(this.nativeRef, sectionIndex);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int sectionIndex);

        @Override
        public IJoinNowEvent cellForRowAtIndex(int sectionIndex, int rowIndex) {
            return native_cellForRowAtIndex(this.nativeRef, sectionIndex, rowIndex);
        }
        private native IJoinNowEvent native_cellForRowAtIndex(long _nativeRef, int sectionIndex, int rowIndex);

        @Override
        public java.util.ArrayList<Integer> currentEventIndex() {
            return native_currentEventIndex(this.nativeRef);
        }
        private native java.util.ArrayList<Integer> native_currentEventIndex(long _nativeRef);

        @Override
        public java.util.ArrayList<XJoinNowIndexPath> getRefreshEventsMap() {
            return native_getRefreshEventsMap(this.nativeRef);
        }
        private native java.util.ArrayList<XJoinNowIndexPath> native_getRefreshEventsMap(long _nativeRef);

        @Override
        public IJoinNowFilterOption getCurrentFilterOption() {
            return native_getCurrentFilterOption(this.nativeRef);
        }

        private native IJoinNowFilterOption native_getCurrentFilterOption(long _nativeRef);

        @Override
        public java.util.ArrayList<IJoinNowFilterOption> getFilterOptions() {
            return native_getFilterOptions(this.nativeRef);
        }

        private native java.util.ArrayList<IJoinNowFilterOption> native_getFilterOptions(long _nativeRef);
    }
}
