/*
 * Read-only view of the loaded fax list in native code. getCount and getAllIds describe the rows,
 * and getItemAtIndex and getIndexById map between row positions and fax ids. hasMore returns a
 * flag, and getFilterCount counts rows that match a filter. Each call forwards the stored handle
 * to native code and keeps no Java state.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFaxListViewModel {
    public abstract IFax getItemAtIndex(int index, boolean loadDetail);
    public abstract int getFilterCount(java.util.HashSet<Long> ids, RcFaxStatus status, EFaxReadStatus readStatus);
    public abstract boolean hasMore();
    public abstract int getIndexById(long id);
    public abstract int getCount();
    public abstract ArrayList<Long> getAllIds();

    private static final class CppProxy extends IFaxListViewModel {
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
        public ArrayList<Long> getAllIds() {
            return native_getAllIds(this.nativeRef);
        }
        /**
         * The ids come back as boxed Long values in an ArrayList, the same list type that
         * IFaxListUiController.changeFaxReadStatus accepts.
         */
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
        public boolean hasMore() {
            return native_hasMore(this.nativeRef);
        }
        private native boolean native_hasMore(long _nativeRef);

        @Override
        public IFax getItemAtIndex(int index, boolean loadDetail) {
            // The index is an int like getCount's result, so a loop from 0 to getCount() - 1 needs
            // no narrowing. loadDetail goes to native code alongside it.
            return native_getItemAtIndex(this.nativeRef, index, loadDetail);
        }
        private native IFax native_getItemAtIndex(long _nativeRef, int index,  boolean loadDetail);

        @Override
        public int getFilterCount(java.util.HashSet<Long> ids, RcFaxStatus status, EFaxReadStatus readStatus) {
            // All three filter parts are forwarded together in one native call, and the match
            // count comes back as a single int.
            return native_getFilterCount(this.nativeRef, ids, status, readStatus);
        }
        private native int native_getFilterCount(long _nativeRef, java.util.HashSet<Long> ids,  RcFaxStatus status,  EFaxReadStatus readStatus);
    }
}
