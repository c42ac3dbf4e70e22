/*
 * Exposes a task item. It covers text, notes, section, color as a number and as a string, start
 * and due values with flags for no due date and due time, repeat settings, completion type and
 * percentage, assignee id lists with an assignee summary string, and attached files reached by
 * count and index. The abstract class only declares getters. Its private CppProxy answers each by
 * calling a matching native method with a long handle and caches nothing. The handle must be
 * non-zero at construction and is released at most once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemTask {
    public abstract long getColor();
    public abstract String getColorString();
    /**
     * Both id lists are returned as java.util.ArrayList<Long> straight from native code. Comparing
     * them, for example to count completed assignees, is left to the caller.
     */
    public abstract java.util.ArrayList<Long> getAssigneesIdList();
    public abstract java.util.ArrayList<Long> getCompleteAssigneeIDs();
    public abstract String getCompletePercentageString();
    public abstract String getRepeatEnding();
    public abstract String getRepeatEndingAfter();
    /**
     * Repeat ending is exposed three ways, as two Strings and this long, each from its own native
     * call.
     */
    public abstract long getRepeatEndingOn();
    public abstract String getSection();
    /**
     * isNoDue and hasDueTime are separate flags from getDue. The Java side does not derive either
     * flag from the due value.
     */
    public abstract boolean isNoDue();
    public abstract boolean isMultipleAssignees();
    public abstract boolean hasDueTime();
    public abstract String getText();
    public abstract long getStart();
    public abstract ERepeateType getRepeateType();
    public abstract String getNotes();
    public abstract long getId();
    public abstract long getDue();
    public abstract boolean getDeactivated();
    public abstract ECompleteType getCompleteType();
    /**
     * The int percentage and getCompletePercentageString are fetched separately. Java never
     * formats one into the other.
     */
    public abstract int getCompletePercentage();
    public abstract int getAttachFileCount();
    public abstract IItemFile getAttachFile(int index);
    public abstract String getAssigneesString();

    private static final class CppProxy extends IItemTask {
        /**
         * The only per-proxy native state. Every native_* call and nativeDestroy receive this
         * value.
         */
        private final long nativeRef;
        /**
         * Ensures a single release even when _djinni_private_destroy is called explicitly and
         * again from finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Constructing with zero throws RuntimeException, so no proxy exists with a zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Releasing has no effect on the getters, which still pass nativeRef. Drop the proxy
            // after calling this.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // When the collector finalizes an unreleased proxy, this frees the native task. A
            // prior explicit release makes it a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getAssigneesString() {
            return native_getAssigneesString(this.nativeRef);
        }
        private native String native_getAssigneesString(long _nativeRef);

        @Override
        public IItemFile getAttachFile(int index) {
            // The index is forwarded unchecked. The Java side never compares it with
            // getAttachFileCount, so range handling rests with the native method.
            return native_getAttachFile(this.nativeRef, index);
        }
        private native IItemFile native_getAttachFile(long _nativeRef, int index);

        @Override
        public int getAttachFileCount() {
            // The count comes from a native call each time and is not cached alongside
            // getAttachFile.
            return native_getAttachFileCount(this.nativeRef);
        }
        private native int native_getAttachFileCount(long _nativeRef);

        @Override
        public int getCompletePercentage() {
            return native_getCompletePercentage(this.nativeRef);
        }
        private native int native_getCompletePercentage(long _nativeRef);

        @Override
        public ECompleteType getCompleteType() {
            return native_getCompleteType(this.nativeRef);
        }
        private native ECompleteType native_getCompleteType(long _nativeRef);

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
        public String getNotes() {
            return native_getNotes(this.nativeRef);
        }
        private native String native_getNotes(long _nativeRef);

        @Override
        public ERepeateType getRepeateType() {
            return native_getRepeateType(this.nativeRef);
        }
        private native ERepeateType native_getRepeateType(long _nativeRef);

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

        @Override
        public long getColor() {
            return native_getColor(this.nativeRef);
        }
        private native long native_getColor(long _nativeRef);

        @Override
        public String getColorString() {
            return native_getColorString(this.nativeRef);
        }
        private native String native_getColorString(long _nativeRef);

        @Override
        public java.util.ArrayList<Long> getAssigneesIdList() {
            // The list object returned by native code is handed back directly, with no copy made
            // in this method.
            return native_getAssigneesIdList(this.nativeRef);
        }
        private native java.util.ArrayList<Long> native_getAssigneesIdList(long _nativeRef);

        @Override
        public java.util.ArrayList<Long> getCompleteAssigneeIDs() {
            return native_getCompleteAssigneeIDs(this.nativeRef);
        }
        private native java.util.ArrayList<Long> native_getCompleteAssigneeIDs(long _nativeRef);

        @Override
        public String getCompletePercentageString() {
            return native_getCompletePercentageString(this.nativeRef);
        }
        private native String native_getCompletePercentageString(long _nativeRef);

        @Override
        public String getRepeatEnding() {
            return native_getRepeatEnding(this.nativeRef);
        }
        private native String native_getRepeatEnding(long _nativeRef);

        @Override
        public String getRepeatEndingAfter() {
            return native_getRepeatEndingAfter(this.nativeRef);
        }
        private native String native_getRepeatEndingAfter(long _nativeRef);

        @Override
        public long getRepeatEndingOn() {
            return native_getRepeatEndingOn(this.nativeRef);
        }
        private native long native_getRepeatEndingOn(long _nativeRef);

        @Override
        public String getSection() {
            return native_getSection(this.nativeRef);
        }
        private native String native_getSection(long _nativeRef);
    }
}
