/*
 * Gets and sets a BtFactory through static native methods on the nested CppProxy. The outer class
 * keeps no state of its own.
 */
package com.selvedex.rse.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BtFactoryBuilder {
    public static BtFactory getBtFactory() {
        return CppProxy.getBtFactory();
    }

    public static void setBtFactory(BtFactory btFactory) {
        CppProxy.setBtFactory(btFactory);
    }

    private static final class CppProxy extends BtFactoryBuilder {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native peer. The constructor rejects zero, so every constructed proxy
         * holds a nonzero value.
         */
        private final long nativeRef;

        public static native BtFactory getBtFactory();

        public static native void setBtFactory(BtFactory btFactory);

        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            // Throws before the final field is set, so no proxy ever exists with a zero handle.
            throw new RuntimeException("nativeRef is zero");
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the old flag, so only the first caller reaches nativeDestroy, even
            // if an explicit call and finalize race.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
