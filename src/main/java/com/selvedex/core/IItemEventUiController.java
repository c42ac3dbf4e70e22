package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemEventUiController {
    public abstract void createEvent(EventDataModel model);

    public abstract void editEvent(IItemEvent event, EventDataModel model);

    public static IItemEventUiController create(IItemEventViewModelDelegate itemEventViewModelDelegate) {
        return CppProxy.create(itemEventViewModelDelegate);
    }

    private static final class CppProxy extends IItemEventUiController {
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

        public static native IItemEventUiController create(IItemEventViewModelDelegate itemEventViewModelDelegate);

        @Override
        public void createEvent(EventDataModel model) {
            native_createEvent(this.nativeRef, model);
        }
        private native void native_createEvent(long _nativeRef, EventDataModel model);

        @Override
        public void editEvent(IItemEvent event, EventDataModel model) {
            native_editEvent(this.nativeRef, event, model);
        }
        private native void native_editEvent(long _nativeRef, IItemEvent event, EventDataModel model);
    }
}
