/*
 * Controller for an ordered list of forwarding rules and for the ringing mode, implemented
 * natively behind an opaque handle. create registers a delegate that is told when the
 * ringing-order list updates. loadRingingOrderList starts a load, and getViewModel exposes the
 * display and editable lists. setEditMode, swapPosition and markDeleteStatus adjust edit state,
 * and saveChange reports its result through ICallForwardingListUpdateCallback. canSortRules and
 * canDeleteRules are answered natively for the current state.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallForwardingListUiController {
    /**
     * Both indices are passed straight to native code; no range check or equal-index shortcut is
     * made in Java.
     */
    public abstract void swapPosition(int index, int index2);
    /**
     * The save's outcome comes back through the callback argument, whose single method carries a
     * boolean result.
     */
    public abstract void saveChange(ICallForwardingListUpdateCallback callForwardingListUpdateCallback);
    public abstract void onDestroy();
    public abstract void loadRingingOrderList();
    /**
     * Answered by native code on every call, like canDeleteRules; no value is cached in Java.
     */
    public abstract boolean canSortRules();
    public abstract boolean canDeleteRules();

    public static ICallForwardingListUiController create(ICallForwardingListDelegate delegate) {
        return CppProxy.create(delegate);
    }

    public abstract ERingingMode getRingingMode();

    public abstract ICallForwardingListViewModel getViewModel();

    /**
     * The id and flag are forwarded as given; ICallForwardingListViewModel exposes
     * isMarkedAsDelete and hasSelectedForDelete for reading marks.
     */
    public abstract void markDeleteStatus(long id, boolean markedForDelete);

    public abstract void setEditMode(boolean editMode);

    /**
     * Unlike the other setters, this one reports back through IRingingModeSetCallback;
     * getRingingMode reads the current mode synchronously.
     */
    public abstract void setRingingMode(ERingingMode ringingMode, IRingingModeSetCallback callback);

    private static final class CppProxy extends ICallForwardingListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag lets only the first call reach nativeDestroy, so an explicit destroy
            // followed by finalization releases the handle once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICallForwardingListUiController create(ICallForwardingListDelegate delegate);

        @Override
        public boolean canDeleteRules() {
            return native_canDeleteRules(this.nativeRef);
        }
        private native boolean native_canDeleteRules(long _nativeRef);

        @Override
        public boolean canSortRules() {
            return native_canSortRules(this.nativeRef);
        }
        private native boolean native_canSortRules(long _nativeRef);

        @Override
        public void loadRingingOrderList() {
            native_loadRingingOrderList(this.nativeRef);
        }
        private native void native_loadRingingOrderList(long _nativeRef);

        @Override
        public void onDestroy() {
            // Forwards a lifecycle call only; the handle stays held until _djinni_private_destroy
            // or finalization releases it.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void saveChange(ICallForwardingListUpdateCallback callForwardingListUpdateCallback) {
            native_saveChange(this.nativeRef, callForwardingListUpdateCallback);
        }
        private native void native_saveChange(long _nativeRef, ICallForwardingListUpdateCallback callForwardingListUpdateCallback);

        @Override
        public void swapPosition(int index, int index2) {
            native_swapPosition(this.nativeRef, index, index2);
        }
        private native void native_swapPosition(long _nativeRef, int index, int index2);

        @Override
        public ERingingMode getRingingMode() {
            return native_getRingingMode(this.nativeRef);
        }
        private native ERingingMode native_getRingingMode(long _nativeRef);

        @Override
        public ICallForwardingListViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native ICallForwardingListViewModel native_getViewModel(long _nativeRef);

        @Override
        public void markDeleteStatus(long id, boolean markedForDelete) {
            native_markDeleteStatus(this.nativeRef, id, markedForDelete);
        }
        private native void native_markDeleteStatus(long _nativeRef, long id, boolean markedForDelete);

        @Override
        public void setEditMode(boolean editMode) {
            native_setEditMode(this.nativeRef, editMode);
        }
        private native void native_setEditMode(long _nativeRef, boolean editMode);

        @Override
        public void setRingingMode(ERingingMode ringingMode, IRingingModeSetCallback callback) {
            native_setRingingMode(this.nativeRef, ringingMode, callback);
        }
        private native void native_setRingingMode(long _nativeRef, ERingingMode ringingMode, IRingingModeSetCallback callback);
    }
}
