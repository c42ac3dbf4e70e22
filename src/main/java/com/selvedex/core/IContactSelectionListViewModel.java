/*
 * Exposes a contact selection list, arranged as sections of rows, whose data and selection state
 * live in native code. Callers read the layout through numberOfSections, numberOfRowsInSection and
 * cellForRowAtIndex. They look contacts up by phone number or email text, and select or deselect
 * single phone numbers and emails of a contact by its id. The private CppProxy is the concrete
 * subclass shown; it holds a native handle and passes it as the first argument of a matching
 * native method on every call, so no list or selection state is kept in Java.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactSelectionListViewModel {
    public abstract int getCount();
    /**
     * A cell is addressed by a section plus a row inside it, using the same section index that
     * numberOfRowsInSection takes, and comes back as an IMergedContact.
     */
    public abstract IMergedContact cellForRowAtIndex(int section, int row);
    /**
     * Maps a section index to a plain int, whereas IContactViewModel's method of the same name
     * returns an EContactType.
     */
    public abstract int sectionAtIndex(int section);
    public abstract int numberOfSections();
    public abstract int numberOfRowsInSection(int section);
    /**
     * Both lookups take free text and return an ISelectedContact; the result for text that matches
     * nothing is decided on the native side.
     */
    public abstract ISelectedContact getContactInViewModelByPhoneNumber(String text);
    public abstract ISelectedContact getContactInViewModelByEmail(String text);
    /**
     * Phone-number selection is keyed by the contact id and the number string together, so these
     * four calls each concern one pair, while deselectContact takes only the id.
     */
    public abstract boolean isPhoneNumberSelected(long contactId, String phoneNumber);
    public abstract boolean canSelectPhoneNumber(long contactId, String phoneNumber);
    public abstract void selectPhoneNumber(long contactId, String phoneNumber);
    public abstract void deselectPhoneNumber(long contactId, String phoneNumber);
    /**
     * Email selection mirrors the phone-number calls, with the same contact id plus string key.
     */
    public abstract boolean isEmailSelected(long contactId, String email);
    public abstract boolean canSelectEmail(long contactId, String email);
    public abstract void selectEmail(long contactId, String email);
    public abstract void deselectEmail(long contactId, String email);
    public abstract void deselectContact(long contactId);
    public abstract boolean isContactSelected(long contactId);

    /**
     * Wraps one native object; the constructor is private and no Java code here calls it, so
     * instances reach Java as return values of native methods.
     */
    private static final class CppProxy extends IContactSelectionListViewModel {
        /**
         * Opaque handle passed first to every native_ method; being final, a proxy always refers
         * to the same native object.
         */
        private final long nativeRef;
        /**
         * Set once release has started, so the native object is freed at most once per proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so a constructed proxy always
            // carries a nonzero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag and returns the old value in one atomic step, so of an
            // explicit call, the later finalize call or two racing threads, only the first reaches
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Frees the native object when the garbage collector finalizes the proxy, in case
         * _djinni_private_destroy was never called; after an explicit call this is a no-op.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ISelectedContact getContactInViewModelByEmail(String text) {
            return native_getContactInViewModelByEmail(this.nativeRef, text);
        }
        private native ISelectedContact native_getContactInViewModelByEmail(long _nativeRef, String text);

        @Override
        public ISelectedContact getContactInViewModelByPhoneNumber(String text) {
            return native_getContactInViewModelByPhoneNumber(this.nativeRef, text);
        }
        private native ISelectedContact native_getContactInViewModelByPhoneNumber(long _nativeRef, String text);

        @Override
        public int sectionAtIndex(int section) {
            return native_sectionAtIndex(this.nativeRef, section);
        }
        private native int native_sectionAtIndex(long _nativeRef, int section);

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
        public boolean isPhoneNumberSelected(long contactId, String phoneNumber) {
            return native_isPhoneNumberSelected(this.nativeRef, contactId, phoneNumber);
        }
        private native boolean native_isPhoneNumberSelected(long _nativeRef, long contactId, String phoneNumber);

        @Override
        public boolean canSelectPhoneNumber(long contactId, String phoneNumber) {
            return native_canSelectPhoneNumber(this.nativeRef, contactId, phoneNumber);
        }
        private native boolean native_canSelectPhoneNumber(long _nativeRef, long contactId, String phoneNumber);

        @Override
        public void selectPhoneNumber(long contactId, String phoneNumber) {
            native_selectPhoneNumber(this.nativeRef, contactId, phoneNumber);
        }
        private native void native_selectPhoneNumber(long _nativeRef, long contactId, String phoneNumber);

        @Override
        public void deselectPhoneNumber(long contactId, String phoneNumber) {
            native_deselectPhoneNumber(this.nativeRef, contactId, phoneNumber);
        }
        private native void native_deselectPhoneNumber(long _nativeRef, long contactId, String phoneNumber);

        @Override
        public boolean isEmailSelected(long contactId, String email) {
            return native_isEmailSelected(this.nativeRef, contactId, email);
        }
        private native boolean native_isEmailSelected(long _nativeRef, long contactId, String email);

        @Override
        public boolean canSelectEmail(long contactId, String email) {
            return native_canSelectEmail(this.nativeRef, contactId, email);
        }
        private native boolean native_canSelectEmail(long _nativeRef, long contactId, String email);

        @Override
        public void selectEmail(long contactId, String email) {
            native_selectEmail(this.nativeRef, contactId, email);
        }
        private native void native_selectEmail(long _nativeRef, long contactId, String email);

        @Override
        public void deselectEmail(long contactId, String email) {
            native_deselectEmail(this.nativeRef, contactId, email);
        }
        private native void native_deselectEmail(long _nativeRef, long contactId, String email);

        @Override
        public void deselectContact(long contactId) {
            native_deselectContact(this.nativeRef, contactId);
        }
        private native void native_deselectContact(long _nativeRef, long contactId);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public IMergedContact cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IMergedContact native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public boolean isContactSelected(long contactId) {
            return native_isContactSelected(this.nativeRef, contactId);
        }
        private native boolean native_isContactSelected(long _nativeRef, long contactId);
    }
}
