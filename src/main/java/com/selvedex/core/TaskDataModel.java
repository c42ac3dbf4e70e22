package com.selvedex.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskDataModel {
    public abstract void setMyTask(boolean enabled);
    public abstract void setGroupId(int index);
    public abstract void setDueTime(long id);
    public abstract void setDueDate(long id);
    public abstract void setCompletePercentage(int index);
    public abstract void setCompleteAssignees(ArrayList<IPerson> arrayList);
    public abstract void setComplete(boolean enabled);
    public abstract void setAttachmentFiles(ArrayList<UploadFileModel> arrayList);
    public abstract void setAssignees(HashSet<Long> hashSet);
    public abstract boolean isMyTask();
    public abstract boolean isComplete();
    public abstract boolean hasDueTime();
    public abstract String getTitle();
    public abstract boolean getRepeatType();
    public abstract long getGroupId();
    public abstract String getDescription();
    public abstract boolean getCompleteType();
    public abstract HashSet<Long> getCompleteAssigness();
    public abstract HashSet<Long> getAssignees();

    public static TaskDataModel createTaskDataModel() {
        return CppProxy.createTaskDataModel();
    }

    private static final class CppProxy extends TaskDataModel {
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

        public static native TaskDataModel createTaskDataModel();

        @Override
        public HashSet<Long> getAssignees() {
            return native_getAssignees(this.nativeRef);
        }
        private native HashSet<Long> native_getAssignees(long _nativeRef);

        @Override
        public HashSet<Long> getCompleteAssigness() {
            return native_getCompleteAssigness(this.nativeRef);
        }
        private native HashSet<Long> native_getCompleteAssigness(long _nativeRef);

        @Override
        public boolean getCompleteType() {
            return native_getCompleteType(this.nativeRef);
        }
        private native boolean native_getCompleteType(long _nativeRef);

        @Override
        public String getDescription() {
            return native_getDescription(this.nativeRef);
        }
        private native String native_getDescription(long _nativeRef);

        @Override
        public long getGroupId() {
            return native_getGroupId(this.nativeRef);
        }
        private native long native_getGroupId(long _nativeRef);

        @Override
        public boolean getRepeatType() {
            return native_getRepeatType(this.nativeRef);
        }
        private native boolean native_getRepeatType(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        @Override
        public boolean hasDueTime() {
            return native_hasDueTime(this.nativeRef);
        }
        private native boolean native_hasDueTime(long _nativeRef);

        @Override
        public boolean isComplete() {
            return native_isComplete(this.nativeRef);
        }
        private native boolean native_isComplete(long _nativeRef);

        @Override
        public boolean isMyTask() {
            return native_isMyTask(this.nativeRef);
        }
        private native boolean native_isMyTask(long _nativeRef);

        @Override
        public void setAssignees(HashSet<Long> hashSet) {
            native_setAssignees(this.nativeRef, hashSet);
        }
        private native void native_setAssignees(long _nativeRef, HashSet<Long> hashSet);

        @Override
        public void setAttachmentFiles(ArrayList<UploadFileModel> arrayList) {
            native_setAttachmentFiles(this.nativeRef, arrayList);
        }
        private native void native_setAttachmentFiles(long _nativeRef, ArrayList<UploadFileModel> arrayList);

        @Override
        public void setComplete(boolean enabled) {
            native_setComplete(this.nativeRef, enabled);
        }
        private native void native_setComplete(long _nativeRef, boolean enabled);

        @Override
        public void setCompleteAssignees(ArrayList<IPerson> arrayList) {
            native_setCompleteAssignees(this.nativeRef, arrayList);
        }
        private native void native_setCompleteAssignees(long _nativeRef, ArrayList<IPerson> arrayList);

        @Override
        public void setCompletePercentage(int index) {
            native_setCompletePercentage(this.nativeRef, index);
        }
        private native void native_setCompletePercentage(long _nativeRef, int index);

        @Override
        public void setDueDate(long id) {
            native_setDueDate(this.nativeRef, id);
        }
        private native void native_setDueDate(long _nativeRef, long id);

        @Override
        public void setDueTime(long id) {
            native_setDueTime(this.nativeRef, id);
        }
        private native void native_setDueTime(long _nativeRef, long id);

        @Override
        public void setGroupId(int index) {
            native_setGroupId(this.nativeRef, index);
        }
        private native void native_setGroupId(long _nativeRef, int index);

        @Override
        public void setMyTask(boolean enabled) {
            native_setMyTask(this.nativeRef, enabled);
        }
        private native void native_setMyTask(long _nativeRef, boolean enabled);
    }
}
