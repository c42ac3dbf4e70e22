/*
 * Defines the account API as an abstract class and backs it with a private proxy that holds a
 * native handle. Each proxy override forwards to a matching native method, passing its nativeRef
 * first and returning the native result unchanged. The Java side keeps no account state beyond
 * that handle and a destroyed flag. Cleanup goes through _djinni_private_destroy, which finalize
 * also calls, and the flag lets nativeDestroy see the handle at most once.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers code against these abstract methods; the only implementation here is the nested
 * CppProxy, whose constructor is private.
 */
public abstract class Account {
    public abstract int callCount();

    public abstract ArrayList<Call> calls();

    public abstract String currentStateIs(String stateCode);

    public abstract void deregister();

    public abstract void endAllCalls(String reason);

    public abstract String getCurrentState();

    public abstract String getSipAuthId();

    public abstract void handleProvisioning(String provInfo);

    /**
     * Takes a push payload and a delay flag and returns a Call; the proxy returns whatever the
     * native method gives back.
     */
    public abstract Call handlePushNotification(String payload, boolean isDelayed);

    public abstract boolean isReady();

    /**
     * The isVideoCall flag has the same shape as the one Call.accept takes when answering.
     */
    public abstract void makeCall(String dest, HashMap<String, String> headerMap, boolean isVideoCall);

    public abstract void mediaServicesWereReset();

    /**
     * Account management
     */
    public abstract void setAccountInfo(AccountInfo accountInfo);

    /**
     * Cloud features (CF)
     */
    public abstract void setCloudFeatureSettings(HashMap<String, String> settings);

    public abstract void setObserver(AccountObserver observer);

    private static final class CppProxy extends Account {
        /**
         * Fixed at construction and never zero; it is the first argument of every native call
         * below.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first destroy; nothing sets it back to false.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with an exception, so a proxy never exists without a
            // nonzero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Public so it can be run before garbage collection; a second call, or a race with
         * finalize, does nothing because of the flag.
         */
        public void _djinni_private_destroy() {
            // getAndSet is atomic, so one caller sees false. For example, an explicit call
            // followed by finalize reads false and then true, and only the first reaches
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Like every override below, this prefixes nativeRef and returns the native value
         * directly, with no caching in Java.
         */
        @Override
        public int callCount() {
            return native_callCount(nativeRef);
        }

        @Override
        public ArrayList<Call> calls() {
            return native_calls(nativeRef);
        }

        @Override
        public String currentStateIs(String stateCode) {
            return native_currentStateIs(nativeRef, stateCode);
        }

        @Override
        public void deregister() {
            native_deregister(nativeRef);
        }

        @Override
        public void endAllCalls(String reason) {
            native_endAllCalls(nativeRef, reason);
        }

        @Override
        protected void finalize() throws Throwable {
            // Runs the same once-only destroy when the proxy is collected, then lets the
            // superclass finalizer run.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getCurrentState() {
            return native_getCurrentState(nativeRef);
        }

        @Override
        public String getSipAuthId() {
            return native_getSipAuthId(nativeRef);
        }

        @Override
        public void handleProvisioning(String provInfo) {
            native_handleProvisioning(nativeRef, provInfo);
        }

        @Override
        public Call handlePushNotification(String payload, boolean isDelayed) {
            return native_handlePushNotification(nativeRef, payload, isDelayed);
        }

        @Override
        public boolean isReady() {
            return native_isReady(nativeRef);
        }

        @Override
        public void makeCall(String dest, HashMap<String, String> headerMap, boolean isVideoCall) {
            native_makeCall(nativeRef, dest, headerMap, isVideoCall);
        }

        @Override
        public void mediaServicesWereReset() {
            native_mediaServicesWereReset(nativeRef);
        }

        /**
         * Account management
         */
        @Override
        public void setAccountInfo(AccountInfo accountInfo) {
            native_setAccountInfo(nativeRef, accountInfo);
        }

        /**
         * Cloud features (CF)
         */
        @Override
        public void setCloudFeatureSettings(HashMap<String, String> settings) {
            native_setCloudFeatureSettings(nativeRef, settings);
        }

        @Override
        public void setObserver(AccountObserver observer) {
            // The proxy keeps no Java field for the observer; it is only handed to the native
            // method.
            native_setObserver(nativeRef, observer);
        }

        /**
         * Native methods need a loaded native library; calling any of them before it is loaded
         * throws UnsatisfiedLinkError.
         */
        private native void nativeDestroy(long nativeRef);

        private native int native_callCount(long _nativeRef);

        private native ArrayList<Call> native_calls(long _nativeRef);

        private native String native_currentStateIs(long _nativeRef, String stateCode);

        private native void native_deregister(long _nativeRef);

        private native void native_endAllCalls(long _nativeRef, String reason);

        private native String native_getCurrentState(long _nativeRef);

        private native String native_getSipAuthId(long _nativeRef);

        private native void native_handleProvisioning(long _nativeRef, String provInfo);

        private native Call native_handlePushNotification(long _nativeRef, String payload, boolean isDelayed);

        private native boolean native_isReady(long _nativeRef);

        private native void native_makeCall(long _nativeRef, String dest, HashMap<String, String> headerMap, boolean isVideoCall);

        private native void native_mediaServicesWereReset(long _nativeRef);

        /**
         * Account management
         */
        private native void native_setAccountInfo(long _nativeRef, AccountInfo accountInfo);

        /**
         * Cloud features (CF)
         */
        private native void native_setCloudFeatureSettings(long _nativeRef, HashMap<String, String> settings);

        private native void native_setObserver(long _nativeRef, AccountObserver observer);
    }
}
