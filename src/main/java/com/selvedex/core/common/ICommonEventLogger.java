package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICommonEventLogger {
    public abstract void step(EEventLoggerLevel eEventLoggerLevel, Object arg, String text, String text2);

    public static ICommonEventLogger create(Object arg, Object arg2, Object arg3) {
        return CppProxy.create(arg, arg2, arg3);
    }

    public static ICommonEventLogger createWithModelTypeAndIdentifier(Object arg, String text, Object arg2, Object arg3, String text2) {
        return CppProxy.createWithModelTypeAndIdentifier(arg, text, arg2, arg3, text2);
    }

    private static final class CppProxy extends ICommonEventLogger {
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
        public void step(EEventLoggerLevel eEventLoggerLevel, Object arg, String text, String text2) {
            native_step(this.nativeRef, eEventLoggerLevel, arg, text, text2);
        }
        private native void native_step(long _nativeRef, EEventLoggerLevel eEventLoggerLevel, Object arg, String text, String text2);

        public static native ICommonEventLogger create(Object arg, Object arg2, Object arg3);

        public static native ICommonEventLogger createWithModelTypeAndIdentifier(Object arg, String text, Object arg2, Object arg3, String text2);
    }
}
