/*
 * Exposes a call-quality rating flow backed by native code. Callers ask whether sending is ready,
 * read the star thresholds and the placeholder type, then submit a rating and reason with
 * sendRate, whose outcome arrives through an IRateQualityCallback. The nested proxy implements
 * every method by passing its stored native pointer plus the arguments to a matching native
 * method, and frees that native object once on destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRateQualityController {
    public abstract boolean isReadyForSending();

    public abstract int getMinimumStarsForImmediatelySend();

    public abstract int getMaximumStarsForText();

    public abstract RateQualityPlaceholderType getPlaceholderType();

    /**
     * The result comes back through callback.didSendFeedback rather than a return value, and Java
     * applies no range check to rating.
     */
    public abstract void sendRate(int rating, String reason, IRateQualityCallback callback);

    private static final class CppProxy extends IRateQualityController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero pointer is rejected up front, so every forwarded call carries a nonzero
            // handle.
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
        public boolean isReadyForSending() {
            return native_isReadyForSending(this.nativeRef);
        }
        private native boolean native_isReadyForSending(long _nativeRef);

        @Override
        public int getMinimumStarsForImmediatelySend() {
            return native_getMinimumStarsForImmediatelySend(this.nativeRef);
        }
        private native int native_getMinimumStarsForImmediatelySend(long _nativeRef);

        @Override
        public int getMaximumStarsForText() {
            return native_getMaximumStarsForText(this.nativeRef);
        }
        private native int native_getMaximumStarsForText(long _nativeRef);

        @Override
        public RateQualityPlaceholderType getPlaceholderType() {
            return native_getPlaceholderType(this.nativeRef);
        }
        private native RateQualityPlaceholderType native_getPlaceholderType(long _nativeRef);

        @Override
        public void sendRate(int rating, String reason, IRateQualityCallback callback) {
            native_sendRate(this.nativeRef, rating, reason, callback);
        }
        private native void native_sendRate(long _nativeRef, int rating, String reason, IRateQualityCallback callback);
    }
}
