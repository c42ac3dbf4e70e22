/*
 * Declares call notifications keyed by a call identifier string: start, incoming, end, reconnect
 * start and end, and a quality level change. getVoIPQoS returns an instance produced by a static
 * native method. The private CppProxy implements each notification by passing its stored native
 * handle and the arguments to a matching native method, so the Java object holds no call state of
 * its own. The handle is released at most once, either through _djinni_private_destroy or when the
 * garbage collector finalizes the proxy, whichever comes first.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoIPQoS {
    public abstract void onCallEnd(String uuid, String callInfo);

    public abstract void onCallIncome(String uuid, String callInfo);

    public abstract void onCallReconnectEnd(String callUuid, Object arg);

    public abstract void onCallReconnectStart(String callUuid, Object arg);

    public abstract void onCallStart(String uuid, String callInfo);

    public abstract void onVoIPQoSUpdated(EVoIPQOSLevel eVoIPQOSLevel, String callUuid, Object arg);

    /**
     * Returns whatever the static native getVoIPQoS yields and adds no checks, so a null from
     * native code reaches the caller unchanged.
     */
    public static IVoIPQoS getVoIPQoS() {
        return CppProxy.getVoIPQoS();
    }

    private static final class CppProxy extends IVoIPQoS {
        private final long nativeRef;
        /**
         * Guards the release: getAndSet flips it to true atomically, so repeated or concurrent
         * destroy calls, including the one from finalize, reach nativeDestroy at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so every proxy that gets built carries a nonzero
            // handle for the forwarding methods.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onCallEnd(String uuid, String callInfo) {
            // Each override passes the stored handle first and then its own arguments unchanged to
            // the like-named native method; no Java-side state is read or written.
            native_onCallEnd(this.nativeRef, uuid, callInfo);
        }
        private native void native_onCallEnd(long _nativeRef, String uuid, String callInfo);

        @Override
        public void onCallIncome(String uuid, String callInfo) {
            native_onCallIncome(this.nativeRef, uuid, callInfo);
        }
        private native void native_onCallIncome(long _nativeRef, String uuid, String callInfo);

        @Override
        public void onCallReconnectEnd(String callUuid, Object arg) {
            native_onCallReconnectEnd(this.nativeRef, callUuid, arg);
        }
        private native void native_onCallReconnectEnd(long _nativeRef, String callUuid, Object arg);

        @Override
        public void onCallReconnectStart(String callUuid, Object arg) {
            native_onCallReconnectStart(this.nativeRef, callUuid, arg);
        }
        private native void native_onCallReconnectStart(long _nativeRef, String callUuid, Object arg);

        @Override
        public void onCallStart(String uuid, String callInfo) {
            native_onCallStart(this.nativeRef, uuid, callInfo);
        }
        private native void native_onCallStart(long _nativeRef, String uuid, String callInfo);

        @Override
        public void onVoIPQoSUpdated(EVoIPQOSLevel eVoIPQOSLevel, String callUuid, Object arg) {
            native_onVoIPQoSUpdated(this.nativeRef, eVoIPQOSLevel, callUuid, arg);
        }
        private native void native_onVoIPQoSUpdated(long _nativeRef, EVoIPQOSLevel eVoIPQOSLevel, String callUuid, Object arg);

        public static native IVoIPQoS getVoIPQoS();
    }
}
