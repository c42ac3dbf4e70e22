/*
 * Manages a file selection through a native controller created for a given EFileSelectorMode. Each
 * proxy method passes the stored handle and its arguments to a matching native function and
 * returns that function's result. The results are int validation codes, long size limits, an
 * IFileSelectorViewModel and the list returned by selectFiles. The mode can be read and changed
 * after creation through getSelectorMode and setSelectorMode.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFileSelectorUiController {
    public abstract IFileSelectorViewModel getViewModel();
    public abstract EFileSelectorMode getSelectorMode();
    public abstract void setSelectorMode(EFileSelectorMode mode);
    public abstract int validateSingleFile(UploadFileModel file, boolean forceCheck);
    public abstract int validateMultipleFile(java.util.ArrayList<UploadFileModel> files, boolean forceCheck);
    public abstract long getSingleFileSizeMaximum();
    public abstract long getTotalFileSizeMaximum();
    public abstract java.util.ArrayList<UploadFileModel> selectFiles(java.util.ArrayList<UploadFileModel> files);
    public abstract boolean swapFilePosition(int index, int index2);
    public abstract void deSelectFile(UploadFileModel uploadFileModel);

    /**
     * Passes the mode to the native CppProxy.create, so the controller returned is built on the
     * native side.
     */
    public static IFileSelectorUiController create(EFileSelectorMode eFileSelectorMode) {
        return CppProxy.create(eFileSelectorMode);
    }

    private static final class CppProxy extends IFileSelectorUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so every proxy holds a nonzero native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes check and set one atomic step: the first call sees false and calls
            // nativeDestroy, and every later call sees true and returns.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Runs the same guarded release as an explicit destroy call, so a proxy already
            // destroyed is not released again when it is collected.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IFileSelectorUiController create(EFileSelectorMode eFileSelectorMode);

        /**
         * The UploadFileModel is passed to native code as is; Java does not look it up in the
         * selection first.
         */
        @Override
        public void deSelectFile(UploadFileModel uploadFileModel) {
            native_deSelectFile(this.nativeRef, uploadFileModel);
        }
        private native void native_deSelectFile(long _nativeRef, UploadFileModel uploadFileModel);

        /**
         * Neither index is range-checked in Java; the boolean result is the native side's answer.
         */
        @Override
        public boolean swapFilePosition(int index, int index2) {
            return native_swapFilePosition(this.nativeRef, index, index2);
        }
        private native boolean native_swapFilePosition(long _nativeRef, int index, int index2);

        @Override
        public IFileSelectorViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IFileSelectorViewModel native_getViewModel(long _nativeRef);

        @Override
        public EFileSelectorMode getSelectorMode() {
            return native_getSelectorMode(this.nativeRef);
        }
        private native EFileSelectorMode native_getSelectorMode(long _nativeRef);

        @Override
        public void setSelectorMode(EFileSelectorMode mode) {
            native_setSelectorMode(this.nativeRef, mode);
        }
        private native void native_setSelectorMode(long _nativeRef, EFileSelectorMode mode);

        /**
         * The int result is whatever the native validation returns, and this layer gives its
         * values no meaning; forceCheck is passed through unchanged.
         */
        @Override
        public int validateSingleFile(UploadFileModel file, boolean forceCheck) {
            return native_validateSingleFile(this.nativeRef, file, forceCheck);
        }
        private native int native_validateSingleFile(long _nativeRef, UploadFileModel file, boolean forceCheck);

        /**
         * Validates the whole list in one native call and returns a single int, not one result per
         * file.
         */
        @Override
        public int validateMultipleFile(java.util.ArrayList<UploadFileModel> files, boolean forceCheck) {
            return native_validateMultipleFile(this.nativeRef, files, forceCheck);
        }
        private native int native_validateMultipleFile(long _nativeRef, java.util.ArrayList<UploadFileModel> files, boolean forceCheck);

        /**
         * The limit is a long, which can hold values above Integer.MAX_VALUE (2147483647) that an
         * int could not.
         */
        @Override
        public long getSingleFileSizeMaximum() {
            return native_getSingleFileSizeMaximum(this.nativeRef);
        }
        private native long native_getSingleFileSizeMaximum(long _nativeRef);

        /**
         * The total limit comes from a native call separate from getSingleFileSizeMaximum; Java
         * does not relate the two.
         */
        @Override
        public long getTotalFileSizeMaximum() {
            return native_getTotalFileSizeMaximum(this.nativeRef);
        }
        private native long native_getTotalFileSizeMaximum(long _nativeRef);

        /**
         * Returns the list the native side hands back, which may differ from the argument, so
         * callers should use the returned list.
         */
        @Override
        public java.util.ArrayList<UploadFileModel> selectFiles(java.util.ArrayList<UploadFileModel> files) {
            return native_selectFiles(this.nativeRef, files);
        }
        private native java.util.ArrayList<UploadFileModel> native_selectFiles(long _nativeRef, java.util.ArrayList<UploadFileModel> files);
    }
}
