/*
 * Exposes a sectioned list of participants to a list-style view. A caller asks numberOfSection,
 * then numberOfRowsInSection for each section, and fetches each cell with
 * cellForRowAtIndex(section, row); totalCount gives one overall number. The only concrete type
 * here, CppProxy, holds a native handle and passes that handle as the first argument to a native
 * method on every call.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISpeakerListViewModel {
    public abstract IParticipant cellForRowAtIndex(int section, int row);

    public abstract int numberOfSection();

    public abstract int numberOfRowsInSection(int section);

    public abstract int totalCount();

    private static final class CppProxy extends ISpeakerListViewModel {
        private final long nativeRef;
        /**
         * Guards the release so that nativeDestroy runs at most once, whether an explicit call or
         * the finalizer comes first.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at construction, so every forwarding method below can pass
            // nativeRef without checking it again.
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
        public IParticipant cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IParticipant native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public int numberOfSection() {
            return native_numberOfSection(this.nativeRef);
        }
        private native int native_numberOfSection(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public int totalCount() {
            return native_totalCount(this.nativeRef);
        }
        private native int native_totalCount(long _nativeRef);
    }
}
