/*
 * Gives a UI access to contact labels held by a native list, chosen by an EContactSourceType and
 * an EContactLabelType at create time. Entries are addressed by an int index.
 * getAvailablePredefinedList and getCustomLabel read an entry, set writes a label to it and remove
 * deletes it. Each call is forwarded through the CppProxy handle to JNI. No range check happens in
 * Java, so native code alone handles an out-of-range index. isSupportCustomLabel is likewise
 * answered natively.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactLabelListUiController {
    public abstract ArrayList<String> getAvailablePredefinedList(int index);

    public abstract String getCustomLabel(int index);

    public abstract void remove(int index);

    public abstract void set(int index, String label);

    public abstract boolean isSupportCustomLabel();

    /**
     * Both enums go straight to native code and the proxy stores neither, so neither can be read
     * back from the Java object.
     */
    public static IContactLabelListUiController create(EContactSourceType sourceType, EContactLabelType labelType) {
        return CppProxy.create(sourceType, labelType);
    }

    private static final class CppProxy extends IContactLabelListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Reached only from native code. A zero handle throws instead of producing a proxy whose
         * calls would pass no object.
         */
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
        public ArrayList<String> getAvailablePredefinedList(int index) {
            return native_getAvailablePredefinedList(this.nativeRef, index);
        }
        private native ArrayList<String> native_getAvailablePredefinedList(long _nativeRef, int index);

        @Override
        public String getCustomLabel(int index) {
            return native_getCustomLabel(this.nativeRef, index);
        }
        private native String native_getCustomLabel(long _nativeRef, int index);

        @Override
        public void remove(int index) {
            native_remove(this.nativeRef, index);
        }
        private native void native_remove(long _nativeRef, int index);

        @Override
        public void set(int index, String label) {
            native_set(this.nativeRef, index, label);
        }
        private native void native_set(long _nativeRef, int index, String label);

        @Override
        public boolean isSupportCustomLabel() {
            return native_isSupportCustomLabel(this.nativeRef);
        }
        private native boolean native_isSupportCustomLabel(long _nativeRef);

        public static native IContactLabelListUiController create(EContactSourceType sourceType, EContactLabelType labelType);
    }
}
