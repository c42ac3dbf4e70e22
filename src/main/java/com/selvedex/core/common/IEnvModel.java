package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEnvModel {
    public abstract long getId();

    public abstract boolean isProductionEnv();

    public abstract Object getMeetingEnvSK();

    public abstract XMeetingsEnvModel getMeetingsEnv();

    public abstract void setId(long id);

    private static final class CppProxy extends IEnvModel {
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
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public boolean isProductionEnv() {
            return native_isProductionEnv(this.nativeRef);
        }
        private native boolean native_isProductionEnv(long _nativeRef);

        @Override
        public Object getMeetingEnvSK() {
            return native_getMeetingEnvSK(this.nativeRef);
        }
        private native Object native_getMeetingEnvSK(long _nativeRef);

        @Override
        public XMeetingsEnvModel getMeetingsEnv() {
            return native_getMeetingsEnv(this.nativeRef);
        }
        private native XMeetingsEnvModel native_getMeetingsEnv(long _nativeRef);

        @Override
        public void setId(long id) {
            native_setId(this.nativeRef, id);
        }
        private native void native_setId(long _nativeRef, long id);
    }
}
