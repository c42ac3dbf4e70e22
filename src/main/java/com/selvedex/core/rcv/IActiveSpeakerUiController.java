/*
 * Gives access to speaker-related participants (the current and last active speaker, a textual
 * indicator participant and a thumbnail participant), plus a view-ready check, a delegate setter
 * and onDestroy. CppProxy implements each by passing its nativeRef to a matching private native
 * method, so all speaker state is held by the native object.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IActiveSpeakerUiController {
    public abstract IParticipant getActiveSpeaker();

    public abstract IParticipant getLastActiveSpeaker();

    public abstract IParticipant getTextualIndicatorParticipant();

    public abstract IParticipant getThumbnailParticipant();

    public abstract boolean isActiveSpeakerViewReady();

    /**
     * In CppProxy this is an ordinary forwarded call that leaves the destroyed flag alone;
     * releasing the native handle still requires _djinni_private_destroy or finalization.
     */
    public abstract void onDestroy();

    public abstract void setDelegate(IActiveSpeakerDelegate delegate);

    private static final class CppProxy extends IActiveSpeakerUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first caller flips the flag and reaches nativeDestroy; later calls,
            // including one from finalize, do nothing.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each participant getter fetches from native code on every call; nothing is cached in
         * Java between calls.
         */
        public IParticipant getActiveSpeaker() {
            return native_getActiveSpeaker(this.nativeRef);
        }

        public IParticipant getLastActiveSpeaker() {
            return native_getLastActiveSpeaker(this.nativeRef);
        }

        public IParticipant getTextualIndicatorParticipant() {
            return native_getTextualIndicatorParticipant(this.nativeRef);
        }

        public IParticipant getThumbnailParticipant() {
            return native_getThumbnailParticipant(this.nativeRef);
        }

        public boolean isActiveSpeakerViewReady() {
            return native_isActiveSpeakerViewReady(this.nativeRef);
        }

        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        /**
         * The delegate is handed to native code together with the handle; no Java-side reference
         * to it is kept here.
         */
        public void setDelegate(IActiveSpeakerDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        private native void nativeDestroy(long nativeRef);

        private native IParticipant native_getActiveSpeaker(long nativeRef);

        private native IParticipant native_getLastActiveSpeaker(long nativeRef);

        private native IParticipant native_getTextualIndicatorParticipant(long nativeRef);

        private native IParticipant native_getThumbnailParticipant(long nativeRef);

        private native boolean native_isActiveSpeakerViewReady(long nativeRef);

        private native void native_onDestroy(long nativeRef);

        private native void native_setDelegate(long nativeRef, IActiveSpeakerDelegate delegate);
    }
}
