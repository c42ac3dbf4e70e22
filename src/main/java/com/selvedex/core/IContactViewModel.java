package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactViewModel {
    public abstract void selectEmailContact(IEmailContact emailContact);
    public abstract boolean numberOfSections();
    public abstract boolean numberOfRowsInSection(int index);
    public abstract boolean getTotalCount();

    private static final class CppProxy extends IContactViewModel {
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
        public boolean getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native boolean native_getTotalCount(long _nativeRef);

        @Override
        public boolean numberOfRowsInSection(int index) {
            return native_numberOfRowsInSection(this.nativeRef, index);
        }
        private native boolean native_numberOfRowsInSection(long _nativeRef, int index);

        @Override
        public boolean numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native boolean native_numberOfSections(long _nativeRef);

        @Override
        public void selectEmailContact(IEmailContact emailContact) {
            native_selectEmailContact(this.nativeRef, emailContact);
        }
        private native void native_selectEmailContact(long _nativeRef, IEmailContact emailContact);
    }
}
