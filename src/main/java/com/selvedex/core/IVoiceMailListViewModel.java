/*
 * Gives a read-only view of a voicemail list held natively. It reports the list size, whether more
 * items exist, the ids in order, the index for an id, the item at an index, and a count filtered
 * by an id set and a read status. CppProxy forwards each call with its native handle and frees
 * that handle once, on explicit destroy or on finalization.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoiceMailListViewModel {
    public abstract boolean hasMore();
    public abstract int getIndexById(long id);
    public abstract int getCount();
    public abstract ArrayList<Long> getAllIds();
    /**
     * Neither index nor loadMore is range-checked or interpreted here; both are forwarded with the
     * handle.
     */
    public abstract IVoicemail getItemAtIndex(int index, boolean loadMore);
    /**
     * Takes the set as a fully qualified java.util.HashSet; an empty or null set is passed through
     * as it is.
     */
    public abstract int getFilterCount(java.util.HashSet<Long> ids, EVoicemailReadStatus status);

    private static final class CppProxy extends IVoiceMailListViewModel {
        private final long nativeRef;
        /**
         * Flipped once by getAndSet; only the caller that sees false invokes nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is rejected at construction, so every forwarded call carries a nonzero handle.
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
        public IVoicemail getItemAtIndex(int index, boolean loadMore) {
            return native_getItemAtIndex(this.nativeRef, index, loadMore);
        }
        private native IVoicemail native_getItemAtIndex(long _nativeRef, int index, boolean loadMore);

        @Override
        public int getFilterCount(java.util.HashSet<Long> ids, EVoicemailReadStatus status) {
            return native_getFilterCount(this.nativeRef, ids, status);
        }
        private native int native_getFilterCount(long _nativeRef, java.util.HashSet<Long> ids, EVoicemailReadStatus status);
    }
}
