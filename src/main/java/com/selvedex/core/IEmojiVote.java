/*
 * Read-only record of one emoji's vote state held in native memory. Three string getters describe
 * the emoji, getVotes gives the count and votedByMyself gives a flag. The proxy keeps only the
 * handle and the destroy flag, so no value is cached in Java and each getter makes a fresh native
 * call.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmojiVote {
    public abstract String getEmoji();
    public abstract String getEmojiLabel();
    public abstract String getEmojiShortName();
    public abstract long getVotes();
    public abstract boolean votedByMyself();

    private static final class CppProxy extends IEmojiVote {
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
            // Runs the same once-only release as an explicit destroy, so a proxy destroyed earlier
            // is not freed a second time when it is collected.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getEmoji() {
            return native_getEmoji(this.nativeRef);
        }
        private native String native_getEmoji(long _nativeRef);

        @Override
        public String getEmojiLabel() {
            return native_getEmojiLabel(this.nativeRef);
        }
        private native String native_getEmojiLabel(long _nativeRef);

        @Override
        public String getEmojiShortName() {
            return native_getEmojiShortName(this.nativeRef);
        }
        private native String native_getEmojiShortName(long _nativeRef);

        @Override
        public long getVotes() {
            // The vote count arrives as a long with no conversion or check in Java.
            return native_getVotes(this.nativeRef);
        }
        private native long native_getVotes(long _nativeRef);

        @Override
        public boolean votedByMyself() {
            return native_votedByMyself(this.nativeRef);
        }
        private native boolean native_votedByMyself(long _nativeRef);
    }
}
