package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPersonSelectorViewModel {
    public abstract int getCount();
    public abstract ArrayList<IPerson> getSelectedPersonList();

    private static final class CppProxy extends IPersonSelectorViewModel {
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

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public ArrayList<IPerson> getSelectedPersonList() {
            return native_getSelectedPersonList(this.nativeRef);
        }
        private native ArrayList<IPerson> native_getSelectedPersonList(long _nativeRef);
    }
}
