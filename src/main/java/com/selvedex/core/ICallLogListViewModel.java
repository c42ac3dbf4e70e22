/*
 * Read side of a call log list held in native code. A CppProxy wraps a nonzero native handle and
 * forwards count, id list, index lookup, paging checks and record fetches to native methods. Rows
 * come back as ICallRecord objects. The static getPhoneFeatures turns one record into its
 * IPhoneFeatures through a native static call that needs no handle. An instance comes from
 * ICallLogListUiController.getCallLogListViewModel, since this class has no factory of its own.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallLogListViewModel {
    public abstract boolean hasMore(EDataDirection eDataDirection);
    public abstract int getIndexById(long id);
    public abstract int getCount();
    public abstract ArrayList<Long> getAllIds();
    public abstract ICallRecord getItemAtIndex(int index, boolean loadMore);

    /**
     * Static, so it works without a view model instance; the record is handed to native code as
     * given.
     */
    public static IPhoneFeatures getPhoneFeatures(ICallRecord callRecord) {
        return CppProxy.getPhoneFeatures(callRecord);
    }

    private static final class CppProxy extends ICallLogListViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so every later native call gets a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public static native IPhoneFeatures getPhoneFeatures(ICallRecord callRecord);

        public void _djinni_private_destroy() {
            // Only the first call to see destroyed as false reaches nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<Long> getAllIds() {
            return native_getAllIds(this.nativeRef);
        }
        private native ArrayList<Long> native_getAllIds(long _nativeRef);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public int getIndexById(long id) {
            return native_getIndexById(this.nativeRef, id);
        }
        private native int native_getIndexById(long _nativeRef, long id);

        @Override
        public boolean hasMore(EDataDirection eDataDirection) {
            return native_hasMore(this.nativeRef, eDataDirection);
        }
        private native boolean native_hasMore(long _nativeRef, EDataDirection eDataDirection);

        @Override
        public ICallRecord getItemAtIndex(int index, boolean loadMore) {
            return native_getItemAtIndex(this.nativeRef, index, loadMore);
        }
        private native ICallRecord native_getItemAtIndex(long _nativeRef, int index, boolean loadMore);
    }
}
