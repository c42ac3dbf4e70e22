package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISpeakerListViewModel {
    public abstract int cellForRowAtIndex(int value, int index);

    public abstract ArrayList<Object> getActiveOrRingingParticipants();

    public abstract int totalCount();

    private static final class CppProxy extends ISpeakerListViewModel {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int cellForRowAtIndex(int value, int index) {
            return native_cellForRowAtIndex(this.nativeRef, value, index);
        }
        private native int native_cellForRowAtIndex(long _nativeRef, int value, int index);

        @Override
        public ArrayList<Object> getActiveOrRingingParticipants() {
            return native_getActiveOrRingingParticipants(this.nativeRef);
        }
        private native ArrayList<Object> native_getActiveOrRingingParticipants(long _nativeRef);

        @Override
        public int totalCount() {
            return native_totalCount(this.nativeRef);
        }
        private native int native_totalCount(long _nativeRef);
    }
}
