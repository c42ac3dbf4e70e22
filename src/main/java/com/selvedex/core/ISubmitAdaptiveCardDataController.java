/*
 * Submits adaptive card input through a native controller. The delegate is supplied once, to
 * create. submitAdaptiveCardData then sends a group id, a post id, action data and input data, and
 * returns nothing. The delegate type it takes reports a status for each conversation, card and
 * request id.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISubmitAdaptiveCardDataController {
    public abstract void submitAdaptiveCardData(long groupId, long postId, String actionData, String inputData);

    public static ISubmitAdaptiveCardDataController create(ISubmitAdaptiveCardDataDelegate submitAdaptiveCardDataDelegate) {
        return CppProxy.create(submitAdaptiveCardDataDelegate);
    }

    private static final class CppProxy extends ISubmitAdaptiveCardDataController {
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

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ISubmitAdaptiveCardDataController create(ISubmitAdaptiveCardDataDelegate submitAdaptiveCardDataDelegate);

        @Override
        public void submitAdaptiveCardData(long groupId, long postId, String actionData, String inputData) {
            // Both strings are passed to native code as given, with no null or empty check on the
            // Java side.
            native_submitAdaptiveCardData(this.nativeRef, groupId, postId, actionData, inputData);
        }
        private native void native_submitAdaptiveCardData(long _nativeRef, long groupId, long postId, String actionData, String inputData);
    }
}
