/*
 * Wraps a native note item: its text, summary, author, body file path, date, lock-creation time,
 * draft and lock flags, and deactivation flag. Every method is one native call keyed by the
 * proxy's handle. setDraft is the only method that sends data in; the rest read values out. The
 * proxy frees its native object at most once, guarded by an atomic flag shared by explicit release
 * and finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemNote {
    public abstract long getDate();
    public abstract long getLockCreateTime();
    public abstract void setDraft(boolean enabled);
    public abstract boolean isLockedByMyself();
    public abstract boolean isDraft();
    public abstract String getText();
    public abstract String getSummary();
    public abstract long getId();
    public abstract String getBodyFilePath();
    public abstract String getAuthor();

    /**
     * Declared apart from the other getters but bridged the same way, as a direct native read.
     */
    public abstract boolean getDeactivated();

    private static final class CppProxy extends IItemNote {
        private final long nativeRef;
        /**
         * Starts false and only becomes true, so nativeDestroy is reached once per proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // The non-zero check above guarantees every native call below gets a usable handle.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            // Runs after the guarded release; a proxy already released by hand reaches only this
            // call.
            super.finalize();
        }

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public String getBodyFilePath() {
            // Returns the body path as a native string; this class reads no file itself.
            return native_getBodyFilePath(this.nativeRef);
        }
        private native String native_getBodyFilePath(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getSummary() {
            return native_getSummary(this.nativeRef);
        }
        private native String native_getSummary(long _nativeRef);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        @Override
        public boolean isDraft() {
            return native_isDraft(this.nativeRef);
        }
        private native boolean native_isDraft(long _nativeRef);

        @Override
        public boolean isLockedByMyself() {
            // A direct native boolean read about the note's lock; see getLockCreateTime for the
            // matching timestamp.
            return native_isLockedByMyself(this.nativeRef);
        }
        private native boolean native_isLockedByMyself(long _nativeRef);

        @Override
        public void setDraft(boolean enabled) {
            // The only call here that sends a value into the native note. isDraft reads its answer
            // from the native object as well.
            native_setDraft(this.nativeRef, enabled);
        }
        private native void native_setDraft(long _nativeRef, boolean enabled);

        @Override
        public long getDate() {
            return native_getDate(this.nativeRef);
        }
        private native long native_getDate(long _nativeRef);

        @Override
        public long getLockCreateTime() {
            // Returned as a raw long from native code, like getDate; Java applies no conversion.
            return native_getLockCreateTime(this.nativeRef);
        }
        private native long native_getLockCreateTime(long _nativeRef);

        @Override
        public String getAuthor() {
            return native_getAuthor(this.nativeRef);
        }
        private native String native_getAuthor(long _nativeRef);
    }
}
