/*
 * Provides a person-selection list whose queries and commands are all answered by native code. The
 * abstract class declares the count, the item lookup by position, the selected set, the per-id
 * selection check, and the select and deselect commands. The private nested CppProxy implements
 * each of these by passing its stored native handle, plus the arguments, to a matching native
 * method. CppProxy has only a private constructor and no factory here, so instances come from the
 * native side. Each proxy releases its native object once, either through _djinni_private_destroy
 * or when the garbage collector finalizes it.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPersonSelectorViewModel {
    public abstract int getCount();
    public abstract ArrayList<IPerson> getSelectedPersonList();
    public abstract boolean isPersonSelected(long personId);
    public abstract void selectPersonById(long personId);
    public abstract void deselectPersonById(long personId);
    public abstract IPerson getItemIndex(int index, boolean skipCurrentUser);

    private static final class CppProxy extends IPersonSelectorViewModel {
        /**
         * Handle to the native object. Every call passes it as the first argument, and the
         * constructor rejects zero so that a proxy never wraps an absent object.
         */
        private final long nativeRef;
        /**
         * Becomes true on the first release. Because of getAndSet, nativeDestroy runs at most
         * once, even when an explicit release and finalization happen at the same time.
         */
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

        @Override
        public boolean isPersonSelected(long personId) {
            return native_isPersonSelected(this.nativeRef, personId);
        }
        private native boolean native_isPersonSelected(long _nativeRef, long personId);

        @Override
        public void selectPersonById(long personId) {
            native_selectPersonById(this.nativeRef, personId);
        }
        private native void native_selectPersonById(long _nativeRef, long personId);

        @Override
        public void deselectPersonById(long personId) {
            native_deselectPersonById(this.nativeRef, personId);
        }
        private native void native_deselectPersonById(long _nativeRef, long personId);

        /**
         * The index and the skip flag are forwarded unchanged. Java does no bounds check, so an
         * index outside the range is handled entirely by native code.
         */
        @Override
        public IPerson getItemIndex(int index, boolean skipCurrentUser) {
            return native_getItemIndex(this.nativeRef, index, skipCurrentUser);
        }
        private native IPerson native_getItemIndex(long _nativeRef, int index, boolean skipCurrentUser);
    }
}
