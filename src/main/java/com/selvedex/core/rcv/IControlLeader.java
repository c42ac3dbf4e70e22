package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IControlLeader {
    public abstract Object observe(Object arg);

    public abstract Object getNickname();

    public abstract String getUniqueId();

    public abstract String getUserId();

    public abstract String getUserName();

    private static final class CppProxy extends IControlLeader {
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
        public Object observe(Object arg) {
            return native_observe(this.nativeRef, arg);
        }
        private native Object native_observe(long _nativeRef, Object arg);

        @Override
        public Object getNickname() {
            return native_getNickname(this.nativeRef);
        }
        private native Object native_getNickname(long _nativeRef);

        @Override
        public String getUniqueId() {
            return native_getUniqueId(this.nativeRef);
        }
        private native String native_getUniqueId(long _nativeRef);

        @Override
        public String getUserId() {
            return native_getUserId(this.nativeRef);
        }
        private native String native_getUserId(long _nativeRef);

        @Override
        public String getUserName() {
            return native_getUserName(this.nativeRef);
        }
        private native String native_getUserName(long _nativeRef);
    }
}
