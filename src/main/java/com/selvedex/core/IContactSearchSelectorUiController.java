/*
 * Controls a contact search-and-select screen backed by native code. create binds a delegate,
 * searchContacts and setContactType forward query input, and selectContact and deselectContact
 * change a selection held natively. getViewModel returns the native view model for display.
 * hasSelectedContacts and addSelectedToFavorites act on that same selection, the latter taking a
 * callback, and each call forwards the stored handle to a native method.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactSearchSelectorUiController {
    public abstract IContactSearchSelectorViewModel getViewModel();

    public abstract void setContactType(EContactQueryType type);

    /**
     * selectedIds is a primitive long array handed to native code as is, alongside the query text
     * and the flag to skip the current user.
     */
    public abstract void searchContacts(String query, long[] selectedIds, boolean skipCurrentUser);

    /**
     * Selection takes a whole contact object, but deselection uses only its raw id string, the
     * same key the view model's isContactSelected takes.
     */
    public abstract void selectContact(ISelectorContact contact);

    public abstract void deselectContact(String rawContactId);

    /**
     * Answered by a native call; Java keeps no copy of the selection.
     */
    public abstract boolean hasSelectedContacts();

    public abstract void addSelectedToFavorites(ICloudFavoriteActionCallback callback);

    /**
     * Passes the delegate to the native factory, which returns the proxy.
     */
    public static IContactSearchSelectorUiController create(IContactSearchSelectorViewModelDelegate contactSearchSelectorViewModelDelegate) {
        return CppProxy.create(contactSearchSelectorViewModelDelegate);
    }

    private static final class CppProxy extends IContactSearchSelectorUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call frees the native controller.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Frees the native controller if it was never released explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IContactSearchSelectorViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IContactSearchSelectorViewModel native_getViewModel(long _nativeRef);

        @Override
        public void setContactType(EContactQueryType type) {
            native_setContactType(this.nativeRef, type);
        }
        private native void native_setContactType(long _nativeRef, EContactQueryType type);

        @Override
        public void searchContacts(String query, long[] selectedIds, boolean skipCurrentUser) {
            native_searchContacts(this.nativeRef, query, selectedIds, skipCurrentUser);
        }
        private native void native_searchContacts(long _nativeRef, String query, long[] selectedIds, boolean skipCurrentUser);

        @Override
        public void selectContact(ISelectorContact contact) {
            native_selectContact(this.nativeRef, contact);
        }
        private native void native_selectContact(long _nativeRef, ISelectorContact contact);

        @Override
        public void deselectContact(String rawContactId) {
            native_deselectContact(this.nativeRef, rawContactId);
        }
        private native void native_deselectContact(long _nativeRef, String rawContactId);

        @Override
        public boolean hasSelectedContacts() {
            return native_hasSelectedContacts(this.nativeRef);
        }
        private native boolean native_hasSelectedContacts(long _nativeRef);

        @Override
        public void addSelectedToFavorites(ICloudFavoriteActionCallback callback) {
            native_addSelectedToFavorites(this.nativeRef, callback);
        }
        private native void native_addSelectedToFavorites(long _nativeRef, ICloudFavoriteActionCallback callback);

        public static native IContactSearchSelectorUiController create(IContactSearchSelectorViewModelDelegate contactSearchSelectorViewModelDelegate);
    }
}
