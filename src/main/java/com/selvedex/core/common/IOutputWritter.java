/*
 * Shared native-backed log writer. shared returns a proxy from the native side, and the private
 * CppProxy forwards level, debug-mode and sensitive-log settings, plus writeToLog entries, with
 * its stored handle. flush returns nothing and takes an IOutputWriterFlushCallback instead, so a
 * caller that waits on a flush does so through onFlushDone. The native side is released once,
 * through destroy or finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IOutputWritter {
    /**
     * The boolean result comes straight from native code, and the Java layer does not interpret
     * it.
     */
    public abstract boolean enableSensitiveLog(boolean enabled);

    public abstract void flush(IOutputWriterFlushCallback outputWriterFlushCallback);

    public abstract void setDebugMode(boolean enabled);

    public abstract void setLogLevel(LogLevel logLevel);

    /**
     * The level, tags and message go to native code unchanged in one call, and Java does no
     * formatting or level filtering.
     */
    public abstract void writeToLog(LogLevel coreLevel, String tags, String message);

    public static IOutputWritter shared() {
        return CppProxy.shared();
    }

    private static final class CppProxy extends IOutputWritter {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused before any log call can forward it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet keeps the release to one run, even if destroy and finalization race.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean enableSensitiveLog(boolean enabled) {
            return native_enableSensitiveLog(this.nativeRef, enabled);
        }
        private native boolean native_enableSensitiveLog(long _nativeRef, boolean enabled);

        @Override
        public void flush(IOutputWriterFlushCallback outputWriterFlushCallback) {
            native_flush(this.nativeRef, outputWriterFlushCallback);
        }
        private native void native_flush(long _nativeRef, IOutputWriterFlushCallback outputWriterFlushCallback);

        @Override
        public void setDebugMode(boolean enabled) {
            native_setDebugMode(this.nativeRef, enabled);
        }
        private native void native_setDebugMode(long _nativeRef, boolean enabled);

        @Override
        public void setLogLevel(LogLevel logLevel) {
            native_setLogLevel(this.nativeRef, logLevel);
        }
        private native void native_setLogLevel(long _nativeRef, LogLevel logLevel);

        @Override
        public void writeToLog(LogLevel coreLevel, String tags, String message) {
            native_writeToLog(this.nativeRef, coreLevel, tags, message);
        }
        private native void native_writeToLog(long _nativeRef, LogLevel coreLevel, String tags, String message);

        public static native IOutputWritter shared();
    }
}
