/*
 * This is a native-backed profile controller. The static create passes a person id and a delegate
 * to a native factory. Each instance method forwards its arguments, with the proxy's stored
 * handle, to a matching native function. Every load, set, add and delete method returns void, so
 * no result comes back through those calls themselves. Only getProfileViewModel hands an object
 * back. The proxy frees its native object at most once, either through an explicit release or from
 * finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IProfileUiController {
    public abstract void setPhoneNumberBlocked(boolean enabled);
    public abstract void setHighlightPhoneNumber(String text);
    public abstract void loadUnregisteredEmails();
    public abstract void loadRegisteredEmails();
    public abstract void loadProfileByCaller(long id);
    public abstract void loadProfile(boolean enabled);
    public abstract IProfileViewModel getProfileViewModel();
    public abstract void deleteCloudFavorite();
    public abstract void addCloudFavorite();

    /**
     * lPersonID and the delegate go unchanged to the native factory. This side does not check for
     * a null delegate or test the id's value.
     */
    public static IProfileUiController create(long lPersonID, IProfileViewModelDelegate profileViewModelDelegate) {
        return CppProxy.create(lPersonID, profileViewModelDelegate);
    }

    private static final class CppProxy extends IProfileUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so a proxy never holds a null
            // native pointer. The constructor is private and no Java code here calls it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Trace: the first call swaps false for true and gets false back, so nativeDestroy
            // runs. A second call sees true and does nothing, so a double free cannot start from
            // Java.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * This is a collector-driven fallback. A controller that was never released explicitly
         * still frees its native object here. After an explicit release it only reaches
         * super.finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IProfileUiController create(long lPersonID, IProfileViewModelDelegate profileViewModelDelegate);

        @Override
        public void addCloudFavorite() {
            native_addCloudFavorite(this.nativeRef);
        }
        private native void native_addCloudFavorite(long _nativeRef);

        @Override
        public void deleteCloudFavorite() {
            native_deleteCloudFavorite(this.nativeRef);
        }
        private native void native_deleteCloudFavorite(long _nativeRef);

        @Override
        public IProfileViewModel getProfileViewModel() {
            // This returns an IProfileViewModel produced natively. It is the only source of that
            // type in this code, since IProfileViewModel has no factory of its own.
            return native_getProfileViewModel(this.nativeRef);
        }
        private native IProfileViewModel native_getProfileViewModel(long _nativeRef);

        @Override
        public void loadProfile(boolean enabled) {
            native_loadProfile(this.nativeRef, enabled);
        }
        private native void native_loadProfile(long _nativeRef, boolean enabled);

        @Override
        public void loadProfileByCaller(long id) {
            // id crosses as a raw long, with no range or zero check on this side.
            native_loadProfileByCaller(this.nativeRef, id);
        }
        private native void native_loadProfileByCaller(long _nativeRef, long id);

        @Override
        public void loadRegisteredEmails() {
            native_loadRegisteredEmails(this.nativeRef);
        }
        private native void native_loadRegisteredEmails(long _nativeRef);

        @Override
        public void loadUnregisteredEmails() {
            native_loadUnregisteredEmails(this.nativeRef);
        }
        private native void native_loadUnregisteredEmails(long _nativeRef);

        @Override
        public void setHighlightPhoneNumber(String text) {
            // text is forwarded as given. An empty or null string is not filtered in Java.
            native_setHighlightPhoneNumber(this.nativeRef, text);
        }
        private native void native_setHighlightPhoneNumber(long _nativeRef, String text);

        @Override
        public void setPhoneNumberBlocked(boolean enabled) {
            native_setPhoneNumberBlocked(this.nativeRef, enabled);
        }
        private native void native_setPhoneNumberBlocked(long _nativeRef, boolean enabled);
    }
}
