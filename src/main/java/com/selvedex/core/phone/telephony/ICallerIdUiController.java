/*
 * Loads, picks and sets caller IDs per CallerIdSelectType. create hands an ICallerIdDelegate to
 * native code, and the proxy forwards every method with its native handle. loadCallerIds returns
 * void and takes an ILoadCallerIdCallback, while defaultCallerId returns an ICallerIdItem
 * directly. An item from defaultCallerId has the type that setCallerId accepts.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallerIdUiController {
    /**
     * Takes a raw phone number and a name rather than an ICallerIdItem; its proxy override is
     * declared last.
     */
    public abstract void setCallierIdItem(String phoneNumber, String currentName);

    public abstract ICallerIdItem defaultCallerId(CallerIdSelectType callerIdSelectType);

    /**
     * Results are not returned here; the callback object is passed to native code as is.
     */
    public abstract void loadCallerIds(CallerIdSelectType callerIdSelectType, ILoadCallerIdCallback loadCallerIdCallback);

    public abstract void setCallerId(ICallerIdItem callerIdItem, CallerIdSelectType callerIdSelectType);

    public static ICallerIdUiController create(ICallerIdDelegate callerIdDelegate) {
        return CppProxy.create(callerIdDelegate);
    }

    private static final class CppProxy extends ICallerIdUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws, so the proxy never forwards a zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag ensures nativeDestroy runs once across explicit and finalizer calls.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ICallerIdItem defaultCallerId(CallerIdSelectType callerIdSelectType) {
            // Returns an ICallerIdItem from native code for the given select type.
            return native_defaultCallerId(this.nativeRef, callerIdSelectType);
        }
        private native ICallerIdItem native_defaultCallerId(long _nativeRef, CallerIdSelectType callerIdSelectType);

        @Override
        public void loadCallerIds(CallerIdSelectType callerIdSelectType, ILoadCallerIdCallback loadCallerIdCallback) {
            native_loadCallerIds(this.nativeRef, callerIdSelectType, loadCallerIdCallback);
        }
        private native void native_loadCallerIds(long _nativeRef, CallerIdSelectType callerIdSelectType, ILoadCallerIdCallback loadCallerIdCallback);

        @Override
        public void setCallerId(ICallerIdItem callerIdItem, CallerIdSelectType callerIdSelectType) {
            native_setCallerId(this.nativeRef, callerIdItem, callerIdSelectType);
        }
        private native void native_setCallerId(long _nativeRef, ICallerIdItem callerIdItem, CallerIdSelectType callerIdSelectType);

        /**
         * The native factory behind the public create.
         */
        public static native ICallerIdUiController create(ICallerIdDelegate callerIdDelegate);

        @Override
        public void setCallierIdItem(String phoneNumber, String currentName) {
            native_setCallierIdItem(this.nativeRef, phoneNumber, currentName);
        }
        private native void native_setCallierIdItem(long _nativeRef, String phoneNumber, String currentName);
    }
}
