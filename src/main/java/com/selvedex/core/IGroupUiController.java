/*
 * Declares IGroupUiController, whose loadGroups takes an ETeamsFilterType and whose
 * getGroupViewModel returns an IGroupViewModel, and implements it in a private proxy over a native
 * handle. create hands an IGroupViewModelDelegate to a native factory. Both methods then forward
 * this.nativeRef to native methods.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupUiController {
    public abstract void loadGroups(ETeamsFilterType eTeamsFilterType);
    public abstract IGroupViewModel getGroupViewModel();

    public static IGroupUiController create(IGroupViewModelDelegate groupViewModelDelegate) {
        return CppProxy.create(groupViewModelDelegate);
    }

    private static final class CppProxy extends IGroupUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so no proxy is left without a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Release is guarded by getAndSet, so a second call, whether explicit or from
            // finalize, skips nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IGroupUiController create(IGroupViewModelDelegate groupViewModelDelegate);

        @Override
        public IGroupViewModel getGroupViewModel() {
            return native_getGroupViewModel(this.nativeRef);
        }
        private native IGroupViewModel native_getGroupViewModel(long _nativeRef);

        @Override
        public void loadGroups(ETeamsFilterType eTeamsFilterType) {
            native_loadGroups(this.nativeRef, eTeamsFilterType);
        }
        private native void native_loadGroups(long _nativeRef, ETeamsFilterType eTeamsFilterType);
    }
}
