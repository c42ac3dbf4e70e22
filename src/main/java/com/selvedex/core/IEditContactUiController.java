/*
 * Forwards contact and profile operations to a native controller: loading a contact, editing the
 * user's profile, and checking, editing, deleting and importing cloud contacts. Every method
 * except isMyProfileInfoChanged and onDestroy returns void and takes a callback, so results come
 * back through that callback rather than a return value. isMyProfileInfoChanged is the only method
 * that returns a value. One IEditCloudContactCallback type serves editCloudContact,
 * deleteCloudContact and importDeviceContactToCloud, reporting a request id, an error code and a
 * success flag.
 */
package com.selvedex.core;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEditContactUiController {
    public abstract void loadContact(long contactId, ILoadContactCallback callback);
    /**
     * info maps each EProfileFieldType to a string value, and the outcome arrives as a boolean in
     * IEditMyProfileCallback.
     */
    public abstract void editMyProfile(HashMap<EProfileFieldType, String> info, IEditMyProfileCallback callback);
    /**
     * Takes the same map shape as editMyProfile and returns the native comparison result directly.
     */
    public abstract boolean isMyProfileInfoChanged(HashMap<EProfileFieldType, String> info);
    public abstract void checkCanAddPhoneNumber(long contactId, ICheckAddPhoneNumberCallback callback);
    public abstract void editCloudContact(IContact contact, IEditCloudContactCallback callback);
    public abstract void deleteCloudContact(long contactId, IEditCloudContactCallback callback);
    /**
     * A native call on a live proxy, separate from _djinni_private_destroy; the native object is
     * freed only through that method or finalize.
     */
    public abstract void onDestroy();
    /**
     * isFavorite is forwarded with the contact id, and the result is reported through the shared
     * cloud-contact callback.
     */
    public abstract void importDeviceContactToCloud(long contactId, boolean isFavorite, IEditCloudContactCallback callback);
    /**
     * Its own callback type, ICheckCanImportToCloudContactCallback, carries the answer, not the
     * shared edit callback.
     */
    public abstract void checkCanImportDeviceContactToCloud(long contactId, ICheckCanImportToCloudContactCallback callback);

    public static IEditContactUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IEditContactUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // Rejecting zero keeps every forwarded call from handing native code an empty handle.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag ensures nativeDestroy runs once, whether destruction starts here or
            // in finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // The safety net for proxies that are dropped without an explicit destroy.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IEditContactUiController create();

        @Override
        public boolean isMyProfileInfoChanged(HashMap<EProfileFieldType, String> info) {
            // The map is passed straight to native code, and Java does no comparison of its own.
            return native_isMyProfileInfoChanged(this.nativeRef, info);
        }
        private native boolean native_isMyProfileInfoChanged(long _nativeRef, HashMap<EProfileFieldType, String> info);

        @Override
        public void loadContact(long contactId, ILoadContactCallback callback) {
            native_loadContact(this.nativeRef, contactId, callback);
        }
        private native void native_loadContact(long _nativeRef, long contactId, ILoadContactCallback callback);

        @Override
        public void editMyProfile(HashMap<EProfileFieldType, String> info, IEditMyProfileCallback callback) {
            native_editMyProfile(this.nativeRef, info, callback);
        }
        private native void native_editMyProfile(long _nativeRef, HashMap<EProfileFieldType, String> info, IEditMyProfileCallback callback);

        @Override
        public void checkCanAddPhoneNumber(long contactId, ICheckAddPhoneNumberCallback callback) {
            native_checkCanAddPhoneNumber(this.nativeRef, contactId, callback);
        }
        private native void native_checkCanAddPhoneNumber(long _nativeRef, long contactId, ICheckAddPhoneNumberCallback callback);

        @Override
        public void editCloudContact(IContact contact, IEditCloudContactCallback callback) {
            native_editCloudContact(this.nativeRef, contact, callback);
        }
        private native void native_editCloudContact(long _nativeRef, IContact contact, IEditCloudContactCallback callback);

        @Override
        public void deleteCloudContact(long contactId, IEditCloudContactCallback callback) {
            native_deleteCloudContact(this.nativeRef, contactId, callback);
        }
        private native void native_deleteCloudContact(long _nativeRef, long contactId, IEditCloudContactCallback callback);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void importDeviceContactToCloud(long contactId, boolean isFavorite, IEditCloudContactCallback callback) {
            native_importDeviceContactToCloud(this.nativeRef, contactId, isFavorite, callback);
        }
        private native void native_importDeviceContactToCloud(long _nativeRef, long contactId, boolean isFavorite, IEditCloudContactCallback callback);

        @Override
        public void checkCanImportDeviceContactToCloud(long contactId, ICheckCanImportToCloudContactCallback callback) {
            native_checkCanImportDeviceContactToCloud(this.nativeRef, contactId, callback);
        }
        private native void native_checkCanImportDeviceContactToCloud(long _nativeRef, long contactId, ICheckCanImportToCloudContactCallback callback);
    }
}
