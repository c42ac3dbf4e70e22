/*
 * Starts a huddle in a group with a topic through a native controller. startHuddle returns
 * nothing, and its outcome type, an EHuddleErrorType with an IItemHuddle, belongs to the
 * IStartHuddleCallback passed in. onDestroy is a forwarded interface call, separate from
 * nativeDestroy, which runs at most once through the destroyed flag.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IStartHuddleUiController {
    public abstract void startHuddle(long groupId, String topic, IStartHuddleCallback callback);
    public abstract void onDestroy();

    public static IStartHuddleUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IStartHuddleUiController {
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
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IStartHuddleUiController create();

        @Override
        public void onDestroy() {
            // Leaves the destroyed flag untouched, so finalize or _djinni_private_destroy still
            // calls nativeDestroy afterwards.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void startHuddle(long groupId, String topic, IStartHuddleCallback callback) {
            native_startHuddle(this.nativeRef, groupId, topic, callback);
        }
        private native void native_startHuddle(long _nativeRef, long groupId, String topic, IStartHuddleCallback callback);
    }
}
