/*
 * Declares callbacks for ICE connection and gathering state changes, signaling state changes,
 * negotiation and SDP generation errors, selected candidate pair changes and termination, each
 * receiving one untyped argument. The nested CppProxy forwards each call, together with its stored
 * native handle, to a native method of matching name. It releases that handle at most once,
 * whether destroy is called explicitly or the object is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPeerConnectionObserver {
    public abstract void onChangeIceConnectionState(Object arg);

    public abstract void onChangeIceGatheringState(Object arg);

    public abstract void onChangeSignalingState(Object arg);

    public abstract void onNegotianError(Object arg);

    public abstract void onSdpGenerationError(Object arg);

    public abstract void onSelectedCandidatePairChanged(Object sdp);

    public abstract void onTerminated(Object arg);

    /**
     * Private proxy holding one native handle; its private constructor keeps Java code outside
     * IPeerConnectionObserver from creating it.
     */
    private static final class CppProxy extends IPeerConnectionObserver {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails construction with a RuntimeException, so no proxy holds a zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only the first caller through, so a later call, such as
            // the one from finalize, does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the handle for proxies never destroyed by hand, then defers to Object's
            // finalize.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onChangeIceConnectionState(Object arg) {
            // Like every other override here, this adds nativeRef to the argument and forwards it
            // unchanged, returning nothing.
            native_onChangeIceConnectionState(this.nativeRef, arg);
        }
        private native void native_onChangeIceConnectionState(long _nativeRef, Object arg);

        @Override
        public void onChangeIceGatheringState(Object arg) {
            native_onChangeIceGatheringState(this.nativeRef, arg);
        }
        private native void native_onChangeIceGatheringState(long _nativeRef, Object arg);

        @Override
        public void onChangeSignalingState(Object arg) {
            native_onChangeSignalingState(this.nativeRef, arg);
        }
        private native void native_onChangeSignalingState(long _nativeRef, Object arg);

        @Override
        public void onNegotianError(Object arg) {
            native_onNegotianError(this.nativeRef, arg);
        }
        private native void native_onNegotianError(long _nativeRef, Object arg);

        @Override
        public void onSdpGenerationError(Object arg) {
            native_onSdpGenerationError(this.nativeRef, arg);
        }
        private native void native_onSdpGenerationError(long _nativeRef, Object arg);

        @Override
        public void onSelectedCandidatePairChanged(Object sdp) {
            // The argument is named sdp but is typed Object and is forwarded without inspection.
            native_onSelectedCandidatePairChanged(this.nativeRef, sdp);
        }
        private native void native_onSelectedCandidatePairChanged(long _nativeRef, Object sdp);

        @Override
        public void onTerminated(Object arg) {
            native_onTerminated(this.nativeRef, arg);
        }
        private native void native_onTerminated(long _nativeRef, Object arg);
    }
}
