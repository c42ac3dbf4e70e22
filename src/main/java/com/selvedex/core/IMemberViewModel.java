/*
 * Exposes member-list data and per-person marks held in native code. Rows are addressed by section
 * and row index, and counts come from numberOfSections, numberOfRowsInSection, getCount and
 * getTotalCount. Admin marks and a remove list are read and changed by person id. Every method
 * passes the proxy's handle with its arguments to a native method and returns the native answer
 * unchanged. The class has no factory; instances come from IMemberUiController.getMemberViewModel.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMemberViewModel {
    public abstract int numberOfSections();
    public abstract int numberOfRowsInSection(int index);
    public abstract boolean isPersonGuestOfGroup(IPerson person);
    public abstract int getTotalCount();
    public abstract IGroup getGroup();
    public abstract int getCount();
    /**
     * Both indices are ints passed in the given order, so swapping them compiles and silently
     * reads a different cell.
     */
    public abstract IPerson cellForRowAtIndex(int index, int index2);
    public abstract void addMemberById(long memberId);
    public abstract void removeMemberById(long memberId);
    public abstract boolean isPersonSetAsAdmin(long personId);
    public abstract boolean isPersonInRemoveList(long personId);
    public abstract void addPersonToRemoveList(long personId);
    public abstract void removePersonFromRemoveList(long personId);
    public abstract void setAdmin(long personId);
    public abstract void unsetAdmin(long personId);
    public abstract boolean isCurrentUserGuest();

    private static final class CppProxy extends IMemberViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Throws for a zero handle so that every accessor below works on a real native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only the first of the explicit call and the finalizer free
            // the native view model.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IPerson cellForRowAtIndex(int index, int index2) {
            return native_cellForRowAtIndex(this.nativeRef, index, index2);
        }
        private native IPerson native_cellForRowAtIndex(long _nativeRef, int index, int index2);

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

        @Override
        public boolean isPersonGuestOfGroup(IPerson person) {
            return native_isPersonGuestOfGroup(this.nativeRef, person);
        }
        private native boolean native_isPersonGuestOfGroup(long _nativeRef, IPerson person);

        @Override
        public int numberOfRowsInSection(int index) {
            return native_numberOfRowsInSection(this.nativeRef, index);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int index);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        @Override
        public void addMemberById(long memberId) {
            native_addMemberById(this.nativeRef, memberId);
        }
        private native void native_addMemberById(long _nativeRef, long memberId);

        @Override
        public void removeMemberById(long memberId) {
            native_removeMemberById(this.nativeRef, memberId);
        }
        private native void native_removeMemberById(long _nativeRef, long memberId);

        @Override
        public boolean isPersonSetAsAdmin(long personId) {
            return native_isPersonSetAsAdmin(this.nativeRef, personId);
        }
        private native boolean native_isPersonSetAsAdmin(long _nativeRef, long personId);

        @Override
        public boolean isPersonInRemoveList(long personId) {
            return native_isPersonInRemoveList(this.nativeRef, personId);
        }
        private native boolean native_isPersonInRemoveList(long _nativeRef, long personId);

        @Override
        public void addPersonToRemoveList(long personId) {
            native_addPersonToRemoveList(this.nativeRef, personId);
        }
        private native void native_addPersonToRemoveList(long _nativeRef, long personId);

        @Override
        public void removePersonFromRemoveList(long personId) {
            native_removePersonFromRemoveList(this.nativeRef, personId);
        }
        private native void native_removePersonFromRemoveList(long _nativeRef, long personId);

        @Override
        public void setAdmin(long personId) {
            native_setAdmin(this.nativeRef, personId);
        }
        private native void native_setAdmin(long _nativeRef, long personId);

        @Override
        public void unsetAdmin(long personId) {
            native_unsetAdmin(this.nativeRef, personId);
        }
        private native void native_unsetAdmin(long _nativeRef, long personId);

        @Override
        public boolean isCurrentUserGuest() {
            return native_isCurrentUserGuest(this.nativeRef);
        }
        private native boolean native_isCurrentUserGuest(long _nativeRef);
    }
}
