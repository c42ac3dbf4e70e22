/*
 * Controller for choosing persons, backed by native code. create passes a view-model delegate to a
 * static native factory and returns the CppProxy. initController hands over a list of IDs and an
 * IModelReadyCallback. loadPersons forwards a search string and a flag, and
 * getPersonSelectorViewModel returns the object that exposes the results. The handle is freed
 * once, on explicit destroy or on finalization.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPersonSelectorUiController {
    public abstract void loadPersons(String text, boolean enabled);
    public abstract IPersonSelectorViewModel getPersonSelectorViewModel();
    /**
     * The ID list and callback go to native code as given, with no copying or null check here.
     */
    public abstract void initController(ArrayList<Long> ids, IModelReadyCallback callback);

    /**
     * The delegate is forwarded to the native factory unchecked.
     */
    public static IPersonSelectorUiController create(IPersonSelectorViewModelDelegate personSelectorViewModelDelegate) {
        return CppProxy.create(personSelectorViewModelDelegate);
    }

    private static final class CppProxy extends IPersonSelectorUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused so that no later call can forward it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller frees the native controller.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Finalization releases the handle if nobody destroyed it explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static native factory: native code creates the controller and returns this proxy around
         * it.
         */
        public static native IPersonSelectorUiController create(IPersonSelectorViewModelDelegate personSelectorViewModelDelegate);

        @Override
        public IPersonSelectorViewModel getPersonSelectorViewModel() {
            return native_getPersonSelectorViewModel(this.nativeRef);
        }
        private native IPersonSelectorViewModel native_getPersonSelectorViewModel(long _nativeRef);

        @Override
        public void loadPersons(String text, boolean enabled) {
            native_loadPersons(this.nativeRef, text, enabled);
        }
        private native void native_loadPersons(long _nativeRef, String text, boolean enabled);

        /**
         * Forwards the stored handle with the ID list and callback.
         */
        @Override
        public void initController(ArrayList<Long> ids, IModelReadyCallback callback) {
            native_initController(this.nativeRef, ids, callback);
        }
        private native void native_initController(long _nativeRef, ArrayList<Long> ids, IModelReadyCallback callback);
    }
}
