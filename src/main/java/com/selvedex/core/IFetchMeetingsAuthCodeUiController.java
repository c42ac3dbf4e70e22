/*
 * Abstract controller whose one operation asks native code to fetch a meetings auth code and
 * report to a delegate. The private proxy keeps a nonzero native handle, forwards each call with
 * it, and runs nativeDestroy at most once, either explicitly or at finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Domain contoller for fetch meetings auth code
 */

public abstract class IFetchMeetingsAuthCodeUiController {
    /**
     * Fetch meeting auth code
     *
     * @param delegate delegate to receive fetch succeed or failure
     * @return no return value
     */
    public abstract void fetchAuthCode(IFetchMeetingsAuthCodeDelegate delegate);

    private static final class CppProxy extends IFetchMeetingsAuthCodeUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                // A zero handle would point at no native object, so construction fails at once.
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet lets only the first caller reach nativeDestroy, even if explicit destroy
            // and finalize both run or race.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void fetchAuthCode(IFetchMeetingsAuthCodeDelegate delegate) {
            native_fetchAuthCode(this.nativeRef, delegate);
        }

        private native void native_fetchAuthCode(long _nativeRef, IFetchMeetingsAuthCodeDelegate delegate);

        private native void nativeDestroy(long nativeRef);
    }
}
