/*
 * Reads contact source settings by forwarding each static call unchanged to a static native on the
 * private CppProxy: the available and current saving locations, the label order for a source and
 * label type, and the sources for a personal filter tab. Lists come back from native as ArrayList
 * and are returned without copying, and no Java state is kept.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ContactSourceUtil {

    public static ArrayList<EContactSourceType> getAvailableSavingLocations() {
        return CppProxy.getAvailableSavingLocations();
    }

    /**
     * Both enum arguments are passed through as is, with no null check in Java before the native
     * call.
     */
    public static ArrayList<String> getContactLabelOrderList(EContactSourceType sourceType, EContactLabelType labelType) {
        return CppProxy.getContactLabelOrderList(sourceType, labelType);
    }

    /**
     * Returns a single EContactSourceType; Java does not check that it appears in
     * getAvailableSavingLocations.
     */
    public static EContactSourceType getCurrentSavingLocation() {
        return CppProxy.getCurrentSavingLocation();
    }

    public static ArrayList<EContactSourceType> getSupportedContactSourceForPersonalFilterTab() {
        return CppProxy.getSupportedContactSourceForPersonalFilterTab();
    }

    private static final class CppProxy extends ContactSourceUtil {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        public static native ArrayList<EContactSourceType> getAvailableSavingLocations();

        public static native ArrayList<String> getContactLabelOrderList(EContactSourceType sourceType, EContactLabelType labelType);

        public static native EContactSourceType getCurrentSavingLocation();

        public static native ArrayList<EContactSourceType> getSupportedContactSourceForPersonalFilterTab();

        private native void nativeDestroy(long nativeRef);

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

    }
}
