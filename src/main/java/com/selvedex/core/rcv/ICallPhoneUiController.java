/*
 * Drives phone calls through a native object. It places and hangs up calls, with an
 * ICallPhoneCallback for the outcome, and formats and parses numbers. It also loads state, reports
 * the current phone and status, and hands out an ICallPhoneHistoryController. A delegate given to
 * setDelegate goes to the native side, and ICallPhoneDelegate methods receive an
 * ICallPhoneUiController back. Each method of the nested proxy pairs its arguments with the stored
 * handle, forwards them to a private native method and returns the result unchanged. The proxy
 * frees the native object at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallPhoneUiController {
    /**
     * Takes both a boolean named displayName and a String displayName2. The native method receives
     * the same positional list, so their order must stay aligned.
     */
    public abstract void call(String e164PhoneNumber, boolean displayName, String displayName2, ICallPhoneCallback callPhoneCallback);

    public abstract String formatPhoneNumberWithCode(String arg);

    public abstract String formatPhoneNumberWithoutCode(String arg, String prefix);

    public abstract PhoneNumberModel getCallPhoneNumber(String arg);

    public abstract void hangup(ICallPhoneCallback callPhoneCallback);

    public abstract void load();

    public abstract void setDelegate(ICallPhoneDelegate callPhoneDelegate);

    public abstract CallPhoneModel getCurrentPhone();

    public abstract CallPhoneStatus getCurrentStatus();

    public abstract ICallPhoneHistoryController getHistoryController();

    public abstract PhoneNumberModel getMyPhone();

    private static final class CppProxy extends ICallPhoneUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting a zero handle guarantees every later native call receives a nonzero one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Whichever comes first, an explicit call or finalize, releases the native object, and
            // the other does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Fallback release for proxies never destroyed explicitly. It runs before the
            // superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void call(String e164PhoneNumber, boolean displayName, String displayName2, ICallPhoneCallback callPhoneCallback) {
            native_call(this.nativeRef, e164PhoneNumber, displayName, displayName2, callPhoneCallback);
        }
        private native void native_call(long _nativeRef, String e164PhoneNumber, boolean displayName, String displayName2, ICallPhoneCallback callPhoneCallback);

        @Override
        public String formatPhoneNumberWithCode(String arg) {
            return native_formatPhoneNumberWithCode(this.nativeRef, arg);
        }
        private native String native_formatPhoneNumberWithCode(long _nativeRef, String arg);

        @Override
        public String formatPhoneNumberWithoutCode(String arg, String prefix) {
            // Both strings go to the native side unchanged. The proxy neither trims nor validates
            // the prefix.
            return native_formatPhoneNumberWithoutCode(this.nativeRef, arg, prefix);
        }
        private native String native_formatPhoneNumberWithoutCode(long _nativeRef, String arg, String prefix);

        @Override
        public PhoneNumberModel getCallPhoneNumber(String arg) {
            return native_getCallPhoneNumber(this.nativeRef, arg);
        }
        private native PhoneNumberModel native_getCallPhoneNumber(long _nativeRef, String arg);

        @Override
        public void hangup(ICallPhoneCallback callPhoneCallback) {
            native_hangup(this.nativeRef, callPhoneCallback);
        }
        private native void native_hangup(long _nativeRef, ICallPhoneCallback callPhoneCallback);

        @Override
        public void load() {
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public void setDelegate(ICallPhoneDelegate callPhoneDelegate) {
            native_setDelegate(this.nativeRef, callPhoneDelegate);
        }
        private native void native_setDelegate(long _nativeRef, ICallPhoneDelegate callPhoneDelegate);

        @Override
        public CallPhoneModel getCurrentPhone() {
            return native_getCurrentPhone(this.nativeRef);
        }
        private native CallPhoneModel native_getCurrentPhone(long _nativeRef);

        @Override
        public CallPhoneStatus getCurrentStatus() {
            return native_getCurrentStatus(this.nativeRef);
        }
        private native CallPhoneStatus native_getCurrentStatus(long _nativeRef);

        @Override
        public ICallPhoneHistoryController getHistoryController() {
            // Returns whatever history controller the native side supplies. This proxy keeps no
            // reference to it.
            return native_getHistoryController(this.nativeRef);
        }
        private native ICallPhoneHistoryController native_getHistoryController(long _nativeRef);

        @Override
        public PhoneNumberModel getMyPhone() {
            return native_getMyPhone(this.nativeRef);
        }
        private native PhoneNumberModel native_getMyPhone(long _nativeRef);
    }
}
