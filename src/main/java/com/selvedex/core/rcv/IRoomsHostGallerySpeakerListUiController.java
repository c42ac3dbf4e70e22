/*
 * Controller for a paged speaker list: callers register an IRoomSpeakerListDelegate, set a page
 * size, trigger load and read the ISpeakerListViewModel. Every method of the private CppProxy is a
 * one-line JNI forward using nativeRef. The Java side keeps no list or page state, so each query
 * returns whatever the native controller currently holds.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomsHostGallerySpeakerListUiController {
    public abstract void load();

    public abstract void setDelegate(IRoomSpeakerListDelegate speakerListDelegate);

    public abstract void setPageSize(int size);

    public abstract ISpeakerListViewModel getSpeakerListViewModel();

    private static final class CppProxy extends IRoomsHostGallerySpeakerListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero handles are refused so every forwarded call targets a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void load() {
            // load returns nothing, so any outcome must be observed through the delegate or the
            // view model.
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public void setDelegate(IRoomSpeakerListDelegate speakerListDelegate) {
            native_setDelegate(this.nativeRef, speakerListDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IRoomSpeakerListDelegate speakerListDelegate);

        @Override
        public void setPageSize(int size) {
            // size is passed through as is; Java does no range check, so the handling of zero or
            // negative values is decided by native code.
            native_setPageSize(this.nativeRef, size);
        }
        private native void native_setPageSize(long _nativeRef, int size);

        @Override
        public ISpeakerListViewModel getSpeakerListViewModel() {
            return native_getSpeakerListViewModel(this.nativeRef);
        }
        private native ISpeakerListViewModel native_getSpeakerListViewModel(long _nativeRef);
    }
}
