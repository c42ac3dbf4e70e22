/*
 * Native-backed view of email contacts arranged in sections of rows, with an EContactType per
 * section. Callers size a list with getTotalCount, numberOfSections and numberOfRowsInSection, and
 * fetch an IEmailContact per section and row. Selection is added with a whole IEmailContact
 * through selectEmailContact but checked, removed and looked up by the email string alone.
 * CppProxy forwards each call with its native handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactViewModel {
    /**
     * Returns an EContactType per section index, unlike the int returned by the selection list
     * model's method of the same name.
     */
    public abstract EContactType sectionAtIndex(int index);
    public abstract void selectEmailContact(IEmailContact emailContact);
    public abstract int numberOfSections();
    public abstract int numberOfRowsInSection(int index);
    /**
     * One native call of its own, not computed in Java from the per-section row counts.
     */
    public abstract int getTotalCount();

    public abstract IEmailContact cellForRowAtIndex(int section, int row);

    /**
     * Takes only the email string, while selectEmailContact takes a full IEmailContact.
     */
    public abstract boolean isPersonSelected(String email);
    public abstract void deselectEmailContact(String email);
    public abstract IEmailContact getContactinViewModel(String email);

    /**
     * Same handle-wrapping proxy as the other view models: a nonzero handle is required on
     * construction, the native release is guarded by the destroyed flag, and each override calls
     * one native_ method.
     */
    private static final class CppProxy extends IContactViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet keeps the release to one call even when finalize runs after an explicit
            // destroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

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
        public void selectEmailContact(IEmailContact emailContact) {
            native_selectEmailContact(this.nativeRef, emailContact);
        }
        private native void native_selectEmailContact(long _nativeRef, IEmailContact emailContact);

        @Override
        public EContactType sectionAtIndex(int index) {
            return native_sectionAtIndex(this.nativeRef, index);
        }
        private native EContactType native_sectionAtIndex(long _nativeRef, int index);

        @Override
        public IEmailContact cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IEmailContact native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public boolean isPersonSelected(String email) {
            return native_isPersonSelected(this.nativeRef, email);
        }
        private native boolean native_isPersonSelected(long _nativeRef, String email);

        @Override
        public void deselectEmailContact(String email) {
            native_deselectEmailContact(this.nativeRef, email);
        }
        private native void native_deselectEmailContact(long _nativeRef, String email);

        @Override
        public IEmailContact getContactinViewModel(String email) {
            return native_getContactinViewModel(this.nativeRef, email);
        }
        private native IEmailContact native_getContactinViewModel(long _nativeRef, String email);
    }
}
