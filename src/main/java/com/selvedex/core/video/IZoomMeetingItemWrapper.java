/*
 * Read-side view of a meeting object held in native code, and the type passed to
 * IStartZoomMeetingCallback.onStartZoomMeeting. The private proxy implements both accessors by
 * passing its stored handle to matching native methods. The handle is checked nonzero at
 * construction and released once through the destroyed flag.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IZoomMeetingItemWrapper {
    public abstract String embeddedMeetingUrl();

    public abstract void zoomMeetingId();

    private static final class CppProxy extends IZoomMeetingItemWrapper {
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
        public String embeddedMeetingUrl() {
            // Nothing is cached in Java, so each call crosses into native code again.
            return native_embeddedMeetingUrl(this.nativeRef);
        }
        private native String native_embeddedMeetingUrl(long _nativeRef);

        @Override
        public void zoomMeetingId() {
            native_zoomMeetingId(this.nativeRef);
        }
        private native void native_zoomMeetingId(long _nativeRef);
    }
}
