/*
 * This is a native-backed search controller. create passes the delegate to a native factory,
 * startSearch hands the query text across, and results are read from the model that getViewModel
 * returns. Each call forwards with the proxy's stored handle. onDestroy is an ordinary forwarded
 * call and is separate from the proxy's once-only release of its native object.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcCalllogSearchUiController {
    public abstract IRcCalllogSearchViewModel getViewModel();
    public abstract void startSearch(String text);
    public abstract void onDestroy();

    public static IRcCalllogSearchUiController create(IRcCalllogSearchViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IRcCalllogSearchUiController {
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

        public static native IRcCalllogSearchUiController create(IRcCalllogSearchViewModelDelegate delegate);

        /**
         * This forwards to native code but never sets the destroyed flag. The native object is
         * therefore still released later by _djinni_private_destroy or finalize.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void startSearch(String text) {
            // text goes across as is. An empty or null query is not filtered on this side, and
            // void means no result returns from this call.
            native_startSearch(this.nativeRef, text);
        }
        private native void native_startSearch(long _nativeRef, String text);
        @Override
        public IRcCalllogSearchViewModel getViewModel() {
            // This getter is the only source of IRcCalllogSearchViewModel in the code shown.
            return native_getViewModel(this.nativeRef);
        }
        private native IRcCalllogSearchViewModel native_getViewModel(long _nativeRef);
    }
}
