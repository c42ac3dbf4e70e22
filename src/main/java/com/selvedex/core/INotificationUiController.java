/*
 * Entry point through which incoming notification payloads, mostly as raw strings, are handed to
 * native code for handling. create takes no arguments and returns a CppProxy from a static native
 * factory. Each handler passes its stored handle and its strings, plus a callback object where one
 * is declared, straight through without parsing them. The handle is released once, either on an
 * explicit _djinni_private_destroy or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class INotificationUiController {
    public abstract void setNeedSyncMonitoredParkLocationInfo();
    public abstract void onPresenceNotificationReceived(String text);
    public abstract void onPresenceLineNotificationReceived(String text);

    /**
     * Needs no delegate, unlike the other controllers' factories.
     */
    public static INotificationUiController create() {
        return CppProxy.create();
    }

    /**
     * The body and payload strings and the callback object reach native code untouched.
     */
    public abstract void onNotificationReceived(String body, String payload, IHandleNotificationCallBack callback);

    public abstract void onRcMessageNotificationReceived(String body, IRcMessageNotificationCallBack callback);

    public abstract void onMessageEventReceived(String body);

    public abstract void onGrantNotificationReceived(String body);

    public abstract void onMultiPartyConferenceNotificationReceived(String body);

    public abstract void onTelephonySessionsRecordingStatusReceived(String body);

    public abstract void onExtensionUpdateReceived(String body);

    /**
     * The overrides are listed in a different order from the abstract declarations; each one is
     * matched by name and signature, so their order has no effect.
     */
    private static final class CppProxy extends INotificationUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would make every forwarded notification call invalid, so construction
            // fails instead.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public void onExtensionUpdateReceived(String body) {
            native_onExtensionUpdateReceived(this.nativeRef, body);
        }
        private native void native_onExtensionUpdateReceived(long _nativeRef, String body);

        public void _djinni_private_destroy() {
            // Returns early on every call after the first, so nativeDestroy runs at most once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Frees the native side during finalization, unless an earlier explicit destroy
            // already did.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static native factory; the native side builds the object and returns its proxy.
         */
        public static native INotificationUiController create();

        @Override
        public void onPresenceLineNotificationReceived(String text) {
            native_onPresenceLineNotificationReceived(this.nativeRef, text);
        }
        private native void native_onPresenceLineNotificationReceived(long _nativeRef, String text);

        @Override
        public void onPresenceNotificationReceived(String text) {
            native_onPresenceNotificationReceived(this.nativeRef, text);
        }
        private native void native_onPresenceNotificationReceived(long _nativeRef, String text);

        /**
         * Takes no arguments; it only forwards the handle, so any effect lives in native state.
         */
        @Override
        public void setNeedSyncMonitoredParkLocationInfo() {
            native_setNeedSyncMonitoredParkLocationInfo(this.nativeRef);
        }
        private native void native_setNeedSyncMonitoredParkLocationInfo(long _nativeRef);

        @Override
        public void onNotificationReceived(String body, String payload, IHandleNotificationCallBack callback) {
            native_onNotificationReceived(this.nativeRef, body, payload, callback);
        }
        private native void native_onNotificationReceived(long _nativeRef, String body, String payload, IHandleNotificationCallBack callback);

        /**
         * The callback is passed to native code together with the unparsed body.
         */
        @Override
        public void onRcMessageNotificationReceived(String body, IRcMessageNotificationCallBack callback) {
            native_onRcMessageNotificationReceived(this.nativeRef, body, callback);
        }
        private native void native_onRcMessageNotificationReceived(long _nativeRef, String body, IRcMessageNotificationCallBack callback);

        @Override
        public void onMessageEventReceived(String body) {
            native_onMessageEventReceived(this.nativeRef, body);
        }
        private native void native_onMessageEventReceived(long _nativeRef, String body);

        @Override
        public void onGrantNotificationReceived(String body) {
            native_onGrantNotificationReceived(this.nativeRef, body);
        }
        private native void native_onGrantNotificationReceived(long _nativeRef, String body);

        @Override
        public void onMultiPartyConferenceNotificationReceived(String body) {
            native_onMultiPartyConferenceNotificationReceived(this.nativeRef, body);
        }
        private native void native_onMultiPartyConferenceNotificationReceived(long _nativeRef, String body);

        @Override
        public void onTelephonySessionsRecordingStatusReceived(String body) {
            native_onTelephonySessionsRecordingStatusReceived(this.nativeRef, body);
        }
        private native void native_onTelephonySessionsRecordingStatusReceived(long _nativeRef, String body);
    }
}
