/*
 * Read-only view of a person record: display name, contact details, avatar data, status flags and
 * two numeric IDs, all read from native code each time. The private CppProxy stores the native
 * handle and forwards every getter with it. The handle is released at most once, through an
 * explicit _djinni_private_destroy call or through finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPerson {
    public abstract String getCompanyName();
    /**
     * A long straight from native code; no conversion happens on the Java side.
     */
    public abstract long getHeadshotColor();
    public abstract String getCustomStatus();
    public abstract String getPseudoPhoneNumber();
    public abstract boolean isSelf();
    public abstract boolean isRobot();
    public abstract boolean isPseudoUser();
    public abstract boolean isHidden();
    /**
     * getRemoteId and getId are separate native calls and may return different values.
     */
    public abstract long getRemoteId();
    public abstract boolean getIsInvalidEmail();
    public abstract String getInitialsAvatarName();
    public abstract long getId();
    /**
     * The int argument goes unchanged to native code, which returns the string.
     */
    public abstract String getHeadshotUrlWithSize(int index);
    public abstract boolean getHasRegistered();
    public abstract String getEmail();
    public abstract String getRcPhoneNumber();
    public abstract String getDisplayName();

    /**
     * Overrides appear in a different order from the abstract declarations; they are matched by
     * name and signature, so the order has no effect.
     */
    private static final class CppProxy extends IPerson {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction fails on a zero handle so that no getter forwards it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet guarantees a single release even with concurrent or repeated calls.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases the native object during finalization if no explicit destroy came first.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each getter passes only the handle and returns the native value without caching, so two
         * calls can differ if the native record changes.
         */
        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }
        private native String native_getEmail(long _nativeRef);

        @Override
        public String getRcPhoneNumber() {
            return native_getRcPhoneNumber(this.nativeRef);
        }
        private native String native_getRcPhoneNumber(long _nativeRef);

        @Override
        public boolean getHasRegistered() {
            return native_getHasRegistered(this.nativeRef);
        }
        private native boolean native_getHasRegistered(long _nativeRef);

        @Override
        public String getHeadshotUrlWithSize(int index) {
            return native_getHeadshotUrlWithSize(this.nativeRef, index);
        }
        private native String native_getHeadshotUrlWithSize(long _nativeRef, int index);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public boolean getIsInvalidEmail() {
            return native_getIsInvalidEmail(this.nativeRef);
        }
        private native boolean native_getIsInvalidEmail(long _nativeRef);

        @Override
        public long getRemoteId() {
            return native_getRemoteId(this.nativeRef);
        }
        private native long native_getRemoteId(long _nativeRef);

        @Override
        public boolean isHidden() {
            return native_isHidden(this.nativeRef);
        }
        private native boolean native_isHidden(long _nativeRef);

        @Override
        public boolean isPseudoUser() {
            return native_isPseudoUser(this.nativeRef);
        }
        private native boolean native_isPseudoUser(long _nativeRef);

        @Override
        public boolean isRobot() {
            return native_isRobot(this.nativeRef);
        }
        private native boolean native_isRobot(long _nativeRef);

        @Override
        public boolean isSelf() {
            return native_isSelf(this.nativeRef);
        }
        private native boolean native_isSelf(long _nativeRef);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public String getCustomStatus() {
            return native_getCustomStatus(this.nativeRef);
        }
        private native String native_getCustomStatus(long _nativeRef);

        @Override
        public String getPseudoPhoneNumber() {
            return native_getPseudoPhoneNumber(this.nativeRef);
        }
        private native String native_getPseudoPhoneNumber(long _nativeRef);

        @Override
        public String getCompanyName() {
            return native_getCompanyName(this.nativeRef);
        }
        private native String native_getCompanyName(long _nativeRef);
    }
}
