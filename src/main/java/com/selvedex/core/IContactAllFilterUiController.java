package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ui contoller for "All" filter in Contact Tab
 */

public abstract class IContactAllFilterUiController {
    /**
     * Initialize the controller
     * It must be called after object is created
     *
     * @return No return value
     */
    public abstract void initController();

    /**
     * Return the view Model
     *
     * @return view model of the controller
     * @sa IContactAllFilterViewModel
     */
    public abstract IContactAllFilterViewModel getContactAllFilterViewModel();

    /**
     * Fetch all contacts of the given type
     *
     * @param contactType type of contacts to be fetched
     * @return No return value
     */
    public abstract void fetchAllContactByType(EContactType contactType);

    /**
     * Register a table data source update precheck delegate to the controller,
     * which receives the precheck result so the client can handle precheck failure
     *
     * @param precheckDelegate a delegate implementation on update precheck
     * @return No return value
     */
    public abstract void setTableDataSourceUpdatePrecheckDelegate(ITableDataSourceUpdatePrecheckDelegate precheckDelegate);

    /**
     * Perform some clearup on controller destruction
     *
     * @return No return value
     */
    public abstract void onDestroy();

    /**
     * Proxy for the native "All" filter controller. Calls go straight to native code through
     * nativeRef.
     */
    private static final class CppProxy extends IContactAllFilterUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused so that no proxy exists without a native object.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first call to win getAndSet releases the native object, so repeated or
            // concurrent destroy calls are harmless.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initController() {
            // The required call order is not enforced here. Other methods called before this are
            // simply forwarded.
            native_initController(this.nativeRef);
        }

        private native void native_initController(long _nativeRef);

        @Override
        public IContactAllFilterViewModel getContactAllFilterViewModel() {
            return native_getContactAllFilterViewModel(this.nativeRef);
        }

        private native IContactAllFilterViewModel native_getContactAllFilterViewModel(long _nativeRef);

        @Override
        public void fetchAllContactByType(EContactType contactType) {
            native_fetchAllContactByType(this.nativeRef, contactType);
        }

        private native void native_fetchAllContactByType(long _nativeRef, EContactType contactType);

        @Override
        public void setTableDataSourceUpdatePrecheckDelegate(ITableDataSourceUpdatePrecheckDelegate precheckDelegate) {
            native_setTableDataSourceUpdatePrecheckDelegate(this.nativeRef, precheckDelegate);
        }

        private native void native_setTableDataSourceUpdatePrecheckDelegate(long _nativeRef, ITableDataSourceUpdatePrecheckDelegate precheckDelegate);

        @Override
        public void onDestroy() {
            // Forwards a cleanup request only. It neither sets the destroyed flag nor frees the
            // native object; that still needs _djinni_private_destroy or finalization.
            native_onDestroy(this.nativeRef);
        }

        private native void native_onDestroy(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
