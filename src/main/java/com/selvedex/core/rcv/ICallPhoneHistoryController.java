/*
 * Keeps a history of phone numbers on a native object through add, clear and read-back calls. The
 * nested proxy forwards each call with its stored handle, and it releases the native object once
 * through an explicit destroy or the finalizer.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallPhoneHistoryController {
    public abstract void addPhoneToHistory(String e164PhoneNumber);

    public abstract void clearHistory();

    /**
     * The count goes to native code unchecked, so zero or negative values are not rejected on the
     * Java side.
     */
    public abstract ArrayList<String> getHistoryList(int count);

    private static final class CppProxy extends ICallPhoneHistoryController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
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
        public void addPhoneToHistory(String e164PhoneNumber) {
            // The parameter name asks for E.164 form, but the proxy does not validate the string.
            native_addPhoneToHistory(this.nativeRef, e164PhoneNumber);
        }
        private native void native_addPhoneToHistory(long _nativeRef, String e164PhoneNumber);

        @Override
        public void clearHistory() {
            native_clearHistory(this.nativeRef);
        }
        private native void native_clearHistory(long _nativeRef);

        @Override
        public ArrayList<String> getHistoryList(int count) {
            return native_getHistoryList(this.nativeRef, count);
        }
        private native ArrayList<String> native_getHistoryList(long _nativeRef, int count);
    }
}
