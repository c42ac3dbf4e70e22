/*
 * Describes one calendar event: its title, times, location, notes, color, organizer, attendee
 * contacts, the actions available on it, and flags such as all-day or recurring. createEvent
 * returns an instance from a static native method. The private CppProxy then implements every
 * getter and setter by forwarding its stored native handle and the arguments to a matching native
 * method. The Java object keeps no event data, only the handle and a destroyed flag, so a value
 * written through a setter shows up in later getters only through native code. The handle is
 * released at most once, by _djinni_private_destroy or by the finalizer.
 */
package com.selvedex.core.joinnow;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowEvent {
    public abstract String getColor();

    /**
     * i and value are passed through as given; this class defines no range for either.
     */
    public abstract String getConstactPhotoUriWithSize(int i, int value);

    /**
     * getContactHeadshotColor, getContactInitialsAvatarName, getContactRawId and isDeviceContact
     * all take an index i, and no Java code checks it against getContactSize, so native code
     * handles any index that is out of range.
     */
    public abstract int getContactHeadshotColor(int i);

    public abstract String getContactInitialsAvatarName(int i);

    public abstract String getContactRawId(int i);

    public abstract int getContactSize();

    /**
     * getStartTime and getEndTime return longs whose unit this class does not fix, and nothing
     * here checks that the end is not before the start.
     */
    public abstract long getEndTime();

    /**
     * Looks up one action by type, while getEventActions returns a list, so a caller can either
     * ask for one action directly or scan the list.
     */
    public abstract IJoinNowEventAction getEventActionByType(EJoinNowEventActionType type);

    public abstract ArrayList<IJoinNowEventAction> getEventActions();

    /**
     * The event identifier and the instance identifier each have their own getter and setter
     * backed by separate native methods.
     */
    public abstract String getEventIdentifier();

    public abstract String getEventInstanceIdentifier();

    public abstract EJoinNowEventStatus getEventStatus();

    /**
     * getIsAllDay and isAllDay are separate abstract methods with separate native entries; nothing
     * in Java ties them to one value.
     */
    public abstract boolean getIsAllDay();

    public abstract String getLocation();

    /**
     * enabled is the only input and is forwarded as is; the ArrayList returned is whatever native
     * code built.
     */
    public abstract ArrayList<String> getReplyEmails(boolean enabled);

    public abstract long getStartTime();

    public abstract String getTitle();

    public abstract boolean hasJoinUrl();

    public abstract boolean isDeviceContact(int i);

    /**
     * isRecurringMeeting, isRepeated and setIsRepeated go through three different native methods,
     * and the class itself does not link the setter to either getter.
     */
    public abstract boolean isRecurringMeeting();

    /**
     * Accepts any Object, so no compile-time check limits the alert time value passed through.
     */
    public abstract void setAlertTime(Object arg);

    public abstract void setColor(String text);

    public abstract void setEndTime(long endTime);

    public abstract void setEventIdentifier(String text);

    public abstract void setEventInstanceIdentifier(String text);

    /**
     * setHasMultiAttendees and setIsUserAcceptedEvent have no matching getter in this class, so
     * their values can be read only through native code.
     */
    public abstract void setHasMultiAttendees(boolean hasMultiAttendees);

    public abstract void setIsAllDay(boolean isAllDay);

    public abstract void setIsCurrentUserOrganizer(boolean isEventOrganizer);

    public abstract void setIsRepeated(boolean isRepeat);

    public abstract void setIsUserAcceptedEvent(boolean isUserAcceptedEvent);

    public abstract void setLocation(String text);

    public abstract void setNotes(String text);

    /**
     * setOrganizer accepts an Object while getOrganizer returns a String, so the value read back
     * need not be the object that was set.
     */
    public abstract void setOrganizer(Object organizer);

    /**
     * The list is passed straight to native code; no copy is made in Java first.
     */
    public abstract void setReplyEmails(ArrayList<String> replyEmails);

    public abstract void setStartTime(long startTime);

    public abstract void setTitle(String text);

    public abstract ECalendarProviderId getCalendarProvider();

    /**
     * Typed as Object, so callers must cast the result themselves.
     */
    public abstract Object getEventType();

    public abstract boolean isAllDay();

    public abstract boolean isCurrentUserOrganizer();

    public abstract boolean isOtherBrandMeeting();

    public abstract boolean isRepeated();

    public abstract String getNotes();

    public abstract String getOrganizer();

    /**
     * Returns whatever the static native createEvent produces; no Java code sets initial values,
     * so a new event's starting values come from native code.
     */
    public static IJoinNowEvent createEvent() {
        return CppProxy.createEvent();
    }

    /**
     * Implements every abstract method by forwarding to a private native method that takes the
     * handle as its first argument; it is the only concrete subclass in this file.
     */
    private static final class CppProxy extends IJoinNowEvent {
        private final long nativeRef;
        /**
         * Set by the first destroy call; the forwarding methods do not read it, so callers must
         * stop using the proxy once it has been destroyed.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // The zero check runs before the field is set, so a failed construction leaves no
            // proxy holding a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) atomically returns the previous value, so of two racing callers
            // exactly one sees false and calls nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            // Called after the release so that the superclass finalizer still runs.
            super.finalize();
        }

        @Override
        public String getColor() {
            // Like every override below, this passes this.nativeRef and returns the native result
            // unchanged, with no caching in Java.
            return native_getColor(this.nativeRef);
        }
        private native String native_getColor(long _nativeRef);

        @Override
        public String getConstactPhotoUriWithSize(int i, int value) {
            // Both ints reach native code in the order they arrived.
            return native_getConstactPhotoUriWithSize(this.nativeRef, i, value);
        }
        private native String native_getConstactPhotoUriWithSize(long _nativeRef, int i, int value);

        @Override
        public int getContactHeadshotColor(int i) {
            return native_getContactHeadshotColor(this.nativeRef, i);
        }
        private native int native_getContactHeadshotColor(long _nativeRef, int i);

        @Override
        public String getContactInitialsAvatarName(int i) {
            return native_getContactInitialsAvatarName(this.nativeRef, i);
        }
        private native String native_getContactInitialsAvatarName(long _nativeRef, int i);

        @Override
        public String getContactRawId(int i) {
            return native_getContactRawId(this.nativeRef, i);
        }
        private native String native_getContactRawId(long _nativeRef, int i);

        @Override
        public int getContactSize() {
            return native_getContactSize(this.nativeRef);
        }
        private native int native_getContactSize(long _nativeRef);

        @Override
        public long getEndTime() {
            return native_getEndTime(this.nativeRef);
        }
        private native long native_getEndTime(long _nativeRef);

        @Override
        public IJoinNowEventAction getEventActionByType(EJoinNowEventActionType type) {
            // The enum constant is passed across as is, and Java does not screen out a null type.
            return native_getEventActionByType(this.nativeRef, type);
        }
        private native IJoinNowEventAction native_getEventActionByType(long _nativeRef, EJoinNowEventActionType type);

        @Override
        public ArrayList<IJoinNowEventAction> getEventActions() {
            return native_getEventActions(this.nativeRef);
        }
        private native ArrayList<IJoinNowEventAction> native_getEventActions(long _nativeRef);

        @Override
        public String getEventIdentifier() {
            return native_getEventIdentifier(this.nativeRef);
        }
        private native String native_getEventIdentifier(long _nativeRef);

        @Override
        public String getEventInstanceIdentifier() {
            return native_getEventInstanceIdentifier(this.nativeRef);
        }
        private native String native_getEventInstanceIdentifier(long _nativeRef);

        @Override
        public EJoinNowEventStatus getEventStatus() {
            return native_getEventStatus(this.nativeRef);
        }
        private native EJoinNowEventStatus native_getEventStatus(long _nativeRef);

        @Override
        public boolean getIsAllDay() {
            return native_getIsAllDay(this.nativeRef);
        }
        private native boolean native_getIsAllDay(long _nativeRef);

        @Override
        public String getLocation() {
            return native_getLocation(this.nativeRef);
        }
        private native String native_getLocation(long _nativeRef);

        @Override
        public ArrayList<String> getReplyEmails(boolean enabled) {
            return native_getReplyEmails(this.nativeRef, enabled);
        }
        private native ArrayList<String> native_getReplyEmails(long _nativeRef, boolean enabled);

        @Override
        public long getStartTime() {
            return native_getStartTime(this.nativeRef);
        }
        private native long native_getStartTime(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        @Override
        public boolean hasJoinUrl() {
            return native_hasJoinUrl(this.nativeRef);
        }
        private native boolean native_hasJoinUrl(long _nativeRef);

        @Override
        public boolean isDeviceContact(int i) {
            return native_isDeviceContact(this.nativeRef, i);
        }
        private native boolean native_isDeviceContact(long _nativeRef, int i);

        @Override
        public boolean isRecurringMeeting() {
            return native_isRecurringMeeting(this.nativeRef);
        }
        private native boolean native_isRecurringMeeting(long _nativeRef);

        @Override
        public void setAlertTime(Object arg) {
            // arg travels as a plain Object, so native code receives whatever runtime type the
            // caller passed.
            native_setAlertTime(this.nativeRef, arg);
        }
        private native void native_setAlertTime(long _nativeRef, Object arg);

        @Override
        public void setColor(String text) {
            native_setColor(this.nativeRef, text);
        }
        private native void native_setColor(long _nativeRef, String text);

        @Override
        public void setEndTime(long endTime) {
            // Start and end are set by separate native calls, and Java checks neither against the
            // other, so they may be set in either order.
            native_setEndTime(this.nativeRef, endTime);
        }
        private native void native_setEndTime(long _nativeRef, long endTime);

        @Override
        public void setEventIdentifier(String text) {
            native_setEventIdentifier(this.nativeRef, text);
        }
        private native void native_setEventIdentifier(long _nativeRef, String text);

        @Override
        public void setEventInstanceIdentifier(String text) {
            native_setEventInstanceIdentifier(this.nativeRef, text);
        }
        private native void native_setEventInstanceIdentifier(long _nativeRef, String text);

        @Override
        public void setHasMultiAttendees(boolean hasMultiAttendees) {
            native_setHasMultiAttendees(this.nativeRef, hasMultiAttendees);
        }
        private native void native_setHasMultiAttendees(long _nativeRef, boolean hasMultiAttendees);

        @Override
        public void setIsAllDay(boolean isAllDay) {
            native_setIsAllDay(this.nativeRef, isAllDay);
        }
        private native void native_setIsAllDay(long _nativeRef, boolean isAllDay);

        @Override
        public void setIsCurrentUserOrganizer(boolean isEventOrganizer) {
            native_setIsCurrentUserOrganizer(this.nativeRef, isEventOrganizer);
        }
        private native void native_setIsCurrentUserOrganizer(long _nativeRef, boolean isEventOrganizer);

        @Override
        public void setIsRepeated(boolean isRepeat) {
            native_setIsRepeated(this.nativeRef, isRepeat);
        }
        private native void native_setIsRepeated(long _nativeRef, boolean isRepeat);

        @Override
        public void setIsUserAcceptedEvent(boolean isUserAcceptedEvent) {
            native_setIsUserAcceptedEvent(this.nativeRef, isUserAcceptedEvent);
        }
        private native void native_setIsUserAcceptedEvent(long _nativeRef, boolean isUserAcceptedEvent);

        @Override
        public void setLocation(String text) {
            native_setLocation(this.nativeRef, text);
        }
        private native void native_setLocation(long _nativeRef, String text);

        @Override
        public void setNotes(String text) {
            native_setNotes(this.nativeRef, text);
        }
        private native void native_setNotes(long _nativeRef, String text);

        @Override
        public void setOrganizer(Object organizer) {
            native_setOrganizer(this.nativeRef, organizer);
        }
        private native void native_setOrganizer(long _nativeRef, Object organizer);

        @Override
        public void setReplyEmails(ArrayList<String> replyEmails) {
            native_setReplyEmails(this.nativeRef, replyEmails);
        }
        private native void native_setReplyEmails(long _nativeRef, ArrayList<String> replyEmails);

        @Override
        public void setStartTime(long startTime) {
            native_setStartTime(this.nativeRef, startTime);
        }
        private native void native_setStartTime(long _nativeRef, long startTime);

        @Override
        public void setTitle(String text) {
            native_setTitle(this.nativeRef, text);
        }
        private native void native_setTitle(long _nativeRef, String text);

        @Override
        public ECalendarProviderId getCalendarProvider() {
            // Returns the ECalendarProviderId produced in native code; Java supplies no default.
            return native_getCalendarProvider(this.nativeRef);
        }
        private native ECalendarProviderId native_getCalendarProvider(long _nativeRef);

        @Override
        public Object getEventType() {
            return native_getEventType(this.nativeRef);
        }
        private native Object native_getEventType(long _nativeRef);

        @Override
        public boolean isAllDay() {
            // Calls a different native method from native_getIsAllDay above.
            return native_isAllDay(this.nativeRef);
        }
        private native boolean native_isAllDay(long _nativeRef);

        @Override
        public boolean isCurrentUserOrganizer() {
            return native_isCurrentUserOrganizer(this.nativeRef);
        }
        private native boolean native_isCurrentUserOrganizer(long _nativeRef);

        @Override
        public boolean isOtherBrandMeeting() {
            return native_isOtherBrandMeeting(this.nativeRef);
        }
        private native boolean native_isOtherBrandMeeting(long _nativeRef);

        @Override
        public boolean isRepeated() {
            return native_isRepeated(this.nativeRef);
        }
        private native boolean native_isRepeated(long _nativeRef);

        @Override
        public String getNotes() {
            return native_getNotes(this.nativeRef);
        }
        private native String native_getNotes(long _nativeRef);

        @Override
        public String getOrganizer() {
            return native_getOrganizer(this.nativeRef);
        }
        private native String native_getOrganizer(long _nativeRef);

        /**
         * Static and needs no instance, so it can run before any proxy exists; the outer
         * createEvent delegates here.
         */
        public static native IJoinNowEvent createEvent();
    }
}
