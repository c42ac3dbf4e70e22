/*
 * Ties a native reaction-list controller to an IEmojiReactionListDelegate given at creation.
 * loadData sends an id, getViewModel returns the list that native code backs, and onDestroy
 * notifies the native controller. The delegate's onEmojisLoaded is the method native code can call
 * back through. onDestroy does not free the native object; that happens only through
 * _djinni_private_destroy or finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmojiReactionListUiController {
    public abstract IEmojiReactionListViewModel getViewModel();
    /**
     * A separate native call from _djinni_private_destroy, so the proxy and its native object
     * still exist afterwards.
     */
    public abstract void onDestroy();
    public abstract void loadData(long id);

    public static IEmojiReactionListUiController create(IEmojiReactionListDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IEmojiReactionListUiController {
        private final long nativeRef;
        /**
         * Shared by the explicit destroy and finalize so nativeDestroy runs only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // Zero is refused so each forwarded call has a real native target.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call frees the native controller, and later ones find the flag set and
            // return.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IEmojiReactionListUiController create(IEmojiReactionListDelegate delegate);

        @Override
        public void loadData(long id) {
            native_loadData(this.nativeRef, id);
        }
        private native void native_loadData(long _nativeRef, long id);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public IEmojiReactionListViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IEmojiReactionListViewModel native_getViewModel(long _nativeRef);
    }
}
