/*
 * Receives join-status changes as a meeting id plus an error object. Besides Java subclasses, a
 * CppProxy lets a native object fill this role by forwarding onJoinMeetingStatusChanged with its
 * handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITry2JoinMeetingDelegate {
    public abstract void onJoinMeetingStatusChanged(String meetingId, IMeetingError error);

    private static final class CppProxy extends ITry2JoinMeetingDelegate {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller wins, because getAndSet returns false only once. For example, an
            // explicit destroy followed by finalize sees false, then true, so nativeDestroy runs a
            // single time.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onJoinMeetingStatusChanged(String meetingId, IMeetingError error) {
            native_onJoinMeetingStatusChanged(this.nativeRef, meetingId, error);
        }
        private native void native_onJoinMeetingStatusChanged(long _nativeRef, String meetingId, IMeetingError error);
    }
}
