/*
 * Read-only view of a monitored park location held in native memory: its id, extension id,
 * extension number and display name. The private CppProxy forwards each getter with its native
 * handle and frees that handle at most once, through an explicit destroy or finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMonitoredParkLocation {
    public abstract long getId();
    public abstract String getRcExtensionId();
    public abstract String getRcExtensionNumber();
    public abstract String getDisplayName();

    private static final class CppProxy extends IMonitoredParkLocation {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so every forwarded getter gets a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets only the first of explicit destroy, finalize or concurrent callers
            // free the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getId() {
            // Nothing is cached on the Java side, so each getter crosses into native code on every
            // call.
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getRcExtensionId() {
            return native_getRcExtensionId(this.nativeRef);
        }
        private native String native_getRcExtensionId(long _nativeRef);

        @Override
        public String getRcExtensionNumber() {
            return native_getRcExtensionNumber(this.nativeRef);
        }
        private native String native_getRcExtensionNumber(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);
    }
}
