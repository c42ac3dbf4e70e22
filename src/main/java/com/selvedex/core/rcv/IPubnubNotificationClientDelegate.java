/*
 * Defines the receiver of channel events from the messaging client: onAcceptNotification carries a
 * channel, a string and an int, and onChangeState reports a channel's subscription state with
 * text. Java code may subclass it directly, while the nested proxy stands in for an implementation
 * that lives in native code and forwards both calls with its stored pointer.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPubnubNotificationClientDelegate {
    public abstract void onAcceptNotification(String channel, String toString, int value);

    public abstract void onChangeState(String channel, EPubnubNotificationSubscriptionState ePubnubNotificationSubscriptionState, String text);

    private static final class CppProxy extends IPubnubNotificationClientDelegate {
        /**
         * Address of the native object; nonzero because of the constructor's check, and fixed for
         * the proxy's life.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet releases the native object at most once, even if an explicit destroy races
            // with finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onAcceptNotification(String channel, String toString, int value) {
            native_onAcceptNotification(this.nativeRef, channel, toString, value);
        }
        private native void native_onAcceptNotification(long _nativeRef, String channel, String toString, int value);

        @Override
        public void onChangeState(String channel, EPubnubNotificationSubscriptionState ePubnubNotificationSubscriptionState, String text) {
            native_onChangeState(this.nativeRef, channel, ePubnubNotificationSubscriptionState, text);
        }
        private native void native_onChangeState(long _nativeRef, String channel, EPubnubNotificationSubscriptionState ePubnubNotificationSubscriptionState, String text);
    }
}
