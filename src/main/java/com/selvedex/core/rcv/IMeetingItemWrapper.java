/*
 * Groups a meeting item's parts behind one native handle: the video item, the IMeetingItemInfo
 * accessor, a meeting id and a listener object. CppProxy fetches each of them from native code on
 * every call. The handle is freed at most once, guarded by the destroyed flag.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingItemWrapper {
    public abstract com.selvedex.core.IItemRcVideo getRcVideo();

    public abstract IMeetingItemInfo meetingItemInfo();

    public abstract String rcvMeetingId();

    public abstract Object getMeetingTransitionListener();

    /**
     * Uses the same guard as the other proxies: a zero handle is rejected, and the release is
     * guarded by an atomic flag.
     */
    private static final class CppProxy extends IMeetingItemWrapper {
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
        public com.selvedex.core.IItemRcVideo getRcVideo() {
            return native_getRcVideo(this.nativeRef);
        }
        private native com.selvedex.core.IItemRcVideo native_getRcVideo(long _nativeRef);

        /**
         * Nothing in Java caches the result, so each call goes back to native code.
         */
        @Override
        public IMeetingItemInfo meetingItemInfo() {
            return native_meetingItemInfo(this.nativeRef);
        }
        private native IMeetingItemInfo native_meetingItemInfo(long _nativeRef);

        @Override
        public String rcvMeetingId() {
            return native_rcvMeetingId(this.nativeRef);
        }
        private native String native_rcvMeetingId(long _nativeRef);

        /**
         * Returned as a plain Object, so callers must cast it themselves.
         */
        @Override
        public Object getMeetingTransitionListener() {
            return native_getMeetingTransitionListener(this.nativeRef);
        }
        private native Object native_getMeetingTransitionListener(long _nativeRef);
    }
}
