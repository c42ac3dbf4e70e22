/*
 * Drives a voter list. create pairs a data source with a delegate and returns a proxy over a
 * native controller. Its loadData, getViewModel and onDestroy calls each forward the stored handle
 * to native code. The view model it returns is the IEmojiReactionVoterListViewModel that exposes
 * the count and rows. onDestroy is a forwarded controller call and is separate from
 * _djinni_private_destroy, which is what frees the handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmojiReactionVoterListUiController {
    public abstract IEmojiReactionVoterListViewModel getViewModel();
    public abstract void onDestroy();
    public abstract void loadData();

    /**
     * Passes both arguments unchanged to the native factory and returns its result.
     */
    public static IEmojiReactionVoterListUiController create(IEmojiReactionVoterListDataSource dataSource, IEmojiReactionVoterListDelegate delegate) {
        return CppProxy.create(dataSource, delegate);
    }

    private static final class CppProxy extends IEmojiReactionVoterListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet flips the flag atomically. Of two concurrent calls, only the first reads false
         * and reaches nativeDestroy; the second reads true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IEmojiReactionVoterListUiController create(IEmojiReactionVoterListDataSource dataSource, IEmojiReactionVoterListDelegate delegate);

        @Override
        public void loadData() {
            native_loadData(this.nativeRef);
        }
        private native void native_loadData(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public IEmojiReactionVoterListViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IEmojiReactionVoterListViewModel native_getViewModel(long _nativeRef);
    }
}
