/*
 * Drives the voicemail list screen from Java by forwarding every command to a native controller.
 * The commands cover loading by query type, paging in a direction, marking items read, deleting by
 * id, and reporting when the user enters or leaves the list. The static create hands the list
 * delegate to the native factory and returns a CppProxy that wraps the native handle. List
 * contents are read separately through getVoiceMailListViewModel, and table change notifications
 * go to whichever delegate was set with setDataSourceChangeNotificationDelegate.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoiceMailListUiController {
    public abstract void userLeaveVoicemailList();
    public abstract void userEnterVoicemailList();
    public abstract void onDestory();
    /**
     * The list and the flag are forwarded as given; this method neither copies nor checks them.
     */
    public abstract void markVoiceMailAsRead(ArrayList<Long> arrayList, boolean enabled);
    public abstract IVoiceMailListViewModel getVoiceMailListViewModel();
    public abstract void deleteVoiceMailsByIds(HashSet<Long> hashSet);
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);
    public abstract void loadMoreVoicemails(EDataDirection direction);
    public abstract void loadVoiceMails(EVoicemailQueryType queryType);

    /**
     * Delegates straight to the static native factory in CppProxy, passing the delegate through as
     * given.
     */
    public static IVoiceMailListUiController create(IVoiceMailListViewModelDelegate voiceMailListViewModelDelegate) {
        return CppProxy.create(voiceMailListViewModelDelegate);
    }

    private static final class CppProxy extends IVoiceMailListUiController {
        /**
         * Opaque native handle, nonzero by construction, passed as the first argument to every
         * native_ call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private and no Java code here calls it, so instances are made across
         * JNI. A zero handle is rejected with a RuntimeException before the field is set.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Public so code outside the proxy can release the native object early. The forwarding
         * methods below do not consult destroyed and keep passing nativeRef after release.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Fallback release when the proxy is collected without an explicit destroy. The atomic
         * flag makes this a no-op if destroy already ran.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IVoiceMailListUiController create(IVoiceMailListViewModelDelegate voiceMailListViewModelDelegate);

        @Override
        public void deleteVoiceMailsByIds(HashSet<Long> hashSet) {
            native_deleteVoiceMailsByIds(this.nativeRef, hashSet);
        }
        private native void native_deleteVoiceMailsByIds(long _nativeRef, HashSet<Long> hashSet);

        @Override
        public IVoiceMailListViewModel getVoiceMailListViewModel() {
            return native_getVoiceMailListViewModel(this.nativeRef);
        }
        private native IVoiceMailListViewModel native_getVoiceMailListViewModel(long _nativeRef);

        @Override
        public void markVoiceMailAsRead(ArrayList<Long> arrayList, boolean enabled) {
            native_markVoiceMailAsRead(this.nativeRef, arrayList, enabled);
        }
        private native void native_markVoiceMailAsRead(long _nativeRef, ArrayList<Long> arrayList, boolean enabled);

        @Override
        public void onDestory() {
            native_onDestory(this.nativeRef);
        }
        private native void native_onDestory(long _nativeRef);

        @Override
        public void userEnterVoicemailList() {
            native_userEnterVoicemailList(this.nativeRef);
        }
        private native void native_userEnterVoicemailList(long _nativeRef);

        @Override
        public void userLeaveVoicemailList() {
            native_userLeaveVoicemailList(this.nativeRef);
        }
        private native void native_userLeaveVoicemailList(long _nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, tableDataSourceChangeNotificationDelegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);

        @Override
        public void loadMoreVoicemails(EDataDirection direction) {
            native_loadMoreVoicemails(this.nativeRef, direction);
        }
        private native void native_loadMoreVoicemails(long _nativeRef, EDataDirection direction);

        @Override
        public void loadVoiceMails(EVoicemailQueryType queryType) {
            native_loadVoiceMails(this.nativeRef, queryType);
        }
        private native void native_loadVoiceMails(long _nativeRef, EVoicemailQueryType queryType);
    }
}
