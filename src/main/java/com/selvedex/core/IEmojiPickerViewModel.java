/*
 * Native-backed data for an emoji picker. getCategories lists the categories, getEmojiCount gives
 * how many emoji one category holds, and getEmoji fetches one emoji by index, section and
 * category. setFrequentlyUsedEmoji sends an emoji's short name, label and code back to native
 * code. No factory is declared, and IEmojiPickerController.getEmojiPickerViewModel returns
 * instances.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmojiPickerViewModel {
    public abstract ArrayList<EEmojiCategory> getCategories();
    /**
     * The category is forwarded as is, and the count is the native answer for that category.
     */
    public abstract int getEmojiCount(EEmojiCategory eEmojiCategory);
    /**
     * All three arguments reach native code unchanged, and Java does no range check on index or
     * section.
     */
    public abstract Emoji getEmoji(int index, int section, EEmojiCategory category);
    /**
     * Takes three strings and returns nothing, so any effect stays in native state.
     */
    public abstract void setFrequentlyUsedEmoji(String shortName, String label, String emojiCode);

    private static final class CppProxy extends IEmojiPickerViewModel {
        private final long nativeRef;
        /**
         * Lets _djinni_private_destroy and finalize share one release, so the native object is
         * freed once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // A zero handle would point at no native object, so construction is refused.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) returns the old flag, and only a false result leads to
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<EEmojiCategory> getCategories() {
            return native_getCategories(this.nativeRef);
        }
        private native ArrayList<EEmojiCategory> native_getCategories(long _nativeRef);

        @Override
        public int getEmojiCount(EEmojiCategory eEmojiCategory) {
            return native_getEmojiCount(this.nativeRef, eEmojiCategory);
        }
        private native int native_getEmojiCount(long _nativeRef, EEmojiCategory eEmojiCategory);

        @Override
        public Emoji getEmoji(int index, int section, EEmojiCategory category) {
            return native_getEmoji(this.nativeRef, index, section, category);
        }
        private native Emoji native_getEmoji(long _nativeRef, int index, int section, EEmojiCategory category);

        @Override
        public void setFrequentlyUsedEmoji(String shortName, String label, String emojiCode) {
            native_setFrequentlyUsedEmoji(this.nativeRef, shortName, label, emojiCode);
        }
        private native void native_setFrequentlyUsedEmoji(long _nativeRef, String shortName, String label, String emojiCode);
    }
}
