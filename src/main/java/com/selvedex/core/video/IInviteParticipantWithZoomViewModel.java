/*
 * Sectioned read-and-select model over the people in an invitation list, backed by native code
 * through the private CppProxy. A caller walks the list with numberOfSections, sectionAtIndex,
 * numberOfRowsInSection and cellForRowAtIndex. Selection is kept in native state with
 * setPersonSelectedStatus and isPersonSelected, both keyed by a long id. Nothing is cached in
 * Java, so every count and cell is read fresh.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantWithZoomViewModel {
    /**
     * Returns an int, while numberOfRowsInSection and cellForRowAtIndex take Object; passing that
     * int straight in autoboxes it to an Integer, so section 2 becomes Integer.valueOf(2).
     */
    public abstract int sectionAtIndex(int index);

    public abstract IAttendee cellForRowAtIndex(Object section, int position);

    /**
     * Takes an Object id, unlike isPersonSelected's long; a long passed here is boxed to a Long.
     */
    public abstract boolean isPersonInMeeting(Object id);

    public abstract boolean isPersonSelected(long id);

    public abstract int numberOfRowsInSection(Object section);

    public abstract int numberOfSections();

    /**
     * Only forwards the id and flag; no Java-side set records the selection, so isPersonSelected
     * has to ask native code as well.
     */
    public abstract void setPersonSelectedStatus(long id, boolean isSelected);

    /**
     * getCount is a separate native read from the per-section counts, and nothing in Java checks
     * that they agree.
     */
    public abstract int getCount();

    private static final class CppProxy extends IInviteParticipantWithZoomViewModel {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IAttendee cellForRowAtIndex(Object section, int position) {
            return native_cellForRowAtIndex(this.nativeRef, section, position);
        }
        private native IAttendee native_cellForRowAtIndex(long _nativeRef, Object section, int position);

        @Override
        public boolean isPersonInMeeting(Object id) {
            return native_isPersonInMeeting(this.nativeRef, id);
        }
        private native boolean native_isPersonInMeeting(long _nativeRef, Object id);

        @Override
        public boolean isPersonSelected(long id) {
            return native_isPersonSelected(this.nativeRef, id);
        }
        private native boolean native_isPersonSelected(long _nativeRef, long id);

        @Override
        public int numberOfRowsInSection(Object section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, Object section);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        @Override
        public void setPersonSelectedStatus(long id, boolean isSelected) {
            native_setPersonSelectedStatus(this.nativeRef, id, isSelected);
        }
        private native void native_setPersonSelectedStatus(long _nativeRef, long id, boolean isSelected);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public int sectionAtIndex(int index) {
            return native_sectionAtIndex(this.nativeRef, index);
        }
        private native int native_sectionAtIndex(long _nativeRef, int index);
    }
}
