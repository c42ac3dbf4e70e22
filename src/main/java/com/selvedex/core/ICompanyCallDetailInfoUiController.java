/*
 * Controller for one company call's details: create passes a delegate to a native factory,
 * loadCallDetail forwards a call id, a query type and a record id, and getCallDetail returns an
 * item read from the native side. Java imposes no order between loadCallDetail and getCallDetail;
 * both simply forward with the stored handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyCallDetailInfoUiController {
    public abstract void loadCallDetail(long callId, ERcCompanyCallQueryType queryType, String recordId);
    public abstract IItemRcCompanyCall getCallDetail();

    /**
     * Static entry point that delegates to the proxy's static native create, which returns the
     * instance.
     */
    public static ICompanyCallDetailInfoUiController create(ICompanyCallDetailInfoViewModelDelegate companyCallDetailInfoViewModelDelegate) {
        return CppProxy.create(companyCallDetailInfoViewModelDelegate);
    }

    private static final class CppProxy extends ICompanyCallDetailInfoUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Once-only release: getAndSet returns true on every call after the first, which skips
         * nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICompanyCallDetailInfoUiController create(ICompanyCallDetailInfoViewModelDelegate companyCallDetailInfoViewModelDelegate);

        /**
         * All three arguments, including the recordId string, go across unchanged together with
         * the handle.
         */
        @Override
        public void loadCallDetail(long callId, ERcCompanyCallQueryType queryType, String recordId) {
            native_loadCallDetail(this.nativeRef, callId, queryType, recordId);
        }
        private native void native_loadCallDetail(long _nativeRef, long callId, ERcCompanyCallQueryType queryType, String recordId);

        @Override
        public IItemRcCompanyCall getCallDetail() {
            return native_getCallDetail(this.nativeRef);
        }
        private native IItemRcCompanyCall native_getCallDetail(long _nativeRef);
    }
}
