package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactSelectionListViewModel {
    public abstract int sectionAtIndex(int section);
    public abstract int numberOfSections();
    public abstract int numberOfRowsInSection(int section);
    public abstract String getContactInViewModelByPhoneNumber(String text);
    public abstract String getContactInViewModelByEmail(String text);

    private static final class CppProxy extends IContactSelectionListViewModel {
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
        public String getContactInViewModelByEmail(String text) {
            return native_getContactInViewModelByEmail(this.nativeRef, text);
        }
        private native String native_getContactInViewModelByEmail(long _nativeRef, String text);

        @Override
        public String getContactInViewModelByPhoneNumber(String text) {
            return native_getContactInViewModelByPhoneNumber(this.nativeRef, text);
        }
        private native String native_getContactInViewModelByPhoneNumber(long _nativeRef, String text);

        @Override
        public int sectionAtIndex(int section) {
            return native_sectionAtIndex(this.nativeRef, section);
        }
        private native int native_sectionAtIndex(long _nativeRef, int section);

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native int native_numberOfSections(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);
    }
}
