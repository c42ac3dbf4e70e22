/*
 * Read-only view over a native voter list. getCount returns the row count and cellForRowAtIndex
 * returns the IPerson for one row, both by forwarding the stored handle to native code. The count
 * is a long while the row index is an int, so a caller looping from 0 to getCount() must narrow
 * the count before indexing.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmojiReactionVoterListViewModel {
    public abstract long getCount();
    public abstract IPerson cellForRowAtIndex(int index);

    private static final class CppProxy extends IEmojiReactionVoterListViewModel {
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

        @Override
        public long getCount() {
            return native_getCount(this.nativeRef);
        }
        private native long native_getCount(long _nativeRef);

        @Override
        public IPerson cellForRowAtIndex(int index) {
            // The index is passed through with no range check on the Java side.
            return native_cellForRowAtIndex(this.nativeRef, index);
        }
        private native IPerson native_cellForRowAtIndex(long _nativeRef, int index);
    }
}
