/*
 * Exposes a sectioned participant list for display: section count, rows per section, per-section
 * type, and lookup by section and row or by flat index. CppProxy answers each query through the
 * native handle nativeRef with no Java-side bounds checks, so keeping indexes within the values
 * from count, numberOfSection and numberOfRowsInSection is left to callers. The handle is freed at
 * most once via _djinni_private_destroy.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipantListViewModel {
    public abstract int count();

    public abstract int deviceNumberOfRowsInSection(int i);

    public abstract IParticipant cellForRowAtIndex(int section, int row);

    public abstract int numberOfRowsInSection(int i);

    public abstract int numberOfSection();

    public abstract IParticipant participantAt(int index);

    public abstract ParticipantSectionType sectionType(int i);

    private static final class CppProxy extends IParticipantListViewModel {
        private final long nativeRef;
        /**
         * Flipped by getAndSet(true); only the call that sees false performs nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Fails fast on a zero handle so no query ever runs against it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object during finalization when no explicit release happened
            // first.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int count() {
            // Flat total used with participantAt; fetched from native code on each call.
            return native_count(this.nativeRef);
        }
        private native int native_count(long _nativeRef);

        @Override
        public int deviceNumberOfRowsInSection(int i) {
            // Kept apart from numberOfRowsInSection: both take a section index but call different
            // native methods, so their counts can differ.
            return native_deviceNumberOfRowsInSection(this.nativeRef, i);
        }
        private native int native_deviceNumberOfRowsInSection(long _nativeRef, int i);

        @Override
        public IParticipant cellForRowAtIndex(int section, int row) {
            // With no Java-side check, keeping row below numberOfRowsInSection(section), for
            // example 0 to 2 when that returns 3, is up to the caller.
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IParticipant native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public int numberOfRowsInSection(int i) {
            return native_numberOfRowsInSection(this.nativeRef, i);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int i);

        @Override
        public int numberOfSection() {
            // Section indexes for the other methods run from 0 to this value minus one, for
            // example 0 and 1 when it returns 2.
            return native_numberOfSection(this.nativeRef);
        }
        private native int native_numberOfSection(long _nativeRef);

        @Override
        public IParticipant participantAt(int index) {
            // Flat index passed unchecked; count() gives its upper bound.
            return native_participantAt(this.nativeRef, index);
        }
        private native IParticipant native_participantAt(long _nativeRef, int index);

        @Override
        public ParticipantSectionType sectionType(int i) {
            // Returns the ParticipantSectionType for section i straight from native code.
            return native_sectionType(this.nativeRef, i);
        }
        private native ParticipantSectionType native_sectionType(long _nativeRef, int i);
    }
}
