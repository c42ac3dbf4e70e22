/*
 * Sends call quality feedback through a native controller. create asks native code for a CppProxy
 * bound to a nonzero handle. sendFeedback forwards the quality info, the feedback and a Java
 * callback to native code and returns nothing, so the callback passed in is the way back to the
 * caller. onDestroy is a separate notification to the native side, apart from
 * _djinni_private_destroy, which frees the handle at most once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallQualitySurveyUiController {
    public abstract void onDestroy();

    public static ICallQualitySurveyUiController create() {
        return CppProxy.create();
    }

    public abstract void sendFeedback(XCallQualityInfo info, XCallQualityFeedback feedback, ICallQualityFeedbackSendCallback callback);

    private static final class CppProxy extends ICallQualitySurveyUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so that sendFeedback and onDestroy always have a native object
            // to call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag lets explicit destroy and finalization both call this while native
            // release happens only once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICallQualitySurveyUiController create();

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void sendFeedback(XCallQualityInfo info, XCallQualityFeedback feedback, ICallQualityFeedbackSendCallback callback) {
            native_sendFeedback(this.nativeRef, info, feedback, callback);
        }
        private native void native_sendFeedback(long _nativeRef, XCallQualityInfo info, XCallQualityFeedback feedback, ICallQualityFeedbackSendCallback callback);
    }
}
