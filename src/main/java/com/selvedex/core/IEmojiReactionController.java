/*
 * Wraps a native emoji-reaction controller. create returns a proxy, getMaxEmojiCountForSinglePost
 * returns a limit from native code, and updateEmojiReaction sends group and post ids, an emoji
 * code, selected and fromConversation flags, and a callback. updateEmojiReaction returns void, so
 * its outcome reaches Java only through IUpdateEmojiReactionCallback. Java does not check the
 * limit before sending an update.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmojiReactionController {

    public static IEmojiReactionController create() {
        return CppProxy.create();
    }

    public abstract int getMaxEmojiCountForSinglePost();
    /**
     * selected and fromConversation are forwarded as given, and native code decides what each
     * means for the reaction.
     */
    public abstract void updateEmojiReaction(long groupId, long postId, String emojiCode, boolean selected, boolean fromConversation, IUpdateEmojiReactionCallback callback);

    private static final class CppProxy extends IEmojiReactionController {
        private final long nativeRef;
        /**
         * Keeps nativeDestroy from running twice when both paths to destruction run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // Every proxy carries a non-zero handle, because this is its only constructor.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Atomic check-and-set makes the release happen once, even under concurrent calls.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IEmojiReactionController create();

        @Override
        public int getMaxEmojiCountForSinglePost() {
            return native_getMaxEmojiCountForSinglePost(this.nativeRef);
        }
        private native int native_getMaxEmojiCountForSinglePost(long _nativeRef);

        @Override
        public void updateEmojiReaction(long groupId, long postId, String emojiCode, boolean selected, boolean fromConversation, IUpdateEmojiReactionCallback callback) {
            native_updateEmojiReaction(this.nativeRef, groupId, postId, emojiCode, selected, fromConversation, callback);
        }
        private native void native_updateEmojiReaction(long _nativeRef, long groupId, long postId, String emojiCode, boolean selected, boolean fromConversation, IUpdateEmojiReactionCallback callback);
    }
}
