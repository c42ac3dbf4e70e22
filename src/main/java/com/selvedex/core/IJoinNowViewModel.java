/*
 * Gives Java access to join-now events in two shapes, all answered by native code. One is a flat
 * list with a count, an event by index and a current index; the other is sections of rows with a
 * timestamp for each section. A private proxy holds the native handle, forwards each index
 * argument unchanged and returns the native result, so any index checking happens on the native
 * side.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowViewModel {
    public abstract IJoinNowEvent getEventAtIndex(int selectedIndex);

    public abstract int getCount();

    public abstract int getCurrentEventIndex();

    public abstract int numberOfSections();

    public abstract int numberOfRowsInSection(int sectionIndex);

    public abstract IJoinNowEvent cellForRowAtIndex(int sectionIndex, int rowIndex);

    public abstract ArrayList<Integer> currentEventIndex();

    public abstract long timestampForSection(int sectionIndex);

    /**
     * Holds only the native handle and the release flag; the flat and sectioned accessors both
     * read the same native object.
     */
    private static final class CppProxy extends IJoinNowViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Rejects a zero handle so that later calls never pass zero to native code.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Runs nativeDestroy for the first caller only; compareAndSet keeps a second call or the
         * finalizer from releasing the handle twice.
         */
        public void _djinni_private_destroy() {
            boolean success = destroyed.compareAndSet(false, true);
            if (success) {
                nativeDestroy(nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IJoinNowEvent getEventAtIndex(int selectedIndex) {
            // selectedIndex is passed on without a range check against getCount.
            return native_getEventAtIndex(nativeRef, selectedIndex);
        }

        private native IJoinNowEvent native_getEventAtIndex(long nativeRef,
                                                            int selectedIndex);

        @Override
        public int getCount() {
            return native_getCount(nativeRef);
        }

        private native int native_getCount(long nativeRef);

        @Override
        public int getCurrentEventIndex() {
            return native_getCurrentEventIndex(nativeRef);
        }

        private native int native_getCurrentEventIndex(long nativeRef);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(nativeRef);
        }

        private native int native_numberOfSections(long nativeRef);

        @Override
        public int numberOfRowsInSection(int sectionIndex) {
            return native_numberOfRowsInSection(nativeRef, sectionIndex);
        }

        private native int native_numberOfRowsInSection(long nativeRef,
                                                        int sectionIndex);

        @Override
        public IJoinNowEvent cellForRowAtIndex(int sectionIndex, int rowIndex) {
            // Two-level lookup in which sectionIndex picks a section and rowIndex a row within it;
            // neither index is checked here against numberOfSections or numberOfRowsInSection.
            return native_cellForRowAtIndex(nativeRef, sectionIndex, rowIndex);
        }

        private native IJoinNowEvent native_cellForRowAtIndex(long nativeRef,
                                                              int sectionIndex,
                                                              int rowIndex);

        @Override
        public ArrayList<Integer> currentEventIndex() {
            // Returns a list of Integer rather than the single int from getCurrentEventIndex;
            // native code decides the list's contents.
            return native_currentEventIndex(nativeRef);
        }

        private native ArrayList<Integer> native_currentEventIndex(long nativeRef);

        @Override
        public long timestampForSection(int sectionIndex) {
            // Returns the long for a section straight from native code, with no unit conversion
            // here.
            return native_timestampForSection(nativeRef, sectionIndex);
        }

        private native long native_timestampForSection(long nativeRef,
                                                       int sectionIndex);
    }
}
