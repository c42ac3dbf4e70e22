/*
 * Profile-screen controller declared as an abstract class. Its nested CppProxy implements each
 * operation by passing its stored native handle, plus the arguments, to a matching private native
 * method. The proxy keeps no Java state besides that handle and a one-shot destroyed flag, so
 * every result and side effect comes from the native side. uploadAvatar returns nothing; the
 * caller hears back only through the callback object it passes in.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMyProfileUiController {
    public abstract IMyProfileViewModel getMyProfileViewModel();

    public abstract void uploadAvatar(Avatar bitmap, IMyProfileAvatarCallback callback);

    public abstract void setVideoService(EVideoService videoService);

    public abstract void setCustomStatus(String customStatus);

    public abstract void enterMyProfileScreen();

    private static final class CppProxy extends IMyProfileUiController
    {
        /**
         * Native handle, set once in the constructor and passed as the first argument of every
         * native call, including nativeDestroy.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at once, so any proxy that exists carries a nonzero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag and returns the old value in one atomic step. Even if an
            // explicit call races with finalize, nativeDestroy runs at most once for this handle.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * The garbage collector calls this when it reclaims the proxy. It goes through the same
         * guarded release, so a proxy that was already destroyed explicitly is not freed twice.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IMyProfileViewModel getMyProfileViewModel()
        {
            return native_getMyProfileViewModel(this.nativeRef);
        }
        private native IMyProfileViewModel native_getMyProfileViewModel(long _nativeRef);

        @Override
        public void uploadAvatar(Avatar bitmap, IMyProfileAvatarCallback callback)
        {
            native_uploadAvatar(this.nativeRef, bitmap, callback);
        }
        private native void native_uploadAvatar(long _nativeRef, Avatar bitmap, IMyProfileAvatarCallback callback);

        @Override
        public void setVideoService(EVideoService videoService)
        {
            native_setVideoService(this.nativeRef, videoService);
        }
        private native void native_setVideoService(long _nativeRef, EVideoService videoService);

        @Override
        public void setCustomStatus(String customStatus)
        {
            native_setCustomStatus(this.nativeRef, customStatus);
        }
        private native void native_setCustomStatus(long _nativeRef, String customStatus);

        @Override
        public void enterMyProfileScreen()
        {
            native_enterMyProfileScreen(this.nativeRef);
        }
        private native void native_enterMyProfileScreen(long _nativeRef);
    }
}
