/*
 * Reads and writes an audio status held in native code through two static calls that forward to
 * CppProxy; the getter and setter share no Java-side state.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AvSettings {
    /**
     * The boxed Boolean return can be null, so callers should test it before unboxing to avoid a
     * NullPointerException.
     */
    public static Boolean getAudioTemporaryStatus() {
        return CppProxy.getAudioTemporaryStatus();
    }

    public static void setAudioTemporaryStatus(boolean status) {
        CppProxy.setAudioTemporaryStatus(status);
    }

    private static final class CppProxy extends AvSettings {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        public void _djinni_private_destroy() {
            // The atomic flip lets nativeDestroy run at most once for this proxy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public static native Boolean getAudioTemporaryStatus();

        public static native void setAudioTemporaryStatus(boolean status);
    }
}
