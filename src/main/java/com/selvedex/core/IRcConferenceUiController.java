/*
 * Drives a conference-settings screen whose logic lives in native code. create sends an
 * IRcConferenceInfoDelegate to the native factory and returns a CppProxy. The proxy's update and
 * load methods forward input over the native handle, and getViewModel returns an
 * IRcConferenceViewModel from which IRcConferenceInfo can be read. The delegate's callbacks carry
 * conference info, a conference ID and join-before-host state back to Java.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcConferenceUiController {
    public abstract void updateJoinBeforeHost(boolean enabled);
    public abstract void updateDefaultIxvaLorNumber(String text);
    public abstract void loadConferenceInfo();
    public abstract IRcConferenceViewModel getViewModel();

    /**
     * Public entry point; it only forwards the delegate to the native static factory in CppProxy.
     */
    public static IRcConferenceUiController create(IRcConferenceInfoDelegate rcConferenceInfoDelegate) {
        return CppProxy.create(rcConferenceInfoDelegate);
    }

    private static final class CppProxy extends IRcConferenceUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The flag guards the release, so repeated calls and a later finalize do nothing after the
         * first call.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IRcConferenceUiController create(IRcConferenceInfoDelegate rcConferenceInfoDelegate);

        @Override
        public void updateJoinBeforeHost(boolean enabled) {
            native_updateJoinBeforeHost(this.nativeRef, enabled);
        }
        private native void native_updateJoinBeforeHost(long _nativeRef, boolean enabled);

        @Override
        public void updateDefaultIxvaLorNumber(String text) {
            // text goes to native code unchanged; Java does no null or format check on it.
            native_updateDefaultIxvaLorNumber(this.nativeRef, text);
        }
        private native void native_updateDefaultIxvaLorNumber(long _nativeRef, String text);

        @Override
        public void loadConferenceInfo() {
            native_loadConferenceInfo(this.nativeRef);
        }
        private native void native_loadConferenceInfo(long _nativeRef);

        @Override
        public IRcConferenceViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IRcConferenceViewModel native_getViewModel(long _nativeRef);
    }
}
