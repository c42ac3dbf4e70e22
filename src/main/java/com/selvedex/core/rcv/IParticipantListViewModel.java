package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipantListViewModel {
    public abstract boolean count();

    public abstract Object deviceNumberOfRowsInSection(Object i);

    public abstract long getParticipantAt(int position);

    public abstract Object numberOfRowsInSection(int i);

    public abstract Object numberOfSection();

    public abstract long participantAt(Object index);

    public abstract ParticipantSectionType sectionType(int i);

    private static final class CppProxy extends IParticipantListViewModel {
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
        public boolean count() {
            return native_count(this.nativeRef);
        }
        private native boolean native_count(long _nativeRef);

        @Override
        public Object deviceNumberOfRowsInSection(Object i) {
            return native_deviceNumberOfRowsInSection(this.nativeRef, i);
        }
        private native Object native_deviceNumberOfRowsInSection(long _nativeRef, Object i);

        @Override
        public long getParticipantAt(int position) {
            return native_getParticipantAt(this.nativeRef, position);
        }
        private native long native_getParticipantAt(long _nativeRef, int position);

        @Override
        public Object numberOfRowsInSection(int i) {
            return native_numberOfRowsInSection(this.nativeRef, i);
        }
        private native Object native_numberOfRowsInSection(long _nativeRef, int i);

        @Override
        public Object numberOfSection() {
            return native_numberOfSection(this.nativeRef);
        }
        private native Object native_numberOfSection(long _nativeRef);

        @Override
        public long participantAt(Object index) {
            return native_participantAt(this.nativeRef, index);
        }
        private native long native_participantAt(long _nativeRef, Object index);

        @Override
        public ParticipantSectionType sectionType(int i) {
            return native_sectionType(this.nativeRef, i);
        }
        private native ParticipantSectionType native_sectionType(long _nativeRef, int i);
    }
}
