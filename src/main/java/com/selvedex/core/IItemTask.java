package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemTask {
    public abstract boolean isNoDue();
    public abstract boolean isMultipleAssignees();
    public abstract boolean hasDueTime();
    public abstract String getText();
    public abstract long getStart();
    public abstract boolean getRepeateType();
    public abstract boolean getNotes();
    public abstract long getId();
    public abstract long getDue();
    public abstract boolean getDeactivated();
    public abstract boolean getCompleteType();
    public abstract boolean getCompletePercentage();
    public abstract boolean getAttachFileCount();
    public abstract IItemFile getAttachFile(int index);
    public abstract boolean getAssigneesString();

    private static final class CppProxy extends IItemTask {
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
        public boolean getAssigneesString() {
            return native_getAssigneesString(this.nativeRef);
        }
        private native boolean native_getAssigneesString(long _nativeRef);

        @Override
        public IItemFile getAttachFile(int index) {
            return native_getAttachFile(this.nativeRef, index);
        }
        private native IItemFile native_getAttachFile(long _nativeRef, int index);

        @Override
        public boolean getAttachFileCount() {
            return native_getAttachFileCount(this.nativeRef);
        }
        private native boolean native_getAttachFileCount(long _nativeRef);

        @Override
        public boolean getCompletePercentage() {
            return native_getCompletePercentage(this.nativeRef);
        }
        private native boolean native_getCompletePercentage(long _nativeRef);

        @Override
        public boolean getCompleteType() {
            return native_getCompleteType(this.nativeRef);
        }
        private native boolean native_getCompleteType(long _nativeRef);

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public long getDue() {
            return native_getDue(this.nativeRef);
        }
        private native long native_getDue(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public boolean getNotes() {
            return native_getNotes(this.nativeRef);
        }
        private native boolean native_getNotes(long _nativeRef);

        @Override
        public boolean getRepeateType() {
            return native_getRepeateType(this.nativeRef);
        }
        private native boolean native_getRepeateType(long _nativeRef);

        @Override
        public long getStart() {
            return native_getStart(this.nativeRef);
        }
        private native long native_getStart(long _nativeRef);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        @Override
        public boolean hasDueTime() {
            return native_hasDueTime(this.nativeRef);
        }
        private native boolean native_hasDueTime(long _nativeRef);

        @Override
        public boolean isMultipleAssignees() {
            return native_isMultipleAssignees(this.nativeRef);
        }
        private native boolean native_isMultipleAssignees(long _nativeRef);

        @Override
        public boolean isNoDue() {
            return native_isNoDue(this.nativeRef);
        }
        private native boolean native_isNoDue(long _nativeRef);
    }
}
