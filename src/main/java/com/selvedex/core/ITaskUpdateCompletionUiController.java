/*
 * Loads task completion information by id through a native controller created with an
 * ITaskUpdateCompletionViewModelDelegate. loadTaskCompletionInfo sends a list of ids and returns
 * nothing. getTaskUpdateCompletionViewModel returns the native view model, which gives a count and
 * a person at each index. The delegate type's single method, onTaskCompletionInfoUpdate, is the
 * notification hook.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITaskUpdateCompletionUiController {
    public abstract ITaskUpdateCompletionViewModel getTaskUpdateCompletionViewModel();
    public abstract void loadTaskCompletionInfo(java.util.ArrayList<Long> ids);

    public static ITaskUpdateCompletionUiController create(ITaskUpdateCompletionViewModelDelegate taskUpdateCompletionViewModelDelegate) {
        return CppProxy.create(taskUpdateCompletionViewModelDelegate);
    }

    private static final class CppProxy extends ITaskUpdateCompletionUiController {
        private final long nativeRef;
        /**
         * Set once by getAndSet, so a finalize after an explicit destroy does nothing further.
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

        public static native ITaskUpdateCompletionUiController create(ITaskUpdateCompletionViewModelDelegate taskUpdateCompletionViewModelDelegate);

        @Override
        public ITaskUpdateCompletionViewModel getTaskUpdateCompletionViewModel() {
            return native_getTaskUpdateCompletionViewModel(this.nativeRef);
        }
        private native ITaskUpdateCompletionViewModel native_getTaskUpdateCompletionViewModel(long _nativeRef);

        @Override
        public void loadTaskCompletionInfo(java.util.ArrayList<Long> ids) {
            // An empty list is forwarded like any other; no filtering or deduplication happens in
            // Java.
            native_loadTaskCompletionInfo(this.nativeRef, ids);
        }
        private native void native_loadTaskCompletionInfo(long _nativeRef, java.util.ArrayList<Long> ids);
    }
}
