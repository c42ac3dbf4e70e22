/*
 * Forwards a pair-code workflow to a native controller. create() returns a proxy from native code,
 * and CppProxy implements each abstract method by passing the stored handle and any arguments to a
 * matching native method. Results such as the pair code and the paired flag come straight from
 * native code, so Java keeps no state beyond the handle and the destroyed flag. A delegate set
 * through setDelegate goes to native code. The handle is freed at most once, through
 * _djinni_private_destroy or finalize.
 */
package com.selvedex.rse.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvRoomsPairCodeUiController {
    public abstract void enterSelectRoom();

    public abstract String getPairCode();

    public abstract boolean hasPaired();

    public abstract void hostSignInFailed();

    public abstract void hostSignOutByAccident();

    public abstract void inputPairCode(String str);

    public abstract void setDelegate(IRcvRoomsPairCodeDelegate iRcvRoomsPairCodeDelegate);

    public abstract void startRefreshing(int i);

    public abstract void stopRefreshing();

    public abstract void unpair();

    public static IRcvRoomsPairCodeUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IRcvRoomsPairCodeUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque native handle, passed as the first argument of every native call. It is final and
         * fixed at construction.
         */
        private final long nativeRef;

        public static native IRcvRoomsPairCodeUiController create();

        /**
         * Private and not called by the Java here, so proxies come from native code. A zero handle
         * throws RuntimeException before the field is assigned.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the old value, so only the first caller sees false and triggers
            // nativeDestroy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            // Frees the native object if no explicit release happened first, then defers to
            // Object.finalize.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public void setDelegate(IRcvRoomsPairCodeDelegate iRcvRoomsPairCodeDelegate) {
            // The delegate is handed to native code as given, and this class keeps no Java
            // reference to it.
            native_setDelegate(this.nativeRef, iRcvRoomsPairCodeDelegate);
        }

        private native void native_setDelegate(long nativeRef, IRcvRoomsPairCodeDelegate iRcvRoomsPairCodeDelegate);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public String getPairCode() {
            // Each call crosses to native code; the string is not cached in Java.
            return native_getPairCode(this.nativeRef);
        }

        private native String native_getPairCode(long nativeRef);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public void startRefreshing(int i) {
            native_startRefreshing(this.nativeRef, i);
        }

        private native void native_startRefreshing(long nativeRef, int i);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public void stopRefreshing() {
            native_stopRefreshing(this.nativeRef);
        }

        private native void native_stopRefreshing(long nativeRef);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public void enterSelectRoom() {
            native_enterSelectRoom(this.nativeRef);
        }

        private native void native_enterSelectRoom(long nativeRef);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public boolean hasPaired() {
            // Returns whatever the native controller reports. Java caches nothing, so each call
            // crosses to native code.
            return native_hasPaired(this.nativeRef);
        }

        private native boolean native_hasPaired(long nativeRef);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public void unpair() {
            native_unpair(this.nativeRef);
        }

        private native void native_unpair(long nativeRef);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public void inputPairCode(String str) {
            // The string reaches native code unchecked, since Java does no null, length or format
            // test.
            native_inputPairCode(this.nativeRef, str);
        }

        private native void native_inputPairCode(long nativeRef, String str);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public void hostSignInFailed() {
            native_hostSignInFailed(this.nativeRef);
        }

        private native void native_hostSignInFailed(long nativeRef);

        @Override // com.selvedex.rse.core.IRcvRoomsPairCodeUiController
        public void hostSignOutByAccident() {
            native_hostSignOutByAccident(this.nativeRef);
        }

        private native void native_hostSignOutByAccident(long nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
