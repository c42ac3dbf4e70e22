/*
 * Read-only view of a native event. It holds a colour as both a number and a string, start and end
 * as longs, and an all-day flag. It also holds repeat settings (a type, two ending strings and an
 * ending long), plus text, location, description, an id and a deactivated flag. CppProxy passes
 * its native handle with each getter to a matching native method. Java stores nothing apart from
 * the handle and the destroy flag.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemEvent {
    public abstract long getColor();
    public abstract String getColorString();
    public abstract long getStart();
    public abstract long getEnd();
    public abstract boolean getIsAllDay();
    public abstract ERepeateType getRepeateType();
    public abstract String getRepeatEnding();
    public abstract String getRepeatEndingAfter();
    public abstract long getRepeatEndingOn();
    public abstract String getText();
    public abstract String getLocation();
    public abstract long getId();
    public abstract String getDescription();
    public abstract boolean getDeactivated();

    private static final class CppProxy extends IItemEvent {
        /**
         * Native handle, fixed at construction and passed as the first argument to every native
         * accessor below.
         */
        private final long nativeRef;
        /**
         * Tracks whether nativeDestroy has already run, so that an explicit destroy and finalize
         * never both free the native object.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails construction, so no proxy exists whose getters would forward
            // zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The first call swaps false to true and frees the native object; every later call gets
         * true back and returns without doing anything.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public String getDescription() {
            return native_getDescription(this.nativeRef);
        }
        private native String native_getDescription(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getLocation() {
            return native_getLocation(this.nativeRef);
        }
        private native String native_getLocation(long _nativeRef);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        @Override
        public long getColor() {
            // The colour comes back as a raw long. getColorString is a separate native call, and
            // this class does not convert between the two.
            return native_getColor(this.nativeRef);
        }
        private native long native_getColor(long _nativeRef);

        @Override
        public String getColorString() {
            return native_getColorString(this.nativeRef);
        }
        private native String native_getColorString(long _nativeRef);

        @Override
        public long getStart() {
            // Start and end come from separate native calls, so reading both takes two round
            // trips; nothing here checks that start comes before end.
            return native_getStart(this.nativeRef);
        }
        private native long native_getStart(long _nativeRef);

        @Override
        public long getEnd() {
            return native_getEnd(this.nativeRef);
        }
        private native long native_getEnd(long _nativeRef);

        @Override
        public boolean getIsAllDay() {
            return native_getIsAllDay(this.nativeRef);
        }
        private native boolean native_getIsAllDay(long _nativeRef);

        @Override
        public ERepeateType getRepeateType() {
            // Returns whatever enum value native code supplies; this getter does no translation of
            // its own.
            return native_getRepeateType(this.nativeRef);
        }
        private native ERepeateType native_getRepeateType(long _nativeRef);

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
            // Unlike getRepeatEnding and getRepeatEndingAfter, which return strings, this ending
            // value comes back as a long.
            return native_getRepeatEndingOn(this.nativeRef);
        }
        private native long native_getRepeatEndingOn(long _nativeRef);
    }
}
