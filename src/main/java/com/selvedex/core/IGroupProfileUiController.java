/*
 * Declares the abstract operations of IGroupProfileUiController and a private proxy that carries
 * each one to native code through a stored handle. create passes the given IGroupProfileDelegate
 * to a native factory, which returns the controller. Every instance method then forwards
 * this.nativeRef plus its arguments to a native method. The handle is the only state the methods
 * share, and its release is guarded so that it happens at most once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupProfileUiController {
    public abstract void setTeamType(ETeamType eTeamType);
    public abstract void setMarkedAsFavoritedGroup(boolean enabled);
    public abstract void onDestroy();
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract void getPostViaEmail();
    public abstract boolean canUseHuddle();
    public abstract IGroupProfileViewModel getViewModel();
    public abstract void startRCConference(ICreateConferenceCallback callback);

    /**
     * Static entry point that returns whatever object the native factory builds; the delegate is
     * passed through unchanged.
     */
    public static IGroupProfileUiController create(IGroupProfileDelegate groupProfileDelegate) {
        return CppProxy.create(groupProfileDelegate);
    }

    private static final class CppProxy extends IGroupProfileUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with RuntimeException before the field is set, so no proxy
            // exists with nativeRef 0.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // On the first call destroyed is false, so getAndSet returns false and nativeDestroy
            // runs. On a second call, from finalize or elsewhere, getAndSet returns true and the
            // native release is skipped.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Runs when the garbage collector finalizes the proxy; because of the guard it adds
            // nothing if _djinni_private_destroy already ran.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IGroupProfileUiController create(IGroupProfileDelegate groupProfileDelegate);

        @Override
        public boolean canUseHuddle() {
            return native_canUseHuddle(this.nativeRef);
        }
        private native boolean native_canUseHuddle(long _nativeRef);

        @Override
        public void getPostViaEmail() {
            native_getPostViaEmail(this.nativeRef);
        }
        private native void native_getPostViaEmail(long _nativeRef);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            // id and modelReadyCallback reach native code as given, with no Java-side checks.
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setMarkedAsFavoritedGroup(boolean enabled) {
            native_setMarkedAsFavoritedGroup(this.nativeRef, enabled);
        }
        private native void native_setMarkedAsFavoritedGroup(long _nativeRef, boolean enabled);

        @Override
        public void setTeamType(ETeamType eTeamType) {
            native_setTeamType(this.nativeRef, eTeamType);
        }
        private native void native_setTeamType(long _nativeRef, ETeamType eTeamType);

        @Override
        public IGroupProfileViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IGroupProfileViewModel native_getViewModel(long _nativeRef);

        @Override
        public void startRCConference(ICreateConferenceCallback callback) {
            native_startRCConference(this.nativeRef, callback);
        }
        private native void native_startRCConference(long _nativeRef, ICreateConferenceCallback callback);
    }
}
