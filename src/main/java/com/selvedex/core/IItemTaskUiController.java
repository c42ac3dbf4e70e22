/*
 * Wraps a native task-list controller. create passes a view-model delegate to native code and
 * returns a proxy, and every instance method forwards the stored native handle and its arguments
 * to a native method. getItemTaskViewModel and getGroup return objects produced on the native
 * side, and the view model's own methods call into native code again. Destruction follows a
 * once-only rule: an atomic flag guards the single nativeDestroy call, whether it is made
 * explicitly or from the finalizer.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemTaskUiController {
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);

    public abstract void loadTasks(IGroup group);

    public abstract IItemTaskViewModel getItemTaskViewModel();

    public abstract IGroup getGroup();

    public abstract void createTask(TaskDataModel model);


    /**
     * The static create inside the proxy is native; this public method exists so that callers
     * obtain an instance without seeing the private proxy type.
     */
    public static IItemTaskUiController create(IItemTaskViewModelDelegate itemTaskViewModelDelegate) {
        return CppProxy.create(itemTaskViewModelDelegate);
    }

    private static final class CppProxy extends IItemTaskUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so that a proxy cannot be built without a native object behind
            // it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Frees the native object only on the first call; later calls, including the one from
            // finalize, find the flag already set.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void loadTasks(IGroup group) {
            native_loadTasks(this.nativeRef, group);
        }
        private native void native_loadTasks(long _nativeRef, IGroup group);

        @Override
        public IItemTaskViewModel getItemTaskViewModel() {
            return native_getItemTaskViewModel(this.nativeRef);
        }
        private native IItemTaskViewModel native_getItemTaskViewModel(long _nativeRef);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);

        @Override
        public void createTask(TaskDataModel model) {
            native_createTask(this.nativeRef, model);
        }
        private native void native_createTask(long _nativeRef, TaskDataModel model);

        public static native IItemTaskUiController create(IItemTaskViewModelDelegate itemTaskViewModelDelegate);
    }
}
