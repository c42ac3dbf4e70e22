/*
 * Controller for a list of events, run in native code. create passes an
 * IItemEventViewModelDelegate to native code and wraps the returned handle in a CppProxy. Its
 * methods initialise by id with a ready callback, load events for an IGroup, hand out the
 * IItemEventViewModel and IGroup held in native code, and create or edit events from an
 * EventDataModel. Every call forwards its arguments, with the handle, to a native method of the
 * same name.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemEventUiController {
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);

    public abstract void loadEvents(IGroup group);

    public abstract IItemEventViewModel getItemEventViewModel();

    public abstract IGroup getGroup();

    public abstract void createEvent(EventDataModel model);

    public abstract void editEvent(IItemEvent event, EventDataModel model);

    public static IItemEventUiController create(IItemEventViewModelDelegate itemEventViewModelDelegate) {
        return CppProxy.create(itemEventViewModelDelegate);
    }

    private static final class CppProxy extends IItemEventUiController {
        /**
         * Native handle, set once in the constructor and never zero.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction throws on zero, so a proxy can only exist around a real handle value.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Frees the native object once; repeated calls find the flag already set and return.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Release path taken when the proxy is collected without an earlier explicit destroy.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void loadEvents(IGroup group) {
            native_loadEvents(this.nativeRef, group);
        }
        private native void native_loadEvents(long _nativeRef, IGroup group);

        @Override
        public IItemEventViewModel getItemEventViewModel() {
            // Nothing here caches the result, so each call crosses into native code again.
            return native_getItemEventViewModel(this.nativeRef);
        }
        private native IItemEventViewModel native_getItemEventViewModel(long _nativeRef);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);

        public static native IItemEventUiController create(IItemEventViewModelDelegate itemEventViewModelDelegate);

        @Override
        public void createEvent(EventDataModel model) {
            native_createEvent(this.nativeRef, model);
        }
        private native void native_createEvent(long _nativeRef, EventDataModel model);

        @Override
        public void editEvent(IItemEvent event, EventDataModel model) {
            // Both the existing event and the new data model go to native code as given; Java
            // neither checks nor copies them.
            native_editEvent(this.nativeRef, event, model);
        }
        private native void native_editEvent(long _nativeRef, IItemEvent event, EventDataModel model);
    }
}
