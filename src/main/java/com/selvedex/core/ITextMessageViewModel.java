/*
 * Gives Java read access to a native message list. The nested proxy forwards the paging flag,
 * owning conversation, count, initial position and indexed message lookup to native methods with
 * its stored handle. Count and initial position come back as long while getItemAtIndex takes an
 * int, so a caller that indexes by the count must narrow the value.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextMessageViewModel {
    public abstract boolean hasMore();
    public abstract IRcConversation getConversation();
    public abstract long getCount();
    public abstract long getInitMessagePostion();
    public abstract ITextMessage getItemAtIndex(int index, boolean loadDetail);

    private static final class CppProxy extends ITextMessageViewModel {
        private final long nativeRef;
        /**
         * Set by the first _djinni_private_destroy call via getAndSet, so that nativeDestroy runs
         * once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Collection-time path into the same once-only release, before Object.finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean hasMore() {
            return native_hasMore(this.nativeRef);
        }
        private native boolean native_hasMore(long _nativeRef);

        @Override
        public IRcConversation getConversation() {
            return native_getConversation(this.nativeRef);
        }
        private native IRcConversation native_getConversation(long _nativeRef);

        @Override
        public long getCount() {
            return native_getCount(this.nativeRef);
        }
        private native long native_getCount(long _nativeRef);

        @Override
        public long getInitMessagePostion() {
            return native_getInitMessagePostion(this.nativeRef);
        }
        private native long native_getInitMessagePostion(long _nativeRef);

        /**
         * The loadDetail flag is passed through unchanged; no item is cached on the Java side.
         */
        @Override
        public ITextMessage getItemAtIndex(int index, boolean loadDetail) {
            return native_getItemAtIndex(this.nativeRef, index, loadDetail);
        }
        private native ITextMessage native_getItemAtIndex(long _nativeRef, int index,  boolean loadDetail);
    }
}
