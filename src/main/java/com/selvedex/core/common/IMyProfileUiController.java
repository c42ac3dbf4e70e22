/*
 * Controls the my-profile screen through a native object. create passes an
 * IMyProfileViewModelDelegate to the native factory, and the private CppProxy forwards each call
 * with its stored handle. getMyProfileViewModel returns the IMyProfileViewModel that reads profile
 * fields, while setCustomStatus, setVideoService and uploadAvatar send changes. onDestroy is an
 * ordinary forwarded call, separate from the once-only native release done by destroy or
 * finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMyProfileUiController {
    public abstract void enterMyProfileScreen();

    public abstract IMyProfileViewModel getMyProfileViewModel();

    public abstract void onDestroy();

    public abstract void setCustomStatus(String status);

    public abstract void setVideoService(EVideoService service);

    /**
     * The callback travels with this single call, so each upload can carry its own completion
     * handler apart from the screen-wide delegate passed to create.
     */
    public abstract void uploadAvatar(Avatar avatar, IMyProfileAvatarCallback avatarCallback);

    public static IMyProfileUiController create(IMyProfileViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IMyProfileUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected so that no profile call forwards zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes sure the native object is released once, even if destroy and
            // finalization overlap.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void enterMyProfileScreen() {
            native_enterMyProfileScreen(this.nativeRef);
        }
        private native void native_enterMyProfileScreen(long _nativeRef);

        @Override
        public IMyProfileViewModel getMyProfileViewModel() {
            return native_getMyProfileViewModel(this.nativeRef);
        }
        private native IMyProfileViewModel native_getMyProfileViewModel(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setCustomStatus(String status) {
            native_setCustomStatus(this.nativeRef, status);
        }
        private native void native_setCustomStatus(long _nativeRef, String status);

        @Override
        public void setVideoService(EVideoService service) {
            native_setVideoService(this.nativeRef, service);
        }
        private native void native_setVideoService(long _nativeRef, EVideoService service);

        @Override
        public void uploadAvatar(Avatar avatar, IMyProfileAvatarCallback avatarCallback) {
            native_uploadAvatar(this.nativeRef, avatar, avatarCallback);
        }
        private native void native_uploadAvatar(long _nativeRef, Avatar avatar, IMyProfileAvatarCallback avatarCallback);

        public static native IMyProfileUiController create(IMyProfileViewModelDelegate delegate);
    }
}
