/*
 * Exposes a message record: platform id, sender number and name, fax status, receiver names, type
 * and direction, a voicemail transcription string, the last used number and a deactivated flag.
 * The abstract class declares the getters. The private CppProxy forwards each one to a native
 * method along with its non-zero long handle, and frees the native object at most once.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemRcMessage {
    public abstract long getPlatformId();
    public abstract String getFromCallerPhoneNumber();
    public abstract String getFromCallerName();
    public abstract RcFaxStatus getRcFaxStatus();
    public abstract ArrayList<String> getReceiverNames();
    public abstract EMessageType messageType();
    public abstract EMessageDirection messageDirection();

    public abstract String vmTranscription();
    public abstract String getLastUsedNumber();

    public abstract boolean getDeactivated();

    private static final class CppProxy extends IItemRcMessage {
        private final long nativeRef;
        /**
         * Shared by the explicit release method and finalize, so nativeDestroy runs a single time
         * per proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused, so the handle this proxy passes to native code is always non-zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // After this runs, the native side is released, yet the getters do not check the flag.
            // Callers must therefore drop the proxy once they release it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public EMessageDirection messageDirection() {
            return native_messageDirection(this.nativeRef);
        }
        private native EMessageDirection native_messageDirection(long _nativeRef);

        @Override
        public EMessageType messageType() {
            return native_messageType(this.nativeRef);
        }
        private native EMessageType native_messageType(long _nativeRef);

        @Override
        public String vmTranscription() {
            // Returned as-is from native code. No Java-side default replaces a missing
            // transcription.
            return native_vmTranscription(this.nativeRef);
        }
        private native String native_vmTranscription(long _nativeRef);

        @Override
        public long getPlatformId() {
            return native_getPlatformId(this.nativeRef);
        }
        private native long native_getPlatformId(long _nativeRef);

        @Override
        public String getFromCallerPhoneNumber() {
            return native_getFromCallerPhoneNumber(this.nativeRef);
        }
        private native String native_getFromCallerPhoneNumber(long _nativeRef);

        @Override
        public String getFromCallerName() {
            return native_getFromCallerName(this.nativeRef);
        }
        private native String native_getFromCallerName(long _nativeRef);

        @Override
        public RcFaxStatus getRcFaxStatus() {
            return native_getRcFaxStatus(this.nativeRef);
        }
        private native RcFaxStatus native_getRcFaxStatus(long _nativeRef);

        @Override
        public ArrayList<String> getReceiverNames() {
            // Receiver names come back as a java.util.ArrayList built by the native method. This
            // method returns that list directly, without copying or wrapping it.
            return native_getReceiverNames(this.nativeRef);
        }
        private native ArrayList<String> native_getReceiverNames(long _nativeRef);

        @Override
        public String getLastUsedNumber() {
            return native_getLastUsedNumber(this.nativeRef);
        }
        private native String native_getLastUsedNumber(long _nativeRef);
    }
}
