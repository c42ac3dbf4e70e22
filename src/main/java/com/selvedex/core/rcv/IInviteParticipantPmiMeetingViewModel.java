/*
 * Sectioned list model for choosing people and groups, held natively. numberOfSections,
 * sectionAtIndex and numberOfRowsInSection describe the layout, while getCount and getItemAt give
 * flat access. The set and is Selected pairs record and query selection by id, and
 * getPersonSelectedList and getGroupSelectedList return the chosen ids. The three ForRowAtIndex
 * methods return nothing, so they act on the native model rather than hand back a row. Every call
 * forwards the handle with its arguments, and nothing is cached in Java.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantPmiMeetingViewModel {
    /**
     * Returns an ArrayList<Long> from native code. The ids are boxed, so compare them with equals
     * rather than ==.
     */
    public abstract ArrayList<Long> getGroupSelectedList();

    public abstract ArrayList<Long> getPersonSelectedList();

    /**
     * Returns void; rowIndex and the flag go to native code, which decides the effect.
     */
    public abstract void directoryContactForRowAtIndex(int rowIndex, boolean enabled);

    /**
     * Count for the flat getItemAt positions; how it relates to the per-section row counts is
     * decided natively.
     */
    public abstract int getCount();

    /**
     * The flat position is separate from the section and row pair. The result is typed Object, so
     * callers must cast it.
     */
    public abstract Object getItemAt(int position);

    public abstract void guestContactForRowAtIndex(int rowIndex, boolean enabled);

    /**
     * Takes a primitive long id, while the selected-list getters return boxed Long values.
     */
    public abstract boolean isGroupSelected(long groupId);

    public abstract boolean isPersonSelected(long personId);

    /**
     * Java does not check sectionIndex against numberOfSections().
     */
    public abstract int numberOfRowsInSection(int sectionIndex);

    public abstract int numberOfSections();

    public abstract ERcvInviteSectionType sectionAtIndex(int sectionIndex);

    /**
     * Selection is keyed by group id rather than by row index.
     */
    public abstract void setGroupSelectedStatus(long groupId, boolean isSelected);

    public abstract void setPersonSelectedStatus(long personId, boolean isSelected);

    public abstract void teamForRowAtIndex(int rowIndex, boolean enabled);

    private static final class CppProxy extends IInviteParticipantPmiMeetingViewModel {
        /**
         * Handle to the native model, shared by every forwarding method below.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The swap makes release idempotent: a second destroy, or the finalizer running after
            // an explicit destroy, does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void directoryContactForRowAtIndex(int rowIndex, boolean enabled) {
            native_directoryContactForRowAtIndex(this.nativeRef, rowIndex, enabled);
        }
        private native void native_directoryContactForRowAtIndex(long _nativeRef, int rowIndex, boolean enabled);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public Object getItemAt(int position) {
            return native_getItemAt(this.nativeRef, position);
        }
        private native Object native_getItemAt(long _nativeRef, int position);

        @Override
        public void guestContactForRowAtIndex(int rowIndex, boolean enabled) {
            native_guestContactForRowAtIndex(this.nativeRef, rowIndex, enabled);
        }
        private native void native_guestContactForRowAtIndex(long _nativeRef, int rowIndex, boolean enabled);

        @Override
        public boolean isGroupSelected(long groupId) {
            return native_isGroupSelected(this.nativeRef, groupId);
        }
        private native boolean native_isGroupSelected(long _nativeRef, long groupId);

        @Override
        public boolean isPersonSelected(long personId) {
            return native_isPersonSelected(this.nativeRef, personId);
        }
        private native boolean native_isPersonSelected(long _nativeRef, long personId);

        @Override
        public int numberOfRowsInSection(int sectionIndex) {
            return native_numberOfRowsInSection(this.nativeRef, sectionIndex);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int sectionIndex);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        /**
         * The section index is forwarded unchecked; native code returns the matching
         * ERcvInviteSectionType constant.
         */
        @Override
        public ERcvInviteSectionType sectionAtIndex(int sectionIndex) {
            return native_sectionAtIndex(this.nativeRef, sectionIndex);
        }
        private native ERcvInviteSectionType native_sectionAtIndex(long _nativeRef, int sectionIndex);

        @Override
        public void setGroupSelectedStatus(long groupId, boolean isSelected) {
            native_setGroupSelectedStatus(this.nativeRef, groupId, isSelected);
        }
        private native void native_setGroupSelectedStatus(long _nativeRef, long groupId, boolean isSelected);

        @Override
        public void setPersonSelectedStatus(long personId, boolean isSelected) {
            native_setPersonSelectedStatus(this.nativeRef, personId, isSelected);
        }
        private native void native_setPersonSelectedStatus(long _nativeRef, long personId, boolean isSelected);

        @Override
        public void teamForRowAtIndex(int rowIndex, boolean enabled) {
            native_teamForRowAtIndex(this.nativeRef, rowIndex, enabled);
        }
        private native void native_teamForRowAtIndex(long _nativeRef, int rowIndex, boolean enabled);

        @Override
        public ArrayList<Long> getPersonSelectedList() {
            return native_getPersonSelectedList(this.nativeRef);
        }
        private native ArrayList<Long> native_getPersonSelectedList(long _nativeRef);

        @Override
        public ArrayList<Long> getGroupSelectedList() {
            return native_getGroupSelectedList(this.nativeRef);
        }
        private native ArrayList<Long> native_getGroupSelectedList(long _nativeRef);
    }
}
