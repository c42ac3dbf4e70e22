/*
 * Serves a sectioned list of recent meetings from native code. Counts come from numberOfSection,
 * numberOfRowsInSection and totalCount, and items from cellForRowAtIndex. load, reload and
 * loadMore return nothing, so their results appear only through later count or item calls, and
 * hasMoreData reports whether loadMore has more to fetch. The private CppProxy forwards every call
 * with its handle and caches no rows in Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsListViewModel {
    /**
     * Neither index is range-checked in Java; section and row reach native code exactly as passed.
     */
    public abstract IRecentsMeetingModel cellForRowAtIndex(int section, int row);

    public abstract boolean hasMoreData();

    public abstract void load();

    public abstract void loadMore();

    public abstract int numberOfRowsInSection(int section);

    public abstract int numberOfSection();

    /**
     * An ordinary native call on the live handle: it neither sets the destroyed flag nor frees the
     * handle, which only _djinni_private_destroy does.
     */
    public abstract void onDestroy();

    public abstract void reload();

    public abstract void setDelegate(IRecentsViewModelDelegate delegate);

    public abstract int totalCount();

    private static final class CppProxy extends IRecentsListViewModel {
        /**
         * Makes the release of nativeRef a one-time step shared by _djinni_private_destroy and
         * finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native IRecentsMeetingModel native_cellForRowAtIndex(long nativeRef, int section, int row);

        private native boolean native_hasMoreData(long nativeRef);

        private native void native_load(long nativeRef);

        private native void native_loadMore(long nativeRef);

        private native int native_numberOfRowsInSection(long nativeRef, int section);

        private native int native_numberOfSection(long nativeRef);

        private native void native_onDestroy(long nativeRef);

        private native void native_reload(long nativeRef);

        private native void native_setDelegate(long nativeRef, IRecentsViewModelDelegate delegate);

        private native int native_totalCount(long nativeRef);

        /**
         * A zero handle is refused with a RuntimeException before assignment, so the final field
         * is never zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Only the first caller, which reads false from getAndSet, calls nativeDestroy; later
         * calls, such as finalize after an explicit destroy, do nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public int numberOfSection() {
            return native_numberOfSection(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public IRecentsMeetingModel cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public void load() {
            native_load(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public void reload() {
            native_reload(this.nativeRef);
        }

        /**
         * Returns void, so a caller learns what was added only by querying the counts and cells
         * again.
         */
        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public void loadMore() {
            native_loadMore(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public boolean hasMoreData() {
            return native_hasMoreData(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public void setDelegate(IRecentsViewModelDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRecentsListViewModel
        public int totalCount() {
            return native_totalCount(this.nativeRef);
        }
    }
}
