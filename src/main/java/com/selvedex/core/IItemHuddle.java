/*
 * Read-only view of a huddle item held in a native object. Each getter passes the proxy's handle
 * to a native method and returns its topic, join URL or EHuddleStatus. isYou sends a string across
 * and gets a yes-or-no answer back. The native object is freed once, either on explicit release or
 * during collection.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemHuddle {
    public abstract String getTopic();
    public abstract String getJoinUrl();
    public abstract boolean isYou(String text);
    public abstract EHuddleStatus getHuddleStatus();

    private static final class CppProxy extends IItemHuddle {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero here means no native method below is ever handed a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag lets this be called by hand and again from finalize without a second
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EHuddleStatus getHuddleStatus() {
            return native_getHuddleStatus(this.nativeRef);
        }
        private native EHuddleStatus native_getHuddleStatus(long _nativeRef);

        @Override
        public boolean isYou(String text) {
            // The text argument is handed to native code as is, with no null check on the Java
            // side.
            return native_isYou(this.nativeRef, text);
        }
        private native boolean native_isYou(long _nativeRef, String text);

        @Override
        public String getTopic() {
            return native_getTopic(this.nativeRef);
        }
        private native String native_getTopic(long _nativeRef);

        @Override
        public String getJoinUrl() {
            return native_getJoinUrl(this.nativeRef);
        }
        private native String native_getJoinUrl(long _nativeRef);
    }
}
