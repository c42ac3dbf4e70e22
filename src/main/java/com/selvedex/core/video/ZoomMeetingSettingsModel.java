/*
 * Wraps a native meeting-settings object so that Java code can read and change its scheduling
 * fields: start time, time zone, duration, audio option, password, name, and the login, PMI,
 * video, audio and join-before-host flags. The static factory hands the settings id to native
 * code, which returns a CppProxy holding a native handle. Each abstract accessor is implemented in
 * CppProxy by passing that handle to a matching private native method, so the values live on the
 * native side and the Java object keeps only the handle. The native object is released once,
 * through _djinni_private_destroy, either by a direct call or from finalize.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

/** Zoom meeting settings model. */
public abstract class ZoomMeetingSettingsModel {
    /**
     * Create a settings model from settings id.
     */
    public static ZoomMeetingSettingsModel createZoomMeetingSettingsModel(String settingsId) {
        // The whole result comes from native code; the settings id is passed through unchanged,
        // and the Java side does not check it.
        return CppProxy.createZoomMeetingSettingsModel(settingsId);
    }

    /** Get meeting settings owner object */
    public abstract ZoomMeetingSettingsOwner getOwner();

    /** Set meeting settings owner object */
    public abstract void setOwner(ZoomMeetingSettingsOwner owner);

    /** Start time of meeting when schedule. */
    public abstract String startTime();

    /** Set start time of meeting when schedule. */
    public abstract void setStartTime(String startTime);

    /** Meeting time zone identifier */
    public abstract String timeZoneIdentifier();

    /** Set meeting time zone identifier */
    public abstract void setTimeZoneIdentifier(String timeZoneIdentifier);

    /** Meeting duration */
    public abstract long duration();

    /** Set meeting duration */
    public abstract void setDuration(long duration);

    /** Meeting audio option */
    public abstract EAudioOptions audioOptions();

    /** Meeting audio option as string */
    public abstract String audioOptionsStr();

    /** Set meeting audio option */
    public abstract void setAudioOptions(EAudioOptions options);

    /** Meeting password when schedule */
    public abstract String meetingPassword();

    /** Set meeting password when schedule */
    public abstract void setMeetingPassword(String password);

    /** Meeting name when schedule */
    public abstract String meetingName();

    /** Set meeting name when schedule */
    public abstract void setMeetingName(String meetingName);

    /** Get enforce login when schedule */
    public abstract boolean getEnforceLogin();

    /** Set enforce login when schedule */
    public abstract void setEnforceLogin(boolean enforceLogin);

    /** Get use PMI when schedule */
    public abstract boolean getUsePMI();

    /** Set use PMI when schedule */
    public abstract void setUsePMI(boolean usePMI);

    /** Meeting  host video on */
    public abstract boolean hostVideoOn();

    /** Set meeting  host video on */
    public abstract void setHostVideoOn(boolean hostVideoOn);

    /** Meeting attendee audio on */
    public abstract boolean attendeeAudioOn();

    /** Set meeting  attendee audio on */
    public abstract void setAttendeeAudioOn(boolean attendeeAudioOn);

    /** Meeting  attendee video on */
    public abstract boolean attendeeVideoOn();

    /** Set meeting  attendee video on */
    public abstract void setAttendeeVideoOn(boolean attendeeVideoOn);

    /** Meeting allow join before the host join */
    public abstract boolean allowJoinBeforeHost();

    /** Set meeting allow join before the host join */
    public abstract void setAllowJoinBeforeHost(boolean allowJoinBeforeHost);

    /**
     * The only concrete subclass here. Its constructor is private, so outside this class an
     * instance can come only from native code, which can call private constructors through JNI, as
     * the native factory below does.
     */
    private static final class CppProxy extends ZoomMeetingSettingsModel
    {
        /**
         * Handle to the native object. It is passed as the first argument to every native accessor
         * and to nativeDestroy, and it cannot change after construction.
         */
        private final long nativeRef;
        /**
         * Records whether the native object has been released, so that the explicit call and the
         * finalizer cannot both release it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so every object that is built holds a
            // nonzero handle for its native calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object behind the given handle. Only _djinni_private_destroy calls
         * it, and only once.
         */
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet is atomic, so exactly one caller sees false and calls nativeDestroy. For
            // example, a direct call and a later finalize: the first gets false and releases, the
            // second gets true and skips.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Run by the garbage collector if nobody released the native object first. When it was
         * already released, the flag makes this a no-op before the superclass finalizer runs.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Native factory that the public static createZoomMeetingSettingsModel delegates to. It
         * returns the model that wraps the new native object.
         */
        public static native ZoomMeetingSettingsModel createZoomMeetingSettingsModel(String settingsId);

        @Override
        public ZoomMeetingSettingsOwner getOwner()
        {
            // Nothing is cached in Java. Each getter crosses into native code, so two reads return
            // whatever the native object holds at that moment.
            return native_getOwner(this.nativeRef);
        }
        private native ZoomMeetingSettingsOwner native_getOwner(long _nativeRef);

        @Override
        public void setOwner(ZoomMeetingSettingsOwner owner)
        {
            // The owner object is passed to the native side as it is. getOwner later returns what
            // the native side gives back.
            native_setOwner(this.nativeRef, owner);
        }
        private native void native_setOwner(long _nativeRef, ZoomMeetingSettingsOwner owner);

        @Override
        public String startTime()
        {
            return native_startTime(this.nativeRef);
        }
        private native String native_startTime(long _nativeRef);

        @Override
        public void setStartTime(String startTime)
        {
            native_setStartTime(this.nativeRef, startTime);
        }
        private native void native_setStartTime(long _nativeRef, String startTime);

