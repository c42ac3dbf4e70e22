/*
 * Models a calendar-style event as abstract getters and setters for title, description, location,
 * color, group, all-day flag, start and end dates, and repeat rules. The static
 * createEventDataModel returns an instance from native code through CppProxy. Each CppProxy
 * accessor forwards its native handle, and any argument, to a private native method, so the data
 * lives natively and Java caches none of it. The proxy releases its handle at most once, either
 * through _djinni_private_destroy or at finalization. Calls made after that release still pass the
 * stored handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventDataModel
{
    /**
     * The only way to obtain an instance in this file: a static native call that returns an
     * EventDataModel.
     */
    public static EventDataModel createEventDataModel()
    {
        return EventDataModel.CppProxy.createEventDataModel();
    }

    public abstract String getColor();

    public abstract String getDescription();

    /**
     * The dates are plain longs, and no unit or time zone is applied here; the start and end
     * values are not checked against each other.
     */
    public abstract long getEndDate();

    public abstract long getGroupId();

    public abstract String getLocation();

    /**
     * Repeat ending is split across three values: a type string, an "after" string and an "on"
     * long. Nothing here keeps them consistent with each other.
     */
    public abstract String getRepeatEndingAfter();

    public abstract long getRepeatEndingOn();

    public abstract String getRepeatEndingType();

    /**
     * Returns the ERepeateType enum, which is passed across to native code as an enum value.
     */
    public abstract ERepeateType getRepeatType();

    public abstract long getStartDate();

    public abstract String getTitle();

    /**
     * The all-day flag is stored independently of the start and end dates; setting it changes
     * neither.
     */
    public abstract boolean isAllDay();

    public abstract void setAllDay(boolean allDay);

    public abstract void setColor(String color);

    public abstract void setDescription(String description);

    public abstract void setEndDate(long endDate);

    public abstract void setGroupId(long groupId);

    public abstract void setLocation(String location);

    public abstract void setRepeatEndingAfter(String repeatEndingAfter);

    public abstract void setRepeatEndingOn(long repeatEndingOn);

    public abstract void setRepeatEndingType(String repeatEndingType);

    public abstract void setRepeatType(ERepeateType repeatType);

    public abstract void setStartDate(long startDate);

    public abstract void setTitle(String title);

    /**
     * Its constructor is private, so instances come only through createEventDataModel's native
     * return.
     */
    private static final class CppProxy extends EventDataModel
    {
        /**
         * The native handle every accessor passes; it is fixed at construction and never cleared,
         * even after release.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private CppProxy(long nativeRef)
        {
            // A zero handle throws, so the field above is never zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The atomic flag lets exactly one caller run nativeDestroy, even when an explicit
            // destroy and finalize race.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * The fallback release at garbage collection, followed by the inherited finalizer.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Like every getter below, it asks the native object each time instead of storing a copy
         * in Java.
         */
        public String getColor()
        {
            return native_getColor(this.nativeRef);
        }
        private native String native_getColor(long _nativeRef);

        public String getDescription()
        {
            return native_getDescription(this.nativeRef);
        }
        private native String native_getDescription(long _nativeRef);

        public long getEndDate()
        {
            return native_getEndDate(this.nativeRef);
        }
        private native long native_getEndDate(long _nativeRef);

        public long getGroupId()
        {
            return native_getGroupId(this.nativeRef);
        }
        private native long native_getGroupId(long _nativeRef);

        public String getLocation()
        {
            return native_getLocation(this.nativeRef);
        }
        private native String native_getLocation(long _nativeRef);

        public String getRepeatEndingAfter()
        {
            return native_getRepeatEndingAfter(this.nativeRef);
        }
        private native String native_getRepeatEndingAfter(long _nativeRef);

        public long getRepeatEndingOn()
        {
            return native_getRepeatEndingOn(this.nativeRef);
        }
        private native long native_getRepeatEndingOn(long _nativeRef);

        public String getRepeatEndingType()
        {
            return native_getRepeatEndingType(this.nativeRef);
        }
        private native String native_getRepeatEndingType(long _nativeRef);

        public ERepeateType getRepeatType()
        {
            return native_getRepeatType(this.nativeRef);
        }
        private native ERepeateType native_getRepeatType(long _nativeRef);

        public long getStartDate()
        {
            return native_getStartDate(this.nativeRef);
        }
        private native long native_getStartDate(long _nativeRef);

        public String getTitle()
        {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        public boolean isAllDay()
        {
            return native_isAllDay(this.nativeRef);
        }
        private native boolean native_isAllDay(long _nativeRef);

        /**
         * Like every setter below, it writes straight to the native object with no Java-side
         * validation and no return value.
         */
        public void setAllDay(boolean allDay)
        {
            native_setAllDay(this.nativeRef, allDay);
        }
        private native void native_setAllDay(long _nativeRef, boolean allDay);

        public void setColor(String color)
        {
            native_setColor(this.nativeRef, color);
        }
        private native void native_setColor(long _nativeRef, String color);

        public void setDescription(String description)
        {
            native_setDescription(this.nativeRef, description);
        }
        private native void native_setDescription(long _nativeRef, String description);

        public void setEndDate(long endDate)
        {
            native_setEndDate(this.nativeRef, endDate);
        }
        private native void native_setEndDate(long _nativeRef, long endDate);

        /**
         * The parameter is named gropuId here while the abstract declaration uses groupId; Java
         * ignores parameter names when overriding, so this still implements setGroupId.
         */
        public void setGroupId(long gropuId)
        {
            native_setGroupId(this.nativeRef, gropuId);
        }
        private native void native_setGroupId(long _nativeRef, long gropuId);

        public void setLocation(String location)
        {
            native_setLocation(this.nativeRef, location);
        }
        private native void native_setLocation(long _nativeRef, String location);

        public void setRepeatEndingAfter(String repeatEndingAfter)
        {
            native_setRepeatEndingAfter(this.nativeRef, repeatEndingAfter);
        }
        private native void native_setRepeatEndingAfter(long _nativeRef, String repeatEndingAfter);

        public void setRepeatEndingOn(long repeatEndingOn)
        {
            native_setRepeatEndingOn(this.nativeRef, repeatEndingOn);
        }
        private native void native_setRepeatEndingOn(long _nativeRef, long repeatEndingOn);

        public void setRepeatEndingType(String repeatEndingType)
        {
            native_setRepeatEndingType(this.nativeRef, repeatEndingType);
        }
        private native void native_setRepeatEndingType(long _nativeRef, String repeatEndingType);

        public void setRepeatType(ERepeateType repeatType)
        {
            native_setRepeatType(this.nativeRef, repeatType);
        }
        private native void native_setRepeatType(long _nativeRef, ERepeateType repeatType);

        public void setStartDate(long startDate)
        {
            native_setStartDate(this.nativeRef, startDate);
        }
        private native void native_setStartDate(long _nativeRef, long startDate);

        public void setTitle(String title)
        {
            native_setTitle(this.nativeRef, title);
        }
        private native void native_setTitle(long _nativeRef, String title);

        /**
         * Declared on the proxy and called by the static factory above; it returns the abstract
         * type, not CppProxy.
         */
        public static native EventDataModel createEventDataModel();
    }
}
