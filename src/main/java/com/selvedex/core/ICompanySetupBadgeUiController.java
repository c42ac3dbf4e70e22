/*
 * Controller for a company setup badge: create passes a delegate to a native factory,
 * queryCompanySetupBadge forwards a force flag, and onDestroy forwards a teardown call. The proxy
 * has the same once-only native release as the other proxies here; its members are only declared
 * in a different order, which does not change behaviour.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanySetupBadgeUiController {
    public abstract void queryCompanySetupBadge(boolean force);

    public abstract void onDestroy();

    public static ICompanySetupBadgeUiController create(ICompanySetupBadgeDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends ICompanySetupBadgeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * force is passed as given; Java treats true and false the same.
         */
        @Override
        public void queryCompanySetupBadge(boolean force) {
            native_queryCompanySetupBadge(this.nativeRef, force);
        }

        private native void native_queryCompanySetupBadge(long nativeRef, boolean force);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        private native void native_onDestroy(long nativeRef);

        /**
         * getAndSet lets only the first call, whether explicit or from finalize, reach
         * nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICompanySetupBadgeUiController create(ICompanySetupBadgeDelegate delegate);
    }
}
