/*
 * Read-only Java view of a native draft: getText returns its text and getAtmentionPersons returns
 * a list of IPerson. Each call forwards the native handle. No factory is declared, so the proxy is
 * built only inside this class or by native code.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDraftRecord {
    public abstract String getText();
    public abstract ArrayList<IPerson> getAtmentionPersons();

    private static final class CppProxy extends IDraftRecord {
        private final long nativeRef;
        /**
         * Shared by _djinni_private_destroy and finalize so the native draft is released only
         * once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call flips the flag and frees the native object, and later calls see true
            // and skip nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        @Override
        public ArrayList<IPerson> getAtmentionPersons() {
            // The list is whatever native code returns for this handle; Java keeps no copy of it
            // between calls.
            return native_getAtmentionPersons(this.nativeRef);
        }
        private native ArrayList<IPerson> native_getAtmentionPersons(long _nativeRef);
    }
}
