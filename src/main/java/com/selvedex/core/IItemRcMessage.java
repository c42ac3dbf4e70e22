package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemRcMessage {
    public abstract EMessageType messageType();
    public abstract EMessageDirection messageDirection();

    public abstract String vmTranscription();

    private static final class CppProxy extends IItemRcMessage {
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

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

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
            return native_vmTranscription(this.nativeRef);
        }
        private native String native_vmTranscription(long _nativeRef);
    }
}
