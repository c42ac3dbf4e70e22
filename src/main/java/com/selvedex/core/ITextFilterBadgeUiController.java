/*
 * Wraps a native badge controller. create passes an ITextFilterBadgeDelegate to a native factory,
 * and the nested proxy forwards queryTextFilterBadge and onDestroy, both of which return void, to
 * native methods along with its stored handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextFilterBadgeUiController {
    public abstract void queryTextFilterBadge();
    public abstract void onDestroy();

    public static ITextFilterBadgeUiController create(ITextFilterBadgeDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends ITextFilterBadgeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Guards the single nativeDestroy call with getAndSet, so a finalize that follows an
         * explicit release does nothing more.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITextFilterBadgeUiController create(ITextFilterBadgeDelegate delegate);

        @Override
        public void queryTextFilterBadge() {
            native_queryTextFilterBadge(this.nativeRef);
        }
        private native void native_queryTextFilterBadge(long _nativeRef);

        /**
         * Forwards to native_onDestroy only; this neither sets destroyed nor releases the handle,
         * which is left for _djinni_private_destroy.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
