/*
 * Defines the callbacks a peer connection reports through: stream added or removed, ICE and
 * signaling changes, ICE readiness and completion, data channel state and timeout, received data
 * and renegotiation, each taking an untyped first argument. The nested CppProxy implements every
 * callback by passing it, together with a stored native handle, to a native method of matching
 * name. That lets Java code call a native-side delegate as if it were a plain Java object. The
 * proxy's handle is released at most once, either by an explicit destroy call or during
 * finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPeerConnectionDelegate {
    public abstract void onAddLocalStream(Object arg, IMediaStream mediaStream);

    public abstract void onAddStream(Object arg, IMediaStream rcvMediaStream);

    public abstract void onChangeDatachannelState(Object arg, String label, boolean open);

    public abstract void onDatachannelTimeout(Object arg);

    public abstract void onIceChange(Object arg, Object arg2);

    public abstract void onIceCompleted(Object arg);

    public abstract void onIceReady(Object arg, XIceCandidate xIceCandidate);

    public abstract void onRecvData(Object arg, String label, int tag, Object target);

    public abstract void onRemoveLocalStream(Object arg, IMediaStream mediaStream);

    public abstract void onRemoveStream(Object arg, IMediaStream targetStream);

    public abstract void onRenegotiationNeeded(Object arg);

    public abstract void onSignalingChange(Object arg, Object arg2);

    /**
     * Wraps one native handle for its whole life. The class and its constructor are both private,
     * so no Java code outside IPeerConnectionDelegate can construct it.
     */
    private static final class CppProxy extends IPeerConnectionDelegate {
        /**
         * Handle passed as the first argument of every native call. It is final, so a proxy never
         * switches to a different native object.
         */
        private final long nativeRef;
        /**
         * Guard shared by explicit destroy and finalize, so that the handle is released at most
         * once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so every proxy that exists
            // carries a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the old value and stores true in one atomic step, so only the
            // first caller sees false and reaches nativeDestroy. For example, an explicit call
            // followed later by finalize releases the handle once, not twice.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Covers proxies that were never destroyed explicitly. If they were, the guard turns
            // this call into a no-op before super.finalize runs.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onAddLocalStream(Object arg, IMediaStream mediaStream) {
            // Every override has this shape: it puts nativeRef in front of the caller's arguments
            // and hands them unchanged to the native method of the same name. It keeps no
            // Java-side state and returns nothing.
            native_onAddLocalStream(this.nativeRef, arg, mediaStream);
        }
        private native void native_onAddLocalStream(long _nativeRef, Object arg, IMediaStream mediaStream);

        @Override
        public void onAddStream(Object arg, IMediaStream rcvMediaStream) {
            native_onAddStream(this.nativeRef, arg, rcvMediaStream);
        }
        private native void native_onAddStream(long _nativeRef, Object arg, IMediaStream rcvMediaStream);

        @Override
        public void onChangeDatachannelState(Object arg, String label, boolean open) {
            native_onChangeDatachannelState(this.nativeRef, arg, label, open);
        }
        private native void native_onChangeDatachannelState(long _nativeRef, Object arg, String label, boolean open);

        @Override
        public void onDatachannelTimeout(Object arg) {
            native_onDatachannelTimeout(this.nativeRef, arg);
        }
        private native void native_onDatachannelTimeout(long _nativeRef, Object arg);

        @Override
        public void onIceChange(Object arg, Object arg2) {
            native_onIceChange(this.nativeRef, arg, arg2);
        }
        private native void native_onIceChange(long _nativeRef, Object arg, Object arg2);

        @Override
        public void onIceCompleted(Object arg) {
            native_onIceCompleted(this.nativeRef, arg);
        }
        private native void native_onIceCompleted(long _nativeRef, Object arg);

        @Override
        public void onIceReady(Object arg, XIceCandidate xIceCandidate) {
            native_onIceReady(this.nativeRef, arg, xIceCandidate);
        }
        private native void native_onIceReady(long _nativeRef, Object arg, XIceCandidate xIceCandidate);

        @Override
        public void onRecvData(Object arg, String label, int tag, Object target) {
            // The label, tag and target are passed through as given, with no null or range check
            // on the Java side.
            native_onRecvData(this.nativeRef, arg, label, tag, target);
        }
        private native void native_onRecvData(long _nativeRef, Object arg, String label, int tag, Object target);

        @Override
        public void onRemoveLocalStream(Object arg, IMediaStream mediaStream) {
            native_onRemoveLocalStream(this.nativeRef, arg, mediaStream);
        }
        private native void native_onRemoveLocalStream(long _nativeRef, Object arg, IMediaStream mediaStream);

        @Override
        public void onRemoveStream(Object arg, IMediaStream targetStream) {
            native_onRemoveStream(this.nativeRef, arg, targetStream);
        }
        private native void native_onRemoveStream(long _nativeRef, Object arg, IMediaStream targetStream);

        @Override
        public void onRenegotiationNeeded(Object arg) {
            native_onRenegotiationNeeded(this.nativeRef, arg);
        }
        private native void native_onRenegotiationNeeded(long _nativeRef, Object arg);

        @Override
        public void onSignalingChange(Object arg, Object arg2) {
            native_onSignalingChange(this.nativeRef, arg, arg2);
        }
        private native void native_onSignalingChange(long _nativeRef, Object arg, Object arg2);
    }
}
