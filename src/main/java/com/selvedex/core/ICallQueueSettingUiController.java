/*
 * Fetches and updates call queue presence through a native controller. create obtains a CppProxy
 * from native code. getCallQueuePresenceList passes the handle to native code, and
 * updateCallQueuePresenceList passes the handle along with the edited ICallQueuePresenceViewModel
 * list. Both return nothing, which leaves the ICallQueueSettingCallback passed in as their way
 * back. shouldShowCallQueuePresenceList is the one query that returns its native answer directly.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallQueueSettingUiController {
    public abstract void updateCallQueuePresenceList(java.util.ArrayList<ICallQueuePresenceViewModel> list, ICallQueueSettingCallback callback);

    public abstract void getCallQueuePresenceList(ICallQueueSettingCallback callback);


    /**
     * The controller returned is whatever the native factory builds; no delegate is needed at
     * creation, because callbacks are supplied on each call.
     */
    public static ICallQueueSettingUiController create() {
        return CppProxy.create();
    }

    public abstract boolean shouldShowCallQueuePresenceList();

    private static final class CppProxy extends ICallQueueSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A proxy is only built around a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public void getCallQueuePresenceList(ICallQueueSettingCallback callback) {
            native_getCallQueuePresenceList(this.nativeRef, callback);
        }

        private native void native_getCallQueuePresenceList(long _nativeRef, ICallQueueSettingCallback callback);

        /**
         * The list is passed to native code as given; null or empty lists are not checked on the
         * Java side.
         */
        @Override
        public void updateCallQueuePresenceList(java.util.ArrayList<ICallQueuePresenceViewModel> list, ICallQueueSettingCallback callback) {
            native_updateCallQueuePresenceList(this.nativeRef, list, callback);
        }

        private native void native_updateCallQueuePresenceList(long _nativeRef, java.util.ArrayList<ICallQueuePresenceViewModel> list, ICallQueueSettingCallback callback);

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller, whether explicit or from finalize, triggers nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICallQueueSettingUiController create();

        @Override
        public boolean shouldShowCallQueuePresenceList() {
            return native_shouldShowCallQueuePresenceList(this.nativeRef);
        }
        private native boolean native_shouldShowCallQueuePresenceList(long _nativeRef);
    }
}
