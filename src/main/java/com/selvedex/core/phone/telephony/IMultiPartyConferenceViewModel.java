/*
 * Lets Java page through conference contacts held natively. getTotalCount gives the row count, and
 * cellForRowAtIndex fetches one IMultiPartyConferenceContact per index. Both are forwarded through
 * the proxy's native handle, which is released once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMultiPartyConferenceViewModel {
    public abstract IMultiPartyConferenceContact cellForRowAtIndex(int i);

    public abstract int getTotalCount();

    private static final class CppProxy extends IMultiPartyConferenceViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller to set the flag performs the release; any later caller skips
            // it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IMultiPartyConferenceContact cellForRowAtIndex(int i) {
            // The index goes to native code unchecked; nothing on the Java side tests it against
            // getTotalCount.
            return native_cellForRowAtIndex(this.nativeRef, i);
        }
        private native IMultiPartyConferenceContact native_cellForRowAtIndex(long _nativeRef, int i);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);
    }
}