        @Override
        public String timeZoneIdentifier()
        {
            return native_timeZoneIdentifier(this.nativeRef);
        }
        private native String native_timeZoneIdentifier(long _nativeRef);

        @Override
        public void setTimeZoneIdentifier(String timeZoneIdentifier)
        {
            native_setTimeZoneIdentifier(this.nativeRef, timeZoneIdentifier);
        }
        private native void native_setTimeZoneIdentifier(long _nativeRef, String timeZoneIdentifier);

        @Override
        public long duration()
        {
            // The value is a long taken straight from native code. The Java side adds no range
            // checks or unit conversion.
            return native_duration(this.nativeRef);
        }
        private native long native_duration(long _nativeRef);

        @Override
        public void setDuration(long duration)
        {
            native_setDuration(this.nativeRef, duration);
        }
        private native void native_setDuration(long _nativeRef, long duration);

        @Override
        public EAudioOptions audioOptions()
        {
            // The enum value is built by the native side, not mapped in Java.
            return native_audioOptions(this.nativeRef);
        }
        private native EAudioOptions native_audioOptions(long _nativeRef);

        @Override
        public String audioOptionsStr()
        {
            // The string form comes from its own native call. Java does not derive it from
            // audioOptions(), so it matches that value only as far as the native side keeps them
            // consistent.
            return native_audioOptionsStr(this.nativeRef);
        }
        private native String native_audioOptionsStr(long _nativeRef);

        @Override
        public void setAudioOptions(EAudioOptions options)
        {
            // Setters return nothing, so the Java caller gets no signal here about whether the
            // native side accepted the value.
            native_setAudioOptions(this.nativeRef, options);
        }
        private native void native_setAudioOptions(long _nativeRef, EAudioOptions options);

        @Override
        public String meetingPassword()
        {
            // The password goes across as a plain String in both directions, with no processing on
            // the Java side.
            return native_meetingPassword(this.nativeRef);
        }
        private native String native_meetingPassword(long _nativeRef);

        @Override
        public void setMeetingPassword(String password)
        {
            native_setMeetingPassword(this.nativeRef, password);
        }
        private native void native_setMeetingPassword(long _nativeRef, String password);

        @Override
        public String meetingName()
        {
            return native_meetingName(this.nativeRef);
        }
        private native String native_meetingName(long _nativeRef);

        @Override
        public void setMeetingName(String meetingName)
        {
            native_setMeetingName(this.nativeRef, meetingName);
        }
        private native void native_setMeetingName(long _nativeRef, String meetingName);

        @Override
        public boolean getEnforceLogin()
        {
            // The boolean flags all follow the same pattern: a getter and a setter that each make
            // one native call on the same handle.
            return native_getEnforceLogin(this.nativeRef);
        }
        private native boolean native_getEnforceLogin(long _nativeRef);

        @Override
        public void setEnforceLogin(boolean enforceLogin)
        {
            native_setEnforceLogin(this.nativeRef, enforceLogin);
        }
        private native void native_setEnforceLogin(long _nativeRef, boolean enforceLogin);

        @Override
        public boolean getUsePMI()
        {
            return native_getUsePMI(this.nativeRef);
        }
        private native boolean native_getUsePMI(long _nativeRef);

        @Override
        public void setUsePMI(boolean usePMI)
        {
            // Only stores the flag natively. Any effect on scheduling depends on the native side
            // reading it later.
            native_setUsePMI(this.nativeRef, usePMI);
        }
        private native void native_setUsePMI(long _nativeRef, boolean usePMI);

        @Override
        public boolean hostVideoOn()
        {
            return native_hostVideoOn(this.nativeRef);
        }
        private native boolean native_hostVideoOn(long _nativeRef);

        @Override
        public void setHostVideoOn(boolean hostVideoOn)
        {
            native_setHostVideoOn(this.nativeRef, hostVideoOn);
        }
        private native void native_setHostVideoOn(long _nativeRef, boolean hostVideoOn);

        @Override
        public boolean attendeeAudioOn()
        {
            return native_attendeeAudioOn(this.nativeRef);
        }
        private native boolean native_attendeeAudioOn(long _nativeRef);

        @Override
        public void setAttendeeAudioOn(boolean attendeeAudioOn)
        {
            native_setAttendeeAudioOn(this.nativeRef, attendeeAudioOn);
        }
        private native void native_setAttendeeAudioOn(long _nativeRef, boolean attendeeAudioOn);

        @Override
        public boolean attendeeVideoOn()
        {
            return native_attendeeVideoOn(this.nativeRef);
        }
        private native boolean native_attendeeVideoOn(long _nativeRef);

        @Override
        public void setAttendeeVideoOn(boolean attendeeVideoOn)
        {
            native_setAttendeeVideoOn(this.nativeRef, attendeeVideoOn);
        }
        private native void native_setAttendeeVideoOn(long _nativeRef, boolean attendeeVideoOn);

        @Override
        public boolean allowJoinBeforeHost()
        {
            // Like the other flags, this value is read fresh from native code on every call.
            return native_allowJoinBeforeHost(this.nativeRef);
        }
        private native boolean native_allowJoinBeforeHost(long _nativeRef);

        @Override
        public void setAllowJoinBeforeHost(boolean allowJoinBeforeHost)
        {
            // Last setter in the proxy. Like the others, it forwards the handle and the new value
            // and nothing else.
            native_setAllowJoinBeforeHost(this.nativeRef, allowJoinBeforeHost);
        }
        private native void native_setAllowJoinBeforeHost(long _nativeRef, boolean allowJoinBeforeHost);
    }
}
