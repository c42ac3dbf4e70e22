/*
 * Native-backed contact list for inviting people, offering two ways to read contacts. Flat access
 * goes through getCount and getContactAt, and sectioned access goes through numberOfSections,
 * sectionAtIndex, numberOfRowsInSection and cellForRowAtIndex. Selection is tracked by person id
 * with setPersonSelectedStatus and isPersonSelected, and isPersonInMeetingOrInWaitingRoom asks
 * about a person's meeting state. Each call passes the handle plus its arguments to native code.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantViewModel {
    /**
     * Returns Object, so callers must cast; cellForRowAtIndex returns the typed IRcvContact
     * instead.
     */
    public abstract Object getContactAt(int position);

    /**
     * Takes Object, unlike the long used by isPersonSelected. A long argument autoboxes to Long,
     * and any other type also compiles, so only native code checks it.
     */
    public abstract boolean isPersonInMeetingOrInWaitingRoom(Object id);

    public abstract boolean isPersonSelected(long id);

    public abstract void setPersonSelectedStatus(long id, boolean selected);

    public abstract int getCount();

    public abstract int numberOfSections();

    public abstract int numberOfRowsInSection(int section);

    public abstract ERcvContactSectionType sectionAtIndex(int section);

    /**
     * Uses two-level addressing: a section, then a row within it. Neither index is checked in Java
     * against numberOfSections or numberOfRowsInSection.
     */
    public abstract IRcvContact cellForRowAtIndex(int section, int row);

    private static final class CppProxy extends IInviteParticipantViewModel {
        /**
         * Handle passed first to every native method.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Releases the native object at most once via getAndSet; explicit destroy and finalize
            // share this path.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Object getContactAt(int position) {
            return native_getContactAt(this.nativeRef, position);
        }
        private native Object native_getContactAt(long _nativeRef, int position);

        @Override
        public boolean isPersonInMeetingOrInWaitingRoom(Object id) {
            return native_isPersonInMeetingOrInWaitingRoom(this.nativeRef, id);
        }
        private native boolean native_isPersonInMeetingOrInWaitingRoom(long _nativeRef, Object id);

        @Override
        public boolean isPersonSelected(long id) {
            return native_isPersonSelected(this.nativeRef, id);
        }
        private native boolean native_isPersonSelected(long _nativeRef, long id);

        @Override
        public void setPersonSelectedStatus(long id, boolean selected) {
            // Selection is set by primitive id; the matching isPersonSelected call queries by the
            // same id.
            native_setPersonSelectedStatus(this.nativeRef, id, selected);
        }
        private native void native_setPersonSelectedStatus(long _nativeRef, long id, boolean selected);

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
        public ERcvContactSectionType sectionAtIndex(int section) {
            return native_sectionAtIndex(this.nativeRef, section);
        }
        private native ERcvContactSectionType native_sectionAtIndex(long _nativeRef, int section);

        @Override
        public IRcvContact cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IRcvContact native_cellForRowAtIndex(long _nativeRef, int section, int row);
    }
}
