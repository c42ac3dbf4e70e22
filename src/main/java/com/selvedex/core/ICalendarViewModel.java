/*
 * Sectioned table view over calendar data, answered by native code through an opaque handle;
 * instances come from ICalendarUiController.getCalendarViewModel. Sections are counted first, then
 * rows per section. Each row is fetched either as a reminder or as a task by its section and row
 * pair, and sectionAtIndex yields one long value per section.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICalendarViewModel {
    public abstract int numberOfSections();
    public abstract int numberOfRowsInSection(int section);

    /**
     * The load flag is forwarded unchanged; the Java side does no range check on section or row.
     */
    public abstract IItemReminder cellForRowAtIndex(int section, int row, boolean load);

    /**
     * Same section and row addressing as cellForRowAtIndex, but the row comes back as an
     * IItemTask.
     */
    public abstract IItemTask taskForRowAtIndex(int section, int row, boolean load);

    /**
     * Takes only a section index, unlike the row accessors, and returns a long rather than an
     * item.
     */
    public abstract long sectionAtIndex(int section);

    private static final class CppProxy extends ICalendarViewModel {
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

        /**
         * The finalizer is a backstop: if no explicit destroy ran, collection still releases the
         * native handle, and the flag stops a second release.
         */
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
        public IItemReminder cellForRowAtIndex(int section, int row, boolean load) {
            return native_cellForRowAtIndex(this.nativeRef, section, row, load);
        }
        private native IItemReminder native_cellForRowAtIndex(long _nativeRef, int section, int row, boolean load);

        @Override
        public IItemTask taskForRowAtIndex(int section, int row, boolean load) {
            return native_taskForRowAtIndex(this.nativeRef, section, row, load);
        }
        private native IItemTask native_taskForRowAtIndex(long _nativeRef, int section, int row, boolean load);

        @Override
        public long sectionAtIndex(int section) {
            return native_sectionAtIndex(this.nativeRef, section);
        }
        private native long native_sectionAtIndex(long _nativeRef, int section);
    }
}
