/*
 * Callback set for moderator assignment: a list update carrying a view model and the hasPstnUsers
 * flag, the assignment result, a search-bar refresh, and a request to leave the meeting. Unlike
 * the other delegate classes shown here, it also has a CppProxy. Calls made on that proxy from
 * Java are therefore forwarded to a native object through its handle, which is released at most
 * once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAssignModeratorDelegate {
    public abstract void onListUpdate(IAssignModeratorViewModel model, boolean hasPstnUsers);

    /**
     * Reports only whether the assignment succeeded.
     */
    public abstract void onAssignModerator(boolean isSuccess);

    public abstract void onUpdateSearchBar();

    public abstract void shouldLeaveMeeting();

    private static final class CppProxy extends IAssignModeratorDelegate {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call releases the native object; a later finalize finds the flag set and
            // skips the release.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onListUpdate(IAssignModeratorViewModel model, boolean hasPstnUsers) {
            // The model and hasPstnUsers are forwarded together after the handle, in declaration
            // order.
            native_onListUpdate(this.nativeRef, model, hasPstnUsers);
        }
        private native void native_onListUpdate(long _nativeRef, IAssignModeratorViewModel model, boolean hasPstnUsers);

        @Override
        public void onAssignModerator(boolean isSuccess) {
            native_onAssignModerator(this.nativeRef, isSuccess);
        }
        private native void native_onAssignModerator(long _nativeRef, boolean isSuccess);

        @Override
        public void onUpdateSearchBar() {
            native_onUpdateSearchBar(this.nativeRef);
        }
        private native void native_onUpdateSearchBar(long _nativeRef);

        @Override
        public void shouldLeaveMeeting() {
            native_shouldLeaveMeeting(this.nativeRef);
        }
        private native void native_shouldLeaveMeeting(long _nativeRef);
    }
}
