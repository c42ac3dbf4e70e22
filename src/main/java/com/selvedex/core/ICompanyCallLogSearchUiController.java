package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyCallLogSearchUiController {
    public abstract void loadMore();

    public static ICompanyCallLogSearchUiController create(ICompanyCallLogSearchViewModelDelegate companyCallLogSearchViewModelDelegate) {
        return CppProxy.create(companyCallLogSearchViewModelDelegate);
    }

    private static final class CppProxy extends ICompanyCallLogSearchUiController {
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

        public static native ICompanyCallLogSearchUiController create(ICompanyCallLogSearchViewModelDelegate companyCallLogSearchViewModelDelegate);

        @Override
        public void loadMore() {
            native_loadMore(this.nativeRef);
        }
        private native void native_loadMore(long _nativeRef);
    }
}
