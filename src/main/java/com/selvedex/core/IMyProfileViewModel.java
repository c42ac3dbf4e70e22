/*
 * Read-only view model for the profile screen. The nested CppProxy answers each query (current
 * user, list of available video services, selected service) by calling a private native method
 * with its stored handle. It holds only that handle and a destroyed flag, and it releases the
 * native object through _djinni_private_destroy or, failing that, finalize.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMyProfileViewModel {
    public abstract IContact getCurrentUser();

    public abstract ArrayList<EVideoService> availableVideoServicesList();

    public abstract EVideoService currentVideoService();

    private static final class CppProxy extends IMyProfileViewModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Throwing here means a proxy can never be built around a zero native pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The atomic getAndSet makes release one-shot: a second call sees true and skips
            // nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IContact getCurrentUser()
        {
            return native_getCurrentUser(this.nativeRef);
        }
        private native IContact native_getCurrentUser(long _nativeRef);

        @Override
        public ArrayList<EVideoService> availableVideoServicesList()
        {
            return native_availableVideoServicesList(this.nativeRef);
        }
        private native ArrayList<EVideoService> native_availableVideoServicesList(long _nativeRef);

        @Override
        public EVideoService currentVideoService()
        {
            return native_currentVideoService(this.nativeRef);
        }
        private native EVideoService native_currentVideoService(long _nativeRef);
    }
}
