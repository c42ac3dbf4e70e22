/*
 * Exposes a reminder item: color, start and end values, all-day flag, text, repeat type, item type
 * and id. The abstract class only declares getters. The private CppProxy forwards each one to a
 * native method with its long handle, which is checked for non-zero at construction and released
 * at most once via _djinni_private_destroy or finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemReminder {
    public abstract long getColor();
    /**
     * Start and end are separate native reads. The Java side does not check that end follows
     * start.
     */
    public abstract long getStart();
    public abstract long getEnd();
    public abstract boolean getIsAllDay();
    public abstract String getText();
    public abstract ERepeateType getRepeateType();
    /**
     * Returns an IItemType object obtained through its own native call.
     */
    public abstract IItemType getItemType();
    public abstract long getId();

    private static final class CppProxy extends IItemReminder {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call frees the native reminder. Repeat calls from finalize or other
            // threads see true and skip nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public IItemType getItemType() {
            return native_getItemType(this.nativeRef);
        }
        private native IItemType native_getItemType(long _nativeRef);

        @Override
        public ERepeateType getRepeateType() {
            return native_getRepeateType(this.nativeRef);
        }
        private native ERepeateType native_getRepeateType(long _nativeRef);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        /**
         * The color is a long taken straight from native code, with no format conversion here.
         */
        @Override
        public long getColor() {
            return native_getColor(this.nativeRef);
        }
        private native long native_getColor(long _nativeRef);

        @Override
        public long getStart() {
            return native_getStart(this.nativeRef);
        }
        private native long native_getStart(long _nativeRef);

        @Override
        public long getEnd() {
            return native_getEnd(this.nativeRef);
        }
        private native long native_getEnd(long _nativeRef);

        @Override
        public boolean getIsAllDay() {
            return native_getIsAllDay(this.nativeRef);
        }
        private native boolean native_getIsAllDay(long _nativeRef);
    }
}
