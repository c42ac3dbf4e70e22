/*
 * Controls a native voice mail detail view from Java. create passes a view-model delegate to a
 * native factory, and the nested proxy forwards loading by id or index, deletion, read marking and
 * onDestroy to native methods with its stored handle. getVoiceMailDetailViewModel is the only
 * method that returns data; the rest return void. The handle is released once, separately from
 * onDestroy.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoiceMailDetailUiController {
    public abstract void loadVoiceMailDetail(long voiceMailId);
    public abstract void loadVoiceMailAtIndex(int index);
    public abstract IVoiceMailDetailViewModel getVoiceMailDetailViewModel();
    public abstract void deleteVoiceMail(long voiceMailId);
    public abstract void markVoiceMailAsRead(long voiceMailId, boolean isRead);
    public abstract void onDestroy();

    public static IVoiceMailDetailUiController create(IVoiceMailDetailViewModelDelegate voiceMailDetailViewModelDelegate) {
        return CppProxy.create(voiceMailDetailViewModelDelegate);
    }

    private static final class CppProxy extends IVoiceMailDetailUiController {
        /**
         * Non-zero native handle, the first argument of each instance native call in this proxy.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet returns the previous value, so only the first call, whether explicit or from
         * finalize, invokes nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IVoiceMailDetailUiController create(IVoiceMailDetailViewModelDelegate voiceMailDetailViewModelDelegate);

        @Override
        public void loadVoiceMailDetail(long voiceMailId) {
            native_loadVoiceMailDetail(this.nativeRef, voiceMailId);
        }
        private native void native_loadVoiceMailDetail(long _nativeRef, long voiceMailId);

        /**
         * The int index passes through without a range check in Java.
         */
        @Override
        public void loadVoiceMailAtIndex(int index) {
            native_loadVoiceMailAtIndex(this.nativeRef, index);
        }
        private native void native_loadVoiceMailAtIndex(long _nativeRef, int index);

        @Override
        public IVoiceMailDetailViewModel getVoiceMailDetailViewModel() {
            return native_getVoiceMailDetailViewModel(this.nativeRef);
        }
        private native IVoiceMailDetailViewModel native_getVoiceMailDetailViewModel(long _nativeRef);

        @Override
        public void deleteVoiceMail(long voiceMailId) {
            native_deleteVoiceMail(this.nativeRef, voiceMailId);
        }
        private native void native_deleteVoiceMail(long _nativeRef, long voiceMailId);

        /**
         * Forwards the id and the isRead flag as given; Java keeps no read state.
         */
        @Override
        public void markVoiceMailAsRead(long voiceMailId, boolean isRead) {
            native_markVoiceMailAsRead(this.nativeRef, voiceMailId, isRead);
        }
        private native void native_markVoiceMailAsRead(long _nativeRef, long voiceMailId, boolean isRead);

        /**
         * Forwards to native_onDestroy only; destroyed stays false, so the handle is still freed
         * later by _djinni_private_destroy or finalize.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
