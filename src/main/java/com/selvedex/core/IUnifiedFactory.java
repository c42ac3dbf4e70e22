/*
 * Factory with a single operation, initFactory. The nested CppProxy forwards it with its native
 * handle; its only other work is rejecting a zero handle and releasing the native object at most
 * once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Unified factory interface
 */
public abstract class IUnifiedFactory {
    /**
     * Initialize factory
     */
    public abstract void initFactory();

    private static final class CppProxy extends IUnifiedFactory
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The atomic flag keeps nativeDestroy from running twice, whether release comes from
            // an explicit call or from finalize.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initFactory()
        {
            // No return value and no checked exception, so initFactory gives the caller no success
            // or failure signal in Java.
            native_initFactory(this.nativeRef);
        }
        private native void native_initFactory(long _nativeRef);
    }
}
