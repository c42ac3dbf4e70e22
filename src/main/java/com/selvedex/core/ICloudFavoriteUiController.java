/*
 * Controller for an editable favorites list backed by native code: create hands a delegate to a
 * native factory and gets back a proxy, and each call after that forwards to a native method
 * together with the stored handle. Loading, edit mode, per-index delete marks and position swaps
 * are handed over as given, getViewModel returns a native-backed view model for reading, and
 * saveChange passes a callback object to native code. Java checks no index or argument, so range
 * rules belong to the native side.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICloudFavoriteUiController {
    public abstract void saveChange(ICloudFavoriteActionCallback callback);
    public abstract ICloudFavoriteViewModel getViewModel();
    public abstract void swapPosition(int index, int index2);
    public abstract void onDestroy();
    public abstract void markDeleteStatus(int index, boolean enabled);
    public abstract void loadCloudFavorite(EContactQueryType eContactQueryType);
    public abstract void changeEditMode(boolean enabled);
    public abstract void cancelChange();

    /**
     * The factory is a static native method on the private proxy, so callers reach it through this
     * method and never name the proxy type.
     */
    public static ICloudFavoriteUiController create(ICloudFavoriteViewModelDelegate cloudFavoriteViewModelDelegate) {
        return CppProxy.create(cloudFavoriteViewModelDelegate);
    }

    private static final class CppProxy extends ICloudFavoriteUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is refused with a RuntimeException, so every proxy that exists holds a
         * non-zero handle for its forwarded calls.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * destroyed starts false; getAndSet flips it atomically so only the first caller, from any
         * thread, reaches nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Releases the native object when the proxy is collected, unless _djinni_private_destroy
         * already ran; the flag turns the second attempt into a no-op.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICloudFavoriteUiController create(ICloudFavoriteViewModelDelegate cloudFavoriteViewModelDelegate);

        @Override
        public void cancelChange() {
            native_cancelChange(this.nativeRef);
        }
        private native void native_cancelChange(long _nativeRef);

        @Override
        public void changeEditMode(boolean enabled) {
            native_changeEditMode(this.nativeRef, enabled);
        }
        private native void native_changeEditMode(long _nativeRef, boolean enabled);

        @Override
        public void loadCloudFavorite(EContactQueryType eContactQueryType) {
            native_loadCloudFavorite(this.nativeRef, eContactQueryType);
        }
        private native void native_loadCloudFavorite(long _nativeRef, EContactQueryType eContactQueryType);

        @Override
        public void markDeleteStatus(int index, boolean enabled) {
            native_markDeleteStatus(this.nativeRef, index, enabled);
        }
        private native void native_markDeleteStatus(long _nativeRef, int index, boolean enabled);

        /**
         * In Java this call leaves the destroyed flag alone, so nativeDestroy still runs later
         * through _djinni_private_destroy or finalize.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        /**
         * Both indexes go to native code unchecked; for example swapPosition(0, 2) passes 0 and 2
         * unchanged along with the handle.
         */
        @Override
        public void swapPosition(int index, int index2) {
            native_swapPosition(this.nativeRef, index, index2);
        }
        private native void native_swapPosition(long _nativeRef, int index, int index2);

        /**
         * The callback is handed over with the handle; whether and when it is invoked is decided
         * in native code.
         */
        @Override
        public void saveChange(ICloudFavoriteActionCallback callback) {
            native_saveChange(this.nativeRef, callback);
        }
        private native void native_saveChange(long _nativeRef, ICloudFavoriteActionCallback callback);

        @Override
        public ICloudFavoriteViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native ICloudFavoriteViewModel native_getViewModel(long _nativeRef);
    }
}
