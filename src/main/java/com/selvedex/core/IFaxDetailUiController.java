/*
 * Controller for one fax's detail screen. create wraps an IFaxDetailDelegate in a native
 * controller, and loadFaxDetail selects a fax by id. getFaxDetailViewModel exposes the result
 * through IFaxDetailViewModel.getCurrentFax. deleteFax and changeFaxReadStatus take no id, so the
 * fax they affect is held in native state and not passed from Java.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFaxDetailUiController {
    public abstract void deleteFax();

    /**
     * The delegate is passed unchanged to the native factory, whose result is returned as is.
     */
    public static IFaxDetailUiController create(IFaxDetailDelegate faxDetailDelegate) {
        return CppProxy.create(faxDetailDelegate);
    }

    public abstract void loadFaxDetail(long faxId);

    public abstract void changeFaxReadStatus(boolean read);

    public abstract IFaxDetailViewModel getFaxDetailViewModel();

    private static final class CppProxy extends IFaxDetailUiController {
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

        public static native IFaxDetailUiController create(IFaxDetailDelegate faxDetailDelegate);

        @Override
        public void deleteFax() {
            native_deleteFax(this.nativeRef);
        }
        private native void native_deleteFax(long _nativeRef);

        @Override
        public void loadFaxDetail(long faxId) {
            // The id is forwarded as a long with no Java-side check. The method returns void, so
            // any outcome is reported, if at all, through the delegate.
            native_loadFaxDetail(this.nativeRef, faxId);
        }
        private native void native_loadFaxDetail(long _nativeRef, long faxId);

        @Override
        public void changeFaxReadStatus(boolean read) {
            native_changeFaxReadStatus(this.nativeRef, read);
        }
        private native void native_changeFaxReadStatus(long _nativeRef, boolean read);

        @Override
        public IFaxDetailViewModel getFaxDetailViewModel() {
            return native_getFaxDetailViewModel(this.nativeRef);
        }
        private native IFaxDetailViewModel native_getFaxDetailViewModel(long _nativeRef);
    }
}
