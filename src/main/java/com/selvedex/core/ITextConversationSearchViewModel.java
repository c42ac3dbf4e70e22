/*
 * Exposes a search result list of conversations to Java by row. The abstract methods give a row
 * count and the conversation at a row, and the nested proxy answers both by passing its stored
 * native handle to native methods. The handle is released at most once, either by
 * _djinni_private_destroy or by finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextConversationSearchViewModel {
    public abstract IRcConversation textConversationForRowAtIndex(int index, boolean preload);

    public abstract int getCount();

    private static final class CppProxy extends ITextConversationSearchViewModel {
        private final long nativeRef;
        /**
         * Flips from false to true on the first release so that nativeDestroy runs once; a later
         * call, such as the one from finalize, sees true and skips it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public IRcConversation textConversationForRowAtIndex(int index, boolean preload) {
            return native_textConversationForRowAtIndex(this.nativeRef, index, preload);
        }
        private native IRcConversation native_textConversationForRowAtIndex(long _nativeRef, int index, boolean preload);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
