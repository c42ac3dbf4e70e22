/*
 * Drives a native message thread controller from Java. create passes a view-model delegate to a
 * native factory. Three init methods, keyed by a search message id, a conversation id or phone
 * numbers, each also take an IMessageControllerReadyCallback. Later calls load, delete, resend,
 * clear, or read and write a draft, and getTextMessageViewModel hands back a view model for
 * reading. Each proxy method forwards its arguments with the stored handle to a matching native
 * method, and the proxy keeps only that handle and a released flag.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextMessageUiController {
    public abstract void resendMessage(long id);
    public abstract void onDestory();
    public abstract void initUiControllerBySearchMessageId(long id, IMessageControllerReadyCallback messageControllerReadyCallback);
    public abstract void initUiControllerByConversationId(long id, boolean enabled, IMessageControllerReadyCallback messageControllerReadyCallback);
    public abstract void deleteMessages(ArrayList<ITextMessage> arrayList);
    public abstract void clearAllMessages();
    public abstract ITextMessageViewModel getTextMessageViewModel();
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate);
    public abstract void initUiControllerByPhoneNum(String fromNum, ArrayList<String> toNums, boolean isSipCall, boolean needSync, boolean needFormat, IMessageControllerReadyCallback messageControllerReadyCallback);
    public abstract void loadMoreMessage(EDataDirection direction);
    public abstract String getDraft();
    public abstract void setDraft(String draft);

    /**
     * Forwards to the proxy's static native create; the returned controller comes straight from
     * native code.
     */
    public static ITextMessageUiController create(ITextMessageViewModelDelegate textMessageViewModelDelegate) {
        return CppProxy.create(textMessageViewModelDelegate);
    }

    private static final class CppProxy extends ITextMessageUiController {
        /**
         * Native handle, checked non-zero at construction, never changed, and passed first to
         * every instance native call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The first call flips destroyed and calls nativeDestroy; any later call, including the
         * one from finalize, finds it set and returns.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITextMessageUiController create(ITextMessageViewModelDelegate textMessageViewModelDelegate);

        @Override
        public void resendMessage(long id) {
            native_resendMessage(this.nativeRef, id);
        }
        private native void native_resendMessage(long _nativeRef, long id);

        /**
         * Only forwards to native code; destroyed stays false and the handle is not released here.
         */
        @Override
        public void onDestory() {
            native_onDestory(this.nativeRef);
        }
        private native void native_onDestory(long _nativeRef);

        @Override
        public void initUiControllerBySearchMessageId(long id, IMessageControllerReadyCallback messageControllerReadyCallback) {
            native_initUiControllerBySearchMessageId(this.nativeRef, id, messageControllerReadyCallback);
        }
        private native void native_initUiControllerBySearchMessageId(long _nativeRef, long id,  IMessageControllerReadyCallback messageControllerReadyCallback);

        @Override
        public void initUiControllerByConversationId(long id, boolean enabled, IMessageControllerReadyCallback messageControllerReadyCallback) {
            native_initUiControllerByConversationId(this.nativeRef, id, enabled, messageControllerReadyCallback);
        }
        private native void native_initUiControllerByConversationId(long _nativeRef, long id,  boolean enabled,  IMessageControllerReadyCallback messageControllerReadyCallback);

        /**
         * The list holds ITextMessage objects, which pass to native code as objects rather than as
         * ids.
         */
        @Override
        public void deleteMessages(ArrayList<ITextMessage> arrayList) {
            native_deleteMessages(this.nativeRef, arrayList);
        }
        private native void native_deleteMessages(long _nativeRef, ArrayList<ITextMessage> arrayList);

        @Override
        public void clearAllMessages() {
            native_clearAllMessages(this.nativeRef);
        }
        private native void native_clearAllMessages(long _nativeRef);

        /**
         * Each call asks native code again; this proxy does not cache the view model.
         */
        @Override
        public ITextMessageViewModel getTextMessageViewModel() {
            return native_getTextMessageViewModel(this.nativeRef);
        }
        private native ITextMessageViewModel native_getTextMessageViewModel(long _nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, delegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate delegate);

        /**
         * All six arguments after the handle go across unchanged; fromNum, toNums and the three
         * flags get no Java-side checks.
         */
        @Override
        public void initUiControllerByPhoneNum(String fromNum, ArrayList<String> toNums, boolean isSipCall, boolean needSync, boolean needFormat, IMessageControllerReadyCallback messageControllerReadyCallback) {
            native_initUiControllerByPhoneNum(this.nativeRef, fromNum, toNums, isSipCall, needSync, needFormat, messageControllerReadyCallback);
        }
        private native void native_initUiControllerByPhoneNum(long _nativeRef, String fromNum,  ArrayList<String> toNums,  boolean isSipCall,  boolean needSync,  boolean needFormat,  IMessageControllerReadyCallback messageControllerReadyCallback);

        /**
         * The direction value passes through as given; no paging state is kept in Java.
         */
        @Override
        public void loadMoreMessage(EDataDirection direction) {
            native_loadMoreMessage(this.nativeRef, direction);
        }
        private native void native_loadMoreMessage(long _nativeRef, EDataDirection direction);

        /**
         * getDraft and setDraft are separate native calls, and no copy of the draft is held on the
         * Java side.
         */
        @Override
        public String getDraft() {
            return native_getDraft(this.nativeRef);
        }
        private native String native_getDraft(long _nativeRef);

        @Override
        public void setDraft(String draft) {
            native_setDraft(this.nativeRef, draft);
        }
        private native void native_setDraft(long _nativeRef, String draft);
    }
}
