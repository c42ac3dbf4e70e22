package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcConversation {
    public abstract boolean searchMatchType();
    public abstract void getMostRecentTextMessageTime();
    public abstract boolean getId();
    public abstract long getGlipContactId();
    public abstract void getDisplayName();
    public abstract long getContactRemoteId();

    private static final class CppProxy extends IRcConversation {
        private final long nativeRef;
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
        public long getContactRemoteId() {
            return native_getContactRemoteId(this.nativeRef);
        }
        private native long native_getContactRemoteId(long _nativeRef);

        @Override
        public void getDisplayName() {
            native_getDisplayName(this.nativeRef);
        }
        private native void native_getDisplayName(long _nativeRef);

        @Override
        public long getGlipContactId() {
            return native_getGlipContactId(this.nativeRef);
        }
        private native long native_getGlipContactId(long _nativeRef);

        @Override
        public boolean getId() {
            return native_getId(this.nativeRef);
        }
        private native boolean native_getId(long _nativeRef);

        @Override
        public void getMostRecentTextMessageTime() {
            native_getMostRecentTextMessageTime(this.nativeRef);
        }
        private native void native_getMostRecentTextMessageTime(long _nativeRef);

        @Override
        public boolean searchMatchType() {
            return native_searchMatchType(this.nativeRef);
        }
        private native boolean native_searchMatchType(long _nativeRef);
    }
}
