/*
 * Carries PubNub events into native code: CppProxy forwards subscription state changes, with
 * channel and reason, and accepted messages, with channel and timetoken, to the native delegate
 * behind its handle.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Told about PubNub subscription changes and messages. The implementation is CppProxy, in native code. */
public abstract class IPubNubNotificationClientDelegate {
    public abstract void onStateChanged(String channel, EPubNubNotificationSubscriptionState state, String reason);

    public abstract void onNotificationAccepted(String channel, String message, long timetoken);

    private static final class CppProxy extends IPubNubNotificationClientDelegate {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is rejected, so every proxy refers to a native delegate.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the old flag, so only the first destroy call sees false and
            // releases the native delegate; repeats and races are no-ops.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void onStateChanged(String channel, EPubNubNotificationSubscriptionState state, String reason) {
            // Both callbacks pass their arguments through unchanged, preceded by the handle.
            native_onStateChanged(this.nativeRef, channel, state, reason);
        }

        private native void native_onStateChanged(long nativeRef, String channel, EPubNubNotificationSubscriptionState state, String reason);

        @Override
        public void onNotificationAccepted(String channel, String message, long timetoken) {
            native_onNotificationAccepted(this.nativeRef, channel, message, timetoken);
        }

        private native void native_onNotificationAccepted(long nativeRef, String channel, String message, long timetoken);
    }
}

