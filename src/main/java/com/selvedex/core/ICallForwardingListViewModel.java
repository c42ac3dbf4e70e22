/*
 * Native-backed view over forwarding rules that exposes two lists, one for display and one for
 * editing, plus delete-mark queries. Instances come from
 * ICallForwardingListUiController.getViewModel. Every accessor forwards the opaque handle to a
 * native method, so each answer reflects native state at the time of the call.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallForwardingListViewModel {

    public abstract ArrayList<IForwardingNumberRule> getDisplayDataList();

    /**
     * A separate list from getDisplayDataList; each call goes to native code, and Java adds no
     * copying or caching.
     */
    public abstract ArrayList<IForwardingNumberRule> getEditableDataList();

    public abstract boolean hasSelectedForDelete();

    /**
     * Per-id query, while hasSelectedForDelete takes no id.
     */
    public abstract boolean isMarkedAsDelete(long id);

    private static final class CppProxy extends ICallForwardingListViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Guarded release: the handle is freed at most once, whichever of explicit destroy or
            // finalization comes first.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<IForwardingNumberRule> getDisplayDataList() {
            return native_getDisplayDataList(this.nativeRef);
        }
        private native ArrayList<IForwardingNumberRule> native_getDisplayDataList(long _nativeRef);

        @Override
        public ArrayList<IForwardingNumberRule> getEditableDataList() {
            return native_getEditableDataList(this.nativeRef);
        }
        private native ArrayList<IForwardingNumberRule> native_getEditableDataList(long _nativeRef);

        @Override
        public boolean hasSelectedForDelete() {
            return native_hasSelectedForDelete(this.nativeRef);
        }
        private native boolean native_hasSelectedForDelete(long _nativeRef);

        @Override
        public boolean isMarkedAsDelete(long id) {
            return native_isMarkedAsDelete(this.nativeRef, id);
        }
        private native boolean native_isMarkedAsDelete(long _nativeRef, long id);
    }
}
