/*
 * Models a task whose every field lives in native memory. The abstract class declares paired
 * setters and getters for title, description, color, section, dates and times, repeat rules,
 * completion state and percentage, assignee and completed-assignee id sets, group id and
 * attachments. The nested proxy implements each one by passing its native handle, plus any
 * argument, to a private native method of the same name. Java stores nothing but the handle and a
 * destroyed flag, so a value written by a setter is readable only through the native getter.
 * Instances come from the static factory, and the native object is released by explicit destroy or
 * by finalization.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskDataModel {
    /**
     * Every setter has a matching reader: get-prefixed, or is/has for the three boolean fields set
     * by setMyTask, setComplete and setHasDueTime.
     */
    public abstract void setColor(String color);
    public abstract void setCompleteType(ECompleteType type);
    public abstract void setDescription(String description);
    public abstract void setHasDueTime(boolean hasDueTime);
    public abstract void setRepeatEndingAfter(String after);
    public abstract void setRepeatEndingOn(long on);
    public abstract void setRepeatEndingType(String type);
    public abstract void setRepeatType(ERepeateType type);
    public abstract void setSection(String section);
    public abstract void setStartDate(long date);
    public abstract void setTitle(String title);
    public abstract long getStartDate();
    public abstract String getSection();
    public abstract String getRepeatEndingType();
    public abstract long getRepeatEndingOn();
    public abstract String getRepeatEndingAfter();
    public abstract java.util.ArrayList<UploadFileModel> getAttachmentFiles();
    public abstract String getColor();
    public abstract int getCompletePercentage();
    public abstract long getDueDate();
    public abstract long getDueTime();
    public abstract void setMyTask(boolean enabled);
    public abstract void setGroupId(long index);
    public abstract void setDueTime(long id);
    public abstract void setDueDate(long id);
    public abstract void setCompletePercentage(int index);
    public abstract void setCompleteAssignees(HashSet<Long> arrayList);
    public abstract void setComplete(boolean enabled);
    public abstract void setAttachmentFiles(ArrayList<UploadFileModel> arrayList);
    public abstract void setAssignees(HashSet<Long> hashSet);
    public abstract boolean isMyTask();
    public abstract boolean isComplete();
    public abstract boolean hasDueTime();
    public abstract String getTitle();
    public abstract ERepeateType getRepeatType();
    public abstract long getGroupId();
    public abstract String getDescription();
    public abstract ECompleteType getCompleteType();
    public abstract HashSet<Long> getCompleteAssigness();
    public abstract HashSet<Long> getAssignees();

    /**
     * Delegates to the native static factory, and native code decides which concrete object comes
     * back.
     */
    public static TaskDataModel createTaskDataModel() {
        return CppProxy.createTaskDataModel();
    }

    /**
     * Forwards every abstract method to native code and holds no task data itself.
     */
    private static final class CppProxy extends TaskDataModel {
        /**
         * Address of the native task object, passed as the first argument to every native call
         * below.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * No Java code here calls this constructor. A zero handle throws RuntimeException, so the
         * forwarding calls never receive zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Releases the native object once, because getAndSet flips destroyed atomically. The
         * forwarding methods don't check destroyed, so callers must stop using the object after
         * calling this.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Runs destroy if no explicit call already did, then defers to Object.finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native TaskDataModel createTaskDataModel();

        /**
         * Returns the assignee id set produced by native code; the ids are boxed as Long, as
         * HashSet requires.
         */
        @Override
        public HashSet<Long> getAssignees() {
            return native_getAssignees(this.nativeRef);
        }
        private native HashSet<Long> native_getAssignees(long _nativeRef);

        /**
         * Reader for the set written by setCompleteAssignees, returned as a HashSet of Long ids.
         */
        @Override
        public HashSet<Long> getCompleteAssigness() {
            return native_getCompleteAssigness(this.nativeRef);
        }
        private native HashSet<Long> native_getCompleteAssigness(long _nativeRef);

        /**
         * Converts the native completion type into an ECompleteType constant.
         */
        @Override
        public ECompleteType getCompleteType() {
            return native_getCompleteType(this.nativeRef);
        }
        private native ECompleteType native_getCompleteType(long _nativeRef);

        @Override
        public String getDescription() {
            return native_getDescription(this.nativeRef);
        }
        private native String native_getDescription(long _nativeRef);

        /**
         * Reader for setGroupId, whose parameter is named index but carries this same long.
         */
        @Override
        public long getGroupId() {
            return native_getGroupId(this.nativeRef);
        }
        private native long native_getGroupId(long _nativeRef);

        @Override
        public ERepeateType getRepeatType() {
            return native_getRepeatType(this.nativeRef);
        }
        private native ERepeateType native_getRepeatType(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        /**
         * Reports the boolean set by setHasDueTime; getDueTime returns the time value itself.
         */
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

        /**
         * Passes the caller's set to native code along with the handle, and the proxy keeps no
         * reference to it.
         */
        @Override
        public void setAssignees(HashSet<Long> hashSet) {
            native_setAssignees(this.nativeRef, hashSet);
        }
        private native void native_setAssignees(long _nativeRef, HashSet<Long> hashSet);

        /**
         * Each element is an UploadFileModel with only final fields, so the list carries plain
         * values rather than handles.
         */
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

        /**
         * The argument is a HashSet, so duplicates have already collapsed: adding ids 5, 5 and 7
         * reaches native code as {5, 7}.
         */
        @Override
        public void setCompleteAssignees(HashSet<Long> arrayList) {
            native_setCompleteAssignees(this.nativeRef, arrayList);
        }
        private native void native_setCompleteAssignees(long _nativeRef, HashSet<Long> arrayList);

        /**
         * Java does no range check on this int and passes it as given.
         */
        @Override
        public void setCompletePercentage(int index) {
            native_setCompletePercentage(this.nativeRef, index);
        }
        private native void native_setCompletePercentage(long _nativeRef, int index);

        /**
         * The long is forwarded unchanged, with no unit or range conversion in Java.
         */
        @Override
        public void setDueDate(long id) {
            native_setDueDate(this.nativeRef, id);
        }
        private native void native_setDueDate(long _nativeRef, long id);

        /**
         * Like setDueDate, the long goes across unchanged; whether it is used may depend on the
         * hasDueTime flag stored natively.
         */
        @Override
        public void setDueTime(long id) {
            native_setDueTime(this.nativeRef, id);
        }
        private native void native_setDueTime(long _nativeRef, long id);

        @Override
        public void setGroupId(long index) {
            native_setGroupId(this.nativeRef, index);
        }
        private native void native_setGroupId(long _nativeRef, long index);

        /**
         * Boolean flag read back through isMyTask.
         */
        @Override
        public void setMyTask(boolean enabled) {
            native_setMyTask(this.nativeRef, enabled);
        }
        private native void native_setMyTask(long _nativeRef, boolean enabled);

        @Override
        public void setColor(String color) {
            native_setColor(this.nativeRef, color);
        }
        private native void native_setColor(long _nativeRef, String color);

        /**
         * Takes an ECompleteType constant, so only declared values or null can be passed.
         */
        @Override
        public void setCompleteType(ECompleteType type) {
            native_setCompleteType(this.nativeRef, type);
        }
        private native void native_setCompleteType(long _nativeRef, ECompleteType type);

        @Override
        public void setDescription(String description) {
            native_setDescription(this.nativeRef, description);
        }
        private native void native_setDescription(long _nativeRef, String description);

        @Override
        public void setHasDueTime(boolean hasDueTime) {
            native_setHasDueTime(this.nativeRef, hasDueTime);
        }
        private native void native_setHasDueTime(long _nativeRef, boolean hasDueTime);

        /**
         * The ending-after value is a String while setRepeatEndingOn takes a long; both are
         * forwarded as given.
         */
        @Override
        public void setRepeatEndingAfter(String after) {
            native_setRepeatEndingAfter(this.nativeRef, after);
        }
        private native void native_setRepeatEndingAfter(long _nativeRef, String after);

        @Override
        public void setRepeatEndingOn(long on) {
            native_setRepeatEndingOn(this.nativeRef, on);
        }
        private native void native_setRepeatEndingOn(long _nativeRef, long on);

        /**
         * The ending type is a free String rather than an enum, so Java does not validate its
         * value.
         */
        @Override
        public void setRepeatEndingType(String type) {
            native_setRepeatEndingType(this.nativeRef, type);
        }
        private native void native_setRepeatEndingType(long _nativeRef, String type);

        /**
         * Repeat type is an ERepeateType constant, read back through getRepeatType.
         */
        @Override
        public void setRepeatType(ERepeateType type) {
            native_setRepeatType(this.nativeRef, type);
        }
        private native void native_setRepeatType(long _nativeRef, ERepeateType type);

        @Override
        public void setSection(String section) {
            native_setSection(this.nativeRef, section);
        }
        private native void native_setSection(long _nativeRef, String section);

        /**
         * Start date as a long, forwarded unchanged and returned by getStartDate.
         */
        @Override
        public void setStartDate(long date) {
            native_setStartDate(this.nativeRef, date);
        }
        private native void native_setStartDate(long _nativeRef, long date);

        @Override
        public void setTitle(String title) {
            native_setTitle(this.nativeRef, title);
        }
        private native void native_setTitle(long _nativeRef, String title);

        @Override
        public long getStartDate() {
            return native_getStartDate(this.nativeRef);
        }
        private native long native_getStartDate(long _nativeRef);

        @Override
        public String getSection() {
            return native_getSection(this.nativeRef);
        }
        private native String native_getSection(long _nativeRef);

        @Override
        public String getRepeatEndingType() {
            return native_getRepeatEndingType(this.nativeRef);
        }
        private native String native_getRepeatEndingType(long _nativeRef);

        @Override
        public long getRepeatEndingOn() {
            return native_getRepeatEndingOn(this.nativeRef);
        }
        private native long native_getRepeatEndingOn(long _nativeRef);

        @Override
        public String getRepeatEndingAfter() {
            return native_getRepeatEndingAfter(this.nativeRef);
        }
        private native String native_getRepeatEndingAfter(long _nativeRef);

        /**
         * Returns a list of UploadFileModel records built by native code.
         */
        @Override
        public java.util.ArrayList<UploadFileModel> getAttachmentFiles() {
            return native_getAttachmentFiles(this.nativeRef);
        }
        private native java.util.ArrayList<UploadFileModel> native_getAttachmentFiles(long _nativeRef);

        @Override
        public String getColor() {
            return native_getColor(this.nativeRef);
        }
        private native String native_getColor(long _nativeRef);

        /**
         * Returns the int stored by setCompletePercentage, with no clamping in Java.
         */
        @Override
        public int getCompletePercentage() {
            return native_getCompletePercentage(this.nativeRef);
        }
        private native int native_getCompletePercentage(long _nativeRef);

        @Override
        public long getDueDate() {
            return native_getDueDate(this.nativeRef);
        }
        private native long native_getDueDate(long _nativeRef);

        @Override
        public long getDueTime() {
            return native_getDueTime(this.nativeRef);
        }
        private native long native_getDueTime(long _nativeRef);
    }
}
