/*
 * Controller for viewing and editing a list of monitored user extensions, with every operation
 * carried out in native code. create passes a Java delegate to a static native factory, which
 * returns the CppProxy. Most methods here return void and only forward the stored handle and their
 * arguments. getViewModel returns a separate object for reading list contents. onDestroy is just
 * another forwarded call; the native handle itself is released only through
 * _djinni_private_destroy or finalization.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only the static create method produces instances, so the CppProxy is the one concrete type in
 * use.
 */
public abstract class IMonitoredUserExtensionListUiController {
    public abstract void swapPosition(int index, int index2);
    public abstract void setEditMode(boolean enabled);
    public abstract void searchUserExtensions(String text);
    public abstract void saveChange();
    public abstract void refreshMonitoredExtensionList();
    public abstract void onDestroy();
    public abstract void markDeleteStatus(String text, boolean enabled);
    public abstract void loadMonitoredExtensionList();
    public abstract boolean isExtensionListMoidfied();
    public abstract ArrayList<Long> getMonitoredExtensionIds();
    public abstract ArrayList<Long> getMonitoredExtensionContactIds();
    public abstract int canAddNewExtensionNum();
    public abstract void addMonitoredUserExtensionsToServer(ArrayList<String> arrayList);
    public abstract IMonitoredUserExtensionListViewModel getViewModel();

    /**
     * The delegate is handed to native code unchanged, with no null check on the Java side.
     */
    public static IMonitoredUserExtensionListUiController create(IMonitoredUserExtensionListDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IMonitoredUserExtensionListUiController {
        /**
         * Handle to the native controller; every forwarding method passes it first.
         */
        private final long nativeRef;
        /**
         * Guards against releasing the handle twice when an explicit destroy is followed by
         * finalization.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so that no later call forwards zero to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller sees false from getAndSet and frees the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases the handle during finalization if it was not released earlier; the atomic
            // flag makes a repeat call harmless.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static native factory that receives the delegate and returns the proxy wrapping the
         * newly created native controller.
         */
        public static native IMonitoredUserExtensionListUiController create(IMonitoredUserExtensionListDelegate delegate);

        /**
         * Both indices go to native code without any range check here.
         */
        @Override
        public void swapPosition(int index, int index2) {
            native_swapPosition(this.nativeRef, index, index2);
        }
        private native void native_swapPosition(long _nativeRef, int index,  int index2);

        @Override
        public void setEditMode(boolean enabled) {
            native_setEditMode(this.nativeRef, enabled);
        }
        private native void native_setEditMode(long _nativeRef, boolean enabled);

        @Override
        public void searchUserExtensions(String text) {
            native_searchUserExtensions(this.nativeRef, text);
        }
        private native void native_searchUserExtensions(long _nativeRef, String text);

        @Override
        public void saveChange() {
            native_saveChange(this.nativeRef);
        }
        private native void native_saveChange(long _nativeRef);

        @Override
        public void refreshMonitoredExtensionList() {
            native_refreshMonitoredExtensionList(this.nativeRef);
        }
        private native void native_refreshMonitoredExtensionList(long _nativeRef);

        /**
         * Unlike _djinni_private_destroy, this neither sets the destroyed flag nor frees the
         * handle, so the proxy can still forward calls afterwards.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void markDeleteStatus(String text, boolean enabled) {
            native_markDeleteStatus(this.nativeRef, text, enabled);
        }
        private native void native_markDeleteStatus(long _nativeRef, String text,  boolean enabled);

        @Override
        public void loadMonitoredExtensionList() {
            native_loadMonitoredExtensionList(this.nativeRef);
        }
        private native void native_loadMonitoredExtensionList(long _nativeRef);

        /**
         * The result comes entirely from the native side; the Java side keeps no record of edits.
         */
        @Override
        public boolean isExtensionListMoidfied() {
            return native_isExtensionListMoidfied(this.nativeRef);
        }
        private native boolean native_isExtensionListMoidfied(long _nativeRef);

        /**
         * The list is built by native code and holds boxed Long values.
         */
        @Override
        public ArrayList<Long> getMonitoredExtensionIds() {
            return native_getMonitoredExtensionIds(this.nativeRef);
        }
        private native ArrayList<Long> native_getMonitoredExtensionIds(long _nativeRef);

        @Override
        public ArrayList<Long> getMonitoredExtensionContactIds() {
            return native_getMonitoredExtensionContactIds(this.nativeRef);
        }
        private native ArrayList<Long> native_getMonitoredExtensionContactIds(long _nativeRef);

        @Override
        public int canAddNewExtensionNum() {
            return native_canAddNewExtensionNum(this.nativeRef);
        }
        private native int native_canAddNewExtensionNum(long _nativeRef);

        /**
         * The list of strings is passed as is; no copy or validation happens here.
         */
        @Override
        public void addMonitoredUserExtensionsToServer(ArrayList<String> arrayList) {
            native_addMonitoredUserExtensionsToServer(this.nativeRef, arrayList);
        }
        private native void native_addMonitoredUserExtensionsToServer(long _nativeRef, ArrayList<String> arrayList);

        /**
         * Returns the view-model object produced by native code for reading the same list's
         * contents.
         */
        @Override
        public IMonitoredUserExtensionListViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IMonitoredUserExtensionListViewModel native_getViewModel(long _nativeRef);
    }
}
