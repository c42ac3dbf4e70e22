/*
 * Runs local searches in native code and exposes their results through a view model. create starts
 * from a delegate alone, while clone builds a controller from an existing one, a search type and a
 * delegate; both are native factories reached through the private proxy. startLocalSearch forwards
 * the query text, category, type and flag, and getLocalSearchViewModel returns a native-backed
 * result object. The handle is released once, guarded by an atomic flag.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILocalSearchUiController {
    public abstract void startLocalSearch(String text, ELocalSearchCategory eLocalSearchCategory, ELocalSearchType eLocalSearchType, boolean enabled);
    public abstract ILocalSearchViewModel getLocalSearchViewModel();

    /**
     * The source controller, the search type and the delegate all go to the native factory; the
     * Java side copies nothing from the source itself.
     */
    public static ILocalSearchUiController clone(ILocalSearchUiController iLocalSearchUiController, ELocalSearchType eLocalSearchType, ILocalSearchViewModelDelegate localSearchViewModelDelegate) {
        return CppProxy.clone(iLocalSearchUiController, eLocalSearchType, localSearchViewModelDelegate);
    }

    public static ILocalSearchUiController create(ILocalSearchViewModelDelegate localSearchViewModelDelegate) {
        return CppProxy.create(localSearchViewModelDelegate);
    }

    private static final class CppProxy extends ILocalSearchUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused so that a proxy cannot exist without a native search
            // object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first destroy call reaches nativeDestroy; the atomic flag turns every
            // repeat into a no-op.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ILocalSearchUiController clone(ILocalSearchUiController iLocalSearchUiController, ELocalSearchType eLocalSearchType, ILocalSearchViewModelDelegate localSearchViewModelDelegate);

        public static native ILocalSearchUiController create(ILocalSearchViewModelDelegate localSearchViewModelDelegate);

        @Override
        public ILocalSearchViewModel getLocalSearchViewModel() {
            return native_getLocalSearchViewModel(this.nativeRef);
        }
        private native ILocalSearchViewModel native_getLocalSearchViewModel(long _nativeRef);

        @Override
        public void startLocalSearch(String text, ELocalSearchCategory eLocalSearchCategory, ELocalSearchType eLocalSearchType, boolean enabled) {
            native_startLocalSearch(this.nativeRef, text, eLocalSearchCategory, eLocalSearchType, enabled);
        }
        private native void native_startLocalSearch(long _nativeRef, String text, ELocalSearchCategory eLocalSearchCategory, ELocalSearchType eLocalSearchType, boolean enabled);
    }
}
