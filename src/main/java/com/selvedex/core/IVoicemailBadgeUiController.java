/*
 * Requests the voicemail badge count from a native controller and tears it down. create passes the
 * badge delegate to the native factory, and queryVoicemailBadge forwards a query. Because the
 * query returns nothing, any count must arrive through the delegate's onVoicemailBadgeUpdated.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoicemailBadgeUiController {
    public abstract void queryVoicemailBadge();
    public abstract void onDestroy();


    public static IVoicemailBadgeUiController create(IVoicemailBadgeDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IVoicemailBadgeUiController {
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

        public static native IVoicemailBadgeUiController create(IVoicemailBadgeDelegate delegate);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void queryVoicemailBadge() {
            native_queryVoicemailBadge(this.nativeRef);
        }
        private native void native_queryVoicemailBadge(long _nativeRef);
    }
}
