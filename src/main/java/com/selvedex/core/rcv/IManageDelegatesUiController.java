/*
 * Controller for a list of delegates, backed by a native object. addDelegates takes person ids and
 * removeDelegate takes an IRecentsParticipantModel. load has no arguments, getDelegates returns
 * the current models, and setUiDelegate attaches a listener. The private CppProxy forwards each
 * call with its native handle and frees the handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IManageDelegatesUiController {
    /**
     * Takes a list of boxed Long ids, so the list may hold null elements, which are passed on
     * unchanged.
     */
    public abstract void addDelegates(ArrayList<Long> personIds);

    public abstract void load();

    public abstract void removeDelegate(IRecentsParticipantModel delegate);

    /**
     * Typed as Object, so the compiler cannot check the listener's type; native code receives
     * whatever is passed.
     */
    public abstract void setUiDelegate(Object arg);

    public abstract ArrayList<IRecentsParticipantModel> getDelegates();

    private static final class CppProxy extends IManageDelegatesUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at construction.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag limits nativeDestroy to a single call across explicit release and
            // finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addDelegates(ArrayList<Long> personIds) {
            native_addDelegates(this.nativeRef, personIds);
        }
        private native void native_addDelegates(long _nativeRef, ArrayList<Long> personIds);

        @Override
        public void load() {
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public void removeDelegate(IRecentsParticipantModel delegate) {
            native_removeDelegate(this.nativeRef, delegate);
        }
        private native void native_removeDelegate(long _nativeRef, IRecentsParticipantModel delegate);

        @Override
        public void setUiDelegate(Object arg) {
            native_setUiDelegate(this.nativeRef, arg);
        }
        private native void native_setUiDelegate(long _nativeRef, Object arg);

        @Override
        public ArrayList<IRecentsParticipantModel> getDelegates() {
            return native_getDelegates(this.nativeRef);
        }
        private native ArrayList<IRecentsParticipantModel> native_getDelegates(long _nativeRef);
    }
}
