/*
 * Declares IGroupTextProfileUiController with three operations and implements them in a private
 * proxy around a native handle. create passes an IGroupTextProfileViewModelDelegate to a native
 * factory that returns the proxy. Each instance method forwards this.nativeRef (and, for
 * initControllerById, the id) to a native method.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupTextProfileUiController {
    public abstract IGroupTextProfileViewModel getGroupTextProfileViewModel();
    public abstract void onDestroy();
    public abstract void initControllerById(long id);

    public static IGroupTextProfileUiController create(IGroupTextProfileViewModelDelegate groupTextProfileViewModelDelegate) {
        // Returns the native factory's result directly; the delegate is not checked here.
        return CppProxy.create(groupTextProfileViewModelDelegate);
    }

    private static final class CppProxy extends IGroupTextProfileUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // nativeDestroy runs only for the call that changes destroyed from false to true, so
            // finalize after an explicit release does nothing more.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IGroupTextProfileUiController create(IGroupTextProfileViewModelDelegate groupTextProfileViewModelDelegate);

        @Override
        public void initControllerById(long id) {
            // Unlike the group profile controller, this initControllerById takes only the id and
            // no callback.
            native_initControllerById(this.nativeRef, id);
        }
        private native void native_initControllerById(long _nativeRef, long id);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
        @Override
        public IGroupTextProfileViewModel getGroupTextProfileViewModel() {
            return native_getGroupTextProfileViewModel(this.nativeRef);
        }
        private native IGroupTextProfileViewModel native_getGroupTextProfileViewModel(long _nativeRef);
    }
}
