/*
 * Presents the moderator-assignment list as abstract queries on counts, sections, rows and
 * selection state. A nested proxy forwards each query, with its stored handle, to a native object.
 * Participants can be read two ways: by a flat position through getParticipant, or by a section
 * and row pair through cellForRowAtIndex. numberOfSection and numberOfRowsInSection give the
 * matching counts. The proxy passes every index through without a range check and releases its
 * native object at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAssignModeratorViewModel {
    public abstract int count();

    public abstract IParticipant getParticipant(int position);

    public abstract boolean isParticipantSelectedAsModerator(String pid);

    public abstract int numberOfRowsInSection(int value);

    public abstract int numberOfSection();

    /**
     * Takes and returns plain Object, so the proxy checks neither the lifecycle owner nor the
     * result, and callers must cast the result themselves.
     */
    public abstract Object observe(Object viewLifecycleOwner);

    public abstract Object sectionType(int sectionIndex);

    public abstract IParticipant cellForRowAtIndex(int section, int row);

    /**
     * Returned as a long, unlike the int results of count and numberOfRowsInSection, so widen or
     * narrow carefully when comparing them.
     */
    public abstract long getCheckedCount();

    private static final class CppProxy extends IAssignModeratorViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private constructor of a private nested class, so the code shown never creates it
         * directly. A zero handle fails at once with a RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call sees the flag unset and runs nativeDestroy. Later calls,
            // including the one from finalize, do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int count() {
            return native_count(this.nativeRef);
        }
        private native int native_count(long _nativeRef);

        @Override
        public IParticipant getParticipant(int position) {
            return native_getParticipant(this.nativeRef, position);
        }
        private native IParticipant native_getParticipant(long _nativeRef, int position);

        @Override
        public boolean isParticipantSelectedAsModerator(String pid) {
            return native_isParticipantSelectedAsModerator(this.nativeRef, pid);
        }
        private native boolean native_isParticipantSelectedAsModerator(long _nativeRef, String pid);

        @Override
        public int numberOfRowsInSection(int value) {
            return native_numberOfRowsInSection(this.nativeRef, value);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int value);

        @Override
        public int numberOfSection() {
            return native_numberOfSection(this.nativeRef);
        }
        private native int native_numberOfSection(long _nativeRef);

        @Override
        public Object observe(Object viewLifecycleOwner) {
            return native_observe(this.nativeRef, viewLifecycleOwner);
        }
        private native Object native_observe(long _nativeRef, Object viewLifecycleOwner);

        @Override
        public Object sectionType(int sectionIndex) {
            return native_sectionType(this.nativeRef, sectionIndex);
        }
        private native Object native_sectionType(long _nativeRef, int sectionIndex);

        @Override
        public IParticipant cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IParticipant native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public long getCheckedCount() {
            return native_getCheckedCount(this.nativeRef);
        }
        private native long native_getCheckedCount(long _nativeRef);
    }
}
