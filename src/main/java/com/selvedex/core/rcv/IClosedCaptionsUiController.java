/*
 * Caption control for a meeting: turning captions on and off, checking whether they are on and
 * whether the meeting permits them, registering an IClosedCaptionsListener, reloading caption
 * events, plus init and onDestroy hooks. CppProxy maps each method one to one onto a native method
 * that receives its nativeRef.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClosedCaptionsUiController {
    public abstract boolean closedCaptionsIsEnable();

    public abstract void disableClosedCaptions();

    /**
     * enableClosedCaptions returns a boolean while disableClosedCaptions returns nothing, so only
     * enabling reports an immediate result to the caller; in CppProxy that boolean is exactly what
     * the native call returns.
     */
    public abstract boolean enableClosedCaptions();

    public abstract boolean hasCcMeetingPermission();

    /**
     * init and onDestroy are plain forwarded calls, and the Java code enforces no order between
     * them and the other methods.
     */
    public abstract void init();

    /**
     * onDestroy is separate from releasing the proxy: it neither sets the destroyed flag nor frees
     * nativeRef, which only _djinni_private_destroy does.
     */
    public abstract void onDestroy();

    public abstract void setDelegate(IClosedCaptionsListener ccListener);

    public abstract void reloadCcEvent();

    private static final class CppProxy extends IClosedCaptionsUiController {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean closedCaptionsIsEnable() {
            return native_closedCaptionsIsEnable(this.nativeRef);
        }
        private native boolean native_closedCaptionsIsEnable(long _nativeRef);

        @Override
        public void disableClosedCaptions() {
            native_disableClosedCaptions(this.nativeRef);
        }
        private native void native_disableClosedCaptions(long _nativeRef);

        @Override
        public boolean enableClosedCaptions() {
            return native_enableClosedCaptions(this.nativeRef);
        }
        private native boolean native_enableClosedCaptions(long _nativeRef);

        @Override
        public boolean hasCcMeetingPermission() {
            return native_hasCcMeetingPermission(this.nativeRef);
        }
        private native boolean native_hasCcMeetingPermission(long _nativeRef);

        @Override
        public void init() {
            native_init(this.nativeRef);
        }
        private native void native_init(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setDelegate(IClosedCaptionsListener ccListener) {
            // The listener object goes straight to native code, and the proxy keeps no Java field
            // for it.
            native_setDelegate(this.nativeRef, ccListener);
        }
        private native void native_setDelegate(long _nativeRef, IClosedCaptionsListener ccListener);

        @Override
        public void reloadCcEvent() {
            native_reloadCcEvent(this.nativeRef);
        }
        private native void native_reloadCcEvent(long _nativeRef);
    }
}
