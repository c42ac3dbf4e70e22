package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ICallerIdUiController class
 */
public abstract class ICallerIdUiController {
    /**
     * Get caller id source lists
     *
     * @param selectType, the select caller id type
     * @return a ArrayList<ICallerIdItem> dataSource
     */
    public abstract java.util.ArrayList<ICallerIdItem> loadCallerIds(CallerIdSelectType selectType);

    /**
     * Set current caller id
     *
     * @param currentCallerId,    the caller id to set
     * @param selectType,         the select caller id type
     */
    public abstract void setCallerId(ICallerIdItem currentCallerId, CallerIdSelectType selectType);

    /**
     * Set current caller id
     *
     * @param phoneNumber, phone number
     * @param currentName, current caller id name
     */
    public abstract void setCallierIdItem(String phoneNumber, String currentName);

    /**
     * Get default caller id
     *
     * @param selectType, the select caller id type
     * @return the default caller id item
     */
    public abstract ICallerIdItem defaultCallerId(CallerIdSelectType selectType);

    /**
     * Proxy for a native controller. It holds only the native handle and a released flag, and
     * every method forwards to native code with nativeRef.
     */
    private static final class CppProxy extends ICallerIdUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle refers to no native object, so construction fails here rather than
            // producing a proxy that forwards nothing.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so nativeDestroy runs at most once, even if
            // this and the finalizer race or this is called repeatedly.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Backstop for owners that never call _djinni_private_destroy. It does nothing when
            // the native object was already released.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<ICallerIdItem> loadCallerIds(CallerIdSelectType selectType) {
            return native_loadCallerIds(this.nativeRef, selectType);
        }

        private native ArrayList<ICallerIdItem> native_loadCallerIds(long _nativeRef, CallerIdSelectType selectType);

        @Override
        public void setCallerId(ICallerIdItem currentCallerId, CallerIdSelectType selectType) {
            native_setCallerId(this.nativeRef, currentCallerId, selectType);
        }

        private native void native_setCallerId(long _nativeRef, ICallerIdItem currentCallerId, CallerIdSelectType selectType);

        @Override
        public void setCallierIdItem(String phoneNumber, String currentName) {
            native_setCallierIdItem(this.nativeRef, phoneNumber, currentName);
        }

        private native void native_setCallierIdItem(long _nativeRef, String phoneNumber, String currentName);

        @Override
        public ICallerIdItem defaultCallerId(CallerIdSelectType selectType) {
            return native_defaultCallerId(this.nativeRef, selectType);
        }

        private native ICallerIdItem native_defaultCallerId(long _nativeRef, CallerIdSelectType selectType);

        private native void nativeDestroy(long nativeRef);
    }
}
