/*
 * Lists IGroup suggestions by index. getCount gives the size and cellForRowAtIndex fetches one
 * entry, and both call native code with the proxy's handle. No factory is declared, and nothing in
 * this file calls the proxy's private constructor.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAssociateSuggestionsViewModel {
    public abstract int getCount();

    public abstract IGroup cellForRowAtIndex(int index, boolean load);

    /**
     * Holds the native handle and a release flag; it adds no state of its own.
     */
    private static final class CppProxy extends IAssociateSuggestionsViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // A zero handle throws a RuntimeException, so both forwarding methods always get a
            // non-zero value.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) lets only the first caller run nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Finalization releases the native side through the same guard.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public IGroup cellForRowAtIndex(int index, boolean load) {
            // index is not range-checked against getCount here, and load is forwarded unchanged.
            return native_cellForRowAtIndex(this.nativeRef, index, load);
        }
        private native IGroup native_cellForRowAtIndex(long _nativeRef, int index, boolean load);
    }
}
