/*
 * Forwards an item id unchanged to a static native method on the nested CppProxy and returns the
 * boolean it reports, keeping no state in Java. CppProxy's non-zero handle and its release, which
 * runs at most once, are never used by that call.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SubmitAdaptiveCardStatusUtil {
    public static boolean getAdaptiveCardSubmittingStatus(long item_id) {
        return CppProxy.getAdaptiveCardSubmittingStatus(item_id);
    }

    private static final class CppProxy extends SubmitAdaptiveCardStatusUtil
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * getAndSet keeps nativeDestroy to a single call even when finalize and an explicit call
         * race each other.
         */
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean getAdaptiveCardSubmittingStatus(long item_id);
    }
}
