/*
 * Closed-caption settings: reads and writes the caption text size and the last-meeting caption
 * status, and checks a setting permission. CppProxy forwards every call, with its nativeRef, to a
 * native method of the same name and returns the native value directly.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClosedCaptionsConfigUiController {
    /**
     * setCcTextSize and setLastMeetingCcStatus do not call this check in Java, so any permission
     * gate before setting must come from the caller or the native side.
     */
    public abstract boolean hasCcSettingPermission();

    public abstract ClosedCaptionsTextSize getCcTextSize();

    public abstract boolean getLastMeetingCcStatus();

    /**
     * ClosedCaptionsTextSize is passed as an object reference, and null is not rejected here.
     */
    public abstract void setCcTextSize(ClosedCaptionsTextSize ccTextSize);

    public abstract void setLastMeetingCcStatus(boolean lastMeetingCcStatus);

    /**
     * As in the other proxies, a fixed handle is paired with a flag that guards one-time release.
     */
    private static final class CppProxy extends IClosedCaptionsConfigUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call gets false from getAndSet and reaches nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean hasCcSettingPermission() {
            return native_hasCcSettingPermission(this.nativeRef);
        }
        private native boolean native_hasCcSettingPermission(long _nativeRef);

        @Override
        public ClosedCaptionsTextSize getCcTextSize() {
            return native_getCcTextSize(this.nativeRef);
        }
        private native ClosedCaptionsTextSize native_getCcTextSize(long _nativeRef);

        @Override
        public boolean getLastMeetingCcStatus() {
            return native_getLastMeetingCcStatus(this.nativeRef);
        }
        private native boolean native_getLastMeetingCcStatus(long _nativeRef);

        @Override
        public void setCcTextSize(ClosedCaptionsTextSize ccTextSize) {
            native_setCcTextSize(this.nativeRef, ccTextSize);
        }
        private native void native_setCcTextSize(long _nativeRef, ClosedCaptionsTextSize ccTextSize);

        @Override
        public void setLastMeetingCcStatus(boolean lastMeetingCcStatus) {
            native_setLastMeetingCcStatus(this.nativeRef, lastMeetingCcStatus);
        }
        private native void native_setLastMeetingCcStatus(long _nativeRef, boolean lastMeetingCcStatus);
    }
}
