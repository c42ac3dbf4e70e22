package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPersonalMeetingUiController {
    public abstract void loadLocalCache();

    public abstract void setDelegate(IPersonalMeetingDelegate delegate);

    public abstract void load();

    public abstract IPersonalMeetingModel getModel();

    private static final class CppProxy extends IPersonalMeetingUiController {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void load() {
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public IPersonalMeetingModel getModel() {
            return native_getModel(this.nativeRef);
        }
        private native IPersonalMeetingModel native_getModel(long _nativeRef);

        @Override
        public void setDelegate(IPersonalMeetingDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IPersonalMeetingDelegate delegate);

        @Override
        public void loadLocalCache() {
            native_loadLocalCache(this.nativeRef);
        }
        private native void native_loadLocalCache(long _nativeRef);
    }
}
