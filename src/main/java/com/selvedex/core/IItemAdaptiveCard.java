/*
 * Read-only view of a native item that exposes a numeric id and a list of AdaptiveCardEntity
 * values. No factory is declared, and the proxy constructor is private, so instances reach Java
 * from native code. Each getter asks the native object again on every call rather than caching.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemAdaptiveCard {
    public abstract long getId();
    public abstract ArrayList<AdaptiveCardEntity> getAdaptiveCards();

    private static final class CppProxy extends IItemAdaptiveCard {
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
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public ArrayList<AdaptiveCardEntity> getAdaptiveCards() {
            // Each invocation makes a fresh native call, so the list reflects native state at the
            // moment of the call.
            return native_getAdaptiveCards(this.nativeRef);
        }
        private native ArrayList<AdaptiveCardEntity> native_getAdaptiveCards(long _nativeRef);
    }
}
