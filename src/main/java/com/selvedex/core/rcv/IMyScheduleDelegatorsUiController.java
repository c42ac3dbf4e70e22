/*
 * Manages a list of delegators and a selected one through native code. load reports completion
 * through a callback carrying an IMeetingError, and getDelegators returns the current list.
 * setSelectedDelegator and getSelectedDelegator write and read the selection.
 * loadConferenceForSelectedDelegator hands an IMyDelegator and an IMeetingError back through its
 * callback. All of this state stays on the native side, behind the CppProxy handle.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMyScheduleDelegatorsUiController {
    public abstract void load(IMyScheduleDelegatorsLoadCallback myScheduleDelegatorsLoadCallback);

    public abstract void loadConferenceForSelectedDelegator(IMyScheduleDelegatorsLoadSelectedCallback myScheduleDelegatorsLoadSelectedCallback);

    public abstract ArrayList<IMyDelegator> getDelegators();

    public abstract IMyDelegator getSelectedDelegator();

    public abstract void setSelectedDelegator(IMyDelegator selectedDelegator);

    /**
     * Rejects a zero handle and frees the native object once, using its atomic flag.
     */
    private static final class CppProxy extends IMyScheduleDelegatorsUiController {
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

        /**
         * Returns void; completion is reported through the callback that is passed to native code.
         */
        @Override
        public void load(IMyScheduleDelegatorsLoadCallback myScheduleDelegatorsLoadCallback) {
            native_load(this.nativeRef, myScheduleDelegatorsLoadCallback);
        }
        private native void native_load(long _nativeRef, IMyScheduleDelegatorsLoadCallback myScheduleDelegatorsLoadCallback);

        @Override
        public void loadConferenceForSelectedDelegator(IMyScheduleDelegatorsLoadSelectedCallback myScheduleDelegatorsLoadSelectedCallback) {
            native_loadConferenceForSelectedDelegator(this.nativeRef, myScheduleDelegatorsLoadSelectedCallback);
        }
        private native void native_loadConferenceForSelectedDelegator(long _nativeRef, IMyScheduleDelegatorsLoadSelectedCallback myScheduleDelegatorsLoadSelectedCallback);

        /**
         * Java builds no list here; the ArrayList is returned exactly as native code produces it,
         * and nothing is kept in a Java field.
         */
        @Override
        public ArrayList<IMyDelegator> getDelegators() {
            return native_getDelegators(this.nativeRef);
        }
        private native ArrayList<IMyDelegator> native_getDelegators(long _nativeRef);

        @Override
        public IMyDelegator getSelectedDelegator() {
            return native_getSelectedDelegator(this.nativeRef);
        }
        private native IMyDelegator native_getSelectedDelegator(long _nativeRef);

        /**
         * The chosen IMyDelegator is passed to native code unchanged. Java does not check that it
         * is one of the entries from getDelegators, nor that it is non-null.
         */
        @Override
        public void setSelectedDelegator(IMyDelegator selectedDelegator) {
            native_setSelectedDelegator(this.nativeRef, selectedDelegator);
        }
        private native void native_setSelectedDelegator(long _nativeRef, IMyDelegator selectedDelegator);
    }
}
