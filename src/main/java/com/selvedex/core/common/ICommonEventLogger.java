/*
 * Records step entries at a given EEventLoggerLevel, and free-form key/value info, through a
 * native logger. There are two factories: create takes three strings and
 * createWithModelTypeAndIdentifier takes five. Both return a native-backed CppProxy, whose step
 * and info forward straight to JNI with the stored handle.
 */
package com.selvedex.core.common;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICommonEventLogger {
    public abstract void step(EEventLoggerLevel eEventLoggerLevel, String text, String text2, String text3);

    /**
     * The map is passed as-is to native code; native code alone decides whether it is read once or
     * kept.
     */
    public abstract void info(HashMap<String, String> info);

    public static ICommonEventLogger create(String text, String text2, String text3) {
        return CppProxy.create(text, text2, text3);
    }

    public static ICommonEventLogger createWithModelTypeAndIdentifier(String text, String text2, String text3, String text4, String text5) {
        return CppProxy.createWithModelTypeAndIdentifier(text, text2, text3, text4, text5);
    }

    private static final class CppProxy extends ICommonEventLogger {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Only native code can reach this private constructor. A zero handle throws
         * RuntimeException, so a logger never holds an empty reference.
         */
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
            // Releases the native side before the superclass finalizer runs. The destroyed flag
            // makes this a no-op if destroy was already called.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void step(EEventLoggerLevel eEventLoggerLevel, String text, String text2, String text3) {
            native_step(this.nativeRef, eEventLoggerLevel, text, text2, text3);
        }
        private native void native_step(long _nativeRef, EEventLoggerLevel eEventLoggerLevel, String text, String text2, String text3);

        @Override
        public void info(HashMap<String, String> info) {
            native_info(this.nativeRef, info);
        }
        private native void native_info(long _nativeRef, HashMap<String, String> info);

        public static native ICommonEventLogger create(String text, String text2, String text3);

        public static native ICommonEventLogger createWithModelTypeAndIdentifier(String text, String text2, String text3, String text4, String text5);
    }
}
