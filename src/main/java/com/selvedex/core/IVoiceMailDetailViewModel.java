/*
 * Exposes a voicemail detail view as four read-only queries backed by a native object: the phone
 * number sub-view-model, the current voicemail, a count and a current index. The nested CppProxy
 * holds the native handle and forwards every query to a matching native method. It releases that
 * handle at most once, either on an explicit destroy call or when the garbage collector finalizes
 * the proxy.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoiceMailDetailViewModel {
    public abstract IPhoneNumberItemViewModel getPhoneNumberViewModel();
    public abstract IVoicemail getCurrentVoicemail();
    public abstract int getCount();
    public abstract int getCurrentIndex();

    private static final class CppProxy extends IVoiceMailDetailViewModel {
        private final long nativeRef;
        /**
         * Guards nativeDestroy, because getAndSet returns false only for the first caller. An
         * explicit destroy followed by finalize, or two threads racing, therefore free the handle
         * once.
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

        @Override
        public IPhoneNumberItemViewModel getPhoneNumberViewModel() {
            return native_getPhoneNumberViewModel(this.nativeRef);
        }
        private native IPhoneNumberItemViewModel native_getPhoneNumberViewModel(long _nativeRef);

        @Override
        public IVoicemail getCurrentVoicemail() {
            return native_getCurrentVoicemail(this.nativeRef);
        }
        private native IVoicemail native_getCurrentVoicemail(long _nativeRef);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public int getCurrentIndex() {
            return native_getCurrentIndex(this.nativeRef);
        }
        private native int native_getCurrentIndex(long _nativeRef);
    }
}
