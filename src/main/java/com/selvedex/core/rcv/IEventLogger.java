/*
 * Logs events through a native logger. create returns a proxy bound to a named native logger, and
 * step forwards one entry as a level plus category, action and info strings. The static close and
 * error calls go straight to native code without any instance. The native logger is released at
 * most once, by explicit destroy or by finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEventLogger {
    public abstract void step(EEventLoggerLevel eEventLoggerLevel, String categoryName, String actionName, String info);

    /**
     * Takes an untyped Object, so Java performs no type check before the native call.
     */
    public static void close(Object arg) {
        CppProxy.close(arg);
    }

    public static IEventLogger create(String loggerName) {
        return CppProxy.create(loggerName);
    }

    public static void error(String errorInfo) {
        CppProxy.error(errorInfo);
    }

    private static final class CppProxy extends IEventLogger {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag swap makes release happen at most once, even if finalize and an
            // explicit destroy overlap.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void step(EEventLoggerLevel eEventLoggerLevel, String categoryName, String actionName, String info) {
            native_step(this.nativeRef, eEventLoggerLevel, categoryName, actionName, info);
        }
        private native void native_step(long _nativeRef, EEventLoggerLevel eEventLoggerLevel, String categoryName, String actionName, String info);

        public static native void close(Object arg);

        public static native IEventLogger create(String loggerName);

        public static native void error(String errorInfo);
    }
}
