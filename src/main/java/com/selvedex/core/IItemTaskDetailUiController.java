/*
 * Exposes a task-detail controller whose operations all run in native code, reached through a
 * private proxy that holds a native handle. create hands the delegate to the native factory and
 * returns the proxy it builds. Each public method then passes the handle plus its own arguments to
 * a matching native method and returns whatever comes back unchanged. The native object is
 * released at most once, either by an explicit destroy call or when the proxy is finalized, and an
 * atomic flag decides which of the two does it.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemTaskDetailUiController {
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract void deleteTask(IItemTask task);
    public abstract void editTask(IItemTask task, TaskDataModel model, boolean notify);
    public abstract void queryEditPermission();
    public abstract void loadTaskAssignees();
    public abstract boolean isDeletePermission();
    public abstract IItemTask getTask();
    public abstract void editTaskProgressById(long id, TaskDataModel taskDataModel);

    /**
     * This is the only way in this class to obtain an instance, because the proxy constructor is
     * private and no Java code here calls it.
     */
    public static IItemTaskDetailUiController create(IItemTaskDetailDelegate itemTaskDetailDelegate) {
        return CppProxy.create(itemTaskDetailDelegate);
    }

    private static final class CppProxy extends IItemTaskDetailUiController {
        /**
         * Opaque handle to the native object; every forwarding method passes it as the first
         * argument so native code knows which object to act on.
         */
        private final long nativeRef;
        /**
         * Set by the first destroy call; getAndSet makes check-and-set one atomic step, so a
         * manual call racing the finalizer cannot free the native object twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would mean there is no native object behind the proxy, so construction
            // fails here instead of letting later native calls receive it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value: the first caller sees false and frees the
            // handle, and every later caller sees true and does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Runs when the garbage collector reclaims the proxy, so native memory is released even if
         * nobody called the destroy method; super.finalize still runs afterward.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IItemTaskDetailUiController create(IItemTaskDetailDelegate itemTaskDetailDelegate);

        @Override
        public void editTaskProgressById(long id, TaskDataModel taskDataModel) {
            native_editTaskProgressById(this.nativeRef, id, taskDataModel);
        }
        private native void native_editTaskProgressById(long _nativeRef, long id, TaskDataModel taskDataModel);

        @Override
        public IItemTask getTask() {
            return native_getTask(this.nativeRef);
        }
        private native IItemTask native_getTask(long _nativeRef);

        @Override
        public boolean isDeletePermission() {
            return native_isDeletePermission(this.nativeRef);
        }
        private native boolean native_isDeletePermission(long _nativeRef);

        @Override
        public void loadTaskAssignees() {
            native_loadTaskAssignees(this.nativeRef);
        }
        private native void native_loadTaskAssignees(long _nativeRef);

        @Override
        public void queryEditPermission() {
            native_queryEditPermission(this.nativeRef);
        }
        private native void native_queryEditPermission(long _nativeRef);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void deleteTask(IItemTask task) {
            native_deleteTask(this.nativeRef, task);
        }
        private native void native_deleteTask(long _nativeRef, IItemTask task);

        @Override
        public void editTask(IItemTask task, TaskDataModel model, boolean notify) {
            native_editTask(this.nativeRef, task, model, notify);
        }
        private native void native_editTask(long _nativeRef, IItemTask task, TaskDataModel model, boolean notify);
    }
}
