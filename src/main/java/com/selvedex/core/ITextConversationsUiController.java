/*
 * Lets Java drive a native conversation list controller. create hands a view-model delegate to a
 * native factory, and each instance method of the nested proxy forwards its arguments, together
 * with the stored native handle, to a matching native method. Only getTextConversationsViewModel
 * returns data directly; the other instance methods return void. The proxy keeps no Java-side
 * state beyond the handle and a released flag, and the forwarding methods pass the handle without
 * checking that flag, so calls belong before _djinni_private_destroy.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextConversationsUiController {
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate);
    public abstract void loadMoreDatas(EDataDirection direction);
    public abstract void onDestory();
    public abstract void markReadStatus(ArrayList<Long> arrayList, boolean enabled);
    public abstract void loadConversations(ETextConversationQueryType eTextConversationQueryType);
    public abstract ITextConversationsViewModel getTextConversationsViewModel();
    public abstract void deleteConversations(ArrayList<Long> arrayList);

    /**
     * Delegates straight to the static native create in the proxy; no Java-side check of the
     * delegate happens here.
     */
    public static ITextConversationsUiController create(ITextConversationsViewModelDelegate textConversationsViewModelDelegate) {
        return CppProxy.create(textConversationsViewModelDelegate);
    }

    private static final class CppProxy extends ITextConversationsUiController {
        /**
         * Opaque native handle, fixed at construction and non-zero, passed as the first argument
         * of every instance native call below.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Releases the native side once: the first call sees false, sets true and calls
         * nativeDestroy; any later call sees true and returns.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Runs the same once-only release when the proxy is collected, so an explicit earlier
         * release is not repeated.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITextConversationsUiController create(ITextConversationsViewModelDelegate textConversationsViewModelDelegate);

        @Override
        public void deleteConversations(ArrayList<Long> arrayList) {
            native_deleteConversations(this.nativeRef, arrayList);
        }
        private native void native_deleteConversations(long _nativeRef, ArrayList<Long> arrayList);

        @Override
        public ITextConversationsViewModel getTextConversationsViewModel() {
            return native_getTextConversationsViewModel(this.nativeRef);
        }
        private native ITextConversationsViewModel native_getTextConversationsViewModel(long _nativeRef);

        @Override
        public void loadConversations(ETextConversationQueryType eTextConversationQueryType) {
            native_loadConversations(this.nativeRef, eTextConversationQueryType);
        }
        private native void native_loadConversations(long _nativeRef, ETextConversationQueryType eTextConversationQueryType);

        @Override
        public void markReadStatus(ArrayList<Long> arrayList, boolean enabled) {
            native_markReadStatus(this.nativeRef, arrayList, enabled);
        }
        private native void native_markReadStatus(long _nativeRef, ArrayList<Long> arrayList, boolean enabled);

        /**
         * This forwards to native_onDestory and leaves destroyed unset, so the handle is still
         * released later by _djinni_private_destroy or finalize.
         */
        @Override
        public void onDestory() {
            native_onDestory(this.nativeRef);
        }
        private native void native_onDestory(long _nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, delegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate delegate);

        @Override
        public void loadMoreDatas(EDataDirection direction) {
            native_loadMoreDatas(this.nativeRef, direction);
        }
        private native void native_loadMoreDatas(long _nativeRef, EDataDirection direction);
    }
}
