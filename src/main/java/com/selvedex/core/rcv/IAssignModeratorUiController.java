/*
 * Declares the operations for choosing moderators and pairs them with a nested proxy that backs
 * each one with a native object. Every proxy method sends the stored native handle and its own
 * arguments to a matching private native method and returns the result unchanged. All state,
 * including the delegate passed to setDelegate, therefore lives on the native side. The proxy
 * releases that native object once, through an explicit _djinni_private_destroy call or through
 * finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAssignModeratorUiController {
    public abstract void assignModerators();

    public abstract void assignNoModerator();

    public abstract boolean checkParticipant(String pid);

    public abstract void loadParticipants();

    public abstract void onDestroy();

    public abstract void setDelegate(IAssignModeratorDelegate assignModeratorDelegate);

    public abstract void uncheckParticipant(String pid);

    public abstract boolean isCurrentUserHostOrModerator();

    private static final class CppProxy extends IAssignModeratorUiController {
        /**
         * Opaque handle to the native object. A zero value is refused at construction, so every
         * forwarded call carries a nonzero handle.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag and returns its old value in one atomic step. When an
            // explicit call races with finalize, or is repeated, only the first caller sees false
            // and frees the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void assignModerators() {
            native_assignModerators(this.nativeRef);
        }
        private native void native_assignModerators(long _nativeRef);

        @Override
        public void assignNoModerator() {
            native_assignNoModerator(this.nativeRef);
        }
        private native void native_assignNoModerator(long _nativeRef);

        @Override
        public boolean checkParticipant(String pid) {
            return native_checkParticipant(this.nativeRef, pid);
        }
        private native boolean native_checkParticipant(long _nativeRef, String pid);

        @Override
        public void loadParticipants() {
            native_loadParticipants(this.nativeRef);
        }
        private native void native_loadParticipants(long _nativeRef);

        @Override
        public void onDestroy() {
            // Forwards onDestroy to the native object only. It neither sets the destroyed flag nor
            // frees the handle, which remains the job of _djinni_private_destroy or the finalizer.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setDelegate(IAssignModeratorDelegate assignModeratorDelegate) {
            native_setDelegate(this.nativeRef, assignModeratorDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IAssignModeratorDelegate assignModeratorDelegate);

        @Override
        public void uncheckParticipant(String pid) {
            native_uncheckParticipant(this.nativeRef, pid);
        }
        private native void native_uncheckParticipant(long _nativeRef, String pid);

        @Override
        public boolean isCurrentUserHostOrModerator() {
            return native_isCurrentUserHostOrModerator(this.nativeRef);
        }
        private native boolean native_isCurrentUserHostOrModerator(long _nativeRef);
    }
}
