package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAnnotationsUiController {
    public abstract void addDelegate(IAnnotationsDelegate annotationsDelegate);

    public abstract void removeDelegate(IAnnotationsDelegate annotationsDelegate);

    public abstract IAnnotationsViewModel getViewModel();

    private static final class CppProxy extends IAnnotationsUiController {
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
        public void addDelegate(IAnnotationsDelegate annotationsDelegate) {
            native_addDelegate(this.nativeRef, annotationsDelegate);
        }
        private native void native_addDelegate(long _nativeRef, IAnnotationsDelegate annotationsDelegate);

        @Override
        public void removeDelegate(IAnnotationsDelegate annotationsDelegate) {
            native_removeDelegate(this.nativeRef, annotationsDelegate);
        }
        private native void native_removeDelegate(long _nativeRef, IAnnotationsDelegate annotationsDelegate);

        @Override
        public IAnnotationsViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IAnnotationsViewModel native_getViewModel(long _nativeRef);
    }
}
