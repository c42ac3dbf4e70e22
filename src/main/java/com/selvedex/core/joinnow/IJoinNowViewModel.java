package com.selvedex.core.joinnow;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowViewModel {
    public abstract long getAllEventsWithoutFreeTime();

    public abstract int getSectionForRowIndex(int position);

    public abstract long timestampForSection(int sectionIndex);

    public abstract EJoinNowSectionType typeForSection(int sectionIndex);

    private static final class CppProxy extends IJoinNowViewModel {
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
        public long getAllEventsWithoutFreeTime() {
            return native_getAllEventsWithoutFreeTime(this.nativeRef);
        }
        private native long native_getAllEventsWithoutFreeTime(long _nativeRef);

        @Override
        public int getSectionForRowIndex(int position) {
            return native_getSectionForRowIndex(this.nativeRef, position);
        }
        private native int native_getSectionForRowIndex(long _nativeRef, int position);

        @Override
        public long timestampForSection(int sectionIndex) {
            return native_timestampForSection(this.nativeRef, sectionIndex);
        }
        private native long native_timestampForSection(long _nativeRef, int sectionIndex);

        @Override
        public EJoinNowSectionType typeForSection(int sectionIndex) {
            return native_typeForSection(this.nativeRef, sectionIndex);
        }
        private native EJoinNowSectionType native_typeForSection(long _nativeRef, int sectionIndex);
    }
}
