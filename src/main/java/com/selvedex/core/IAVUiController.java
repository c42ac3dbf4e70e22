package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IAVUiController interface to be used by 'UI'
 */
public abstract class IAVUiController {
    /**
     * Start meeting as 1v1.
     * @param _conversationId long
     * @param _callback IStartMeetingCallback
     */
    public abstract void start1v1Meeting(long _conversationId, IStartMeetingCallback _callback);

    /**
     * Start group meeting
     * @param _groupMeeting ArrayList<Long>
     * @param _callback IStartMeetingCallback
     */
    public abstract void startGroupMeeting(ArrayList<Long> _groupMeeting, IStartMeetingCallback _callback);

    /**
     * Start meeting
     * @param _callback IStartMeetingCallback
     */
    public abstract void startMeeting(IStartMeetingCallback _callback);

    /**
     * enter presentation
     * @param _callback IPresentationCallback
     */
    public abstract void presentation(IPresentationCallback _callback);

    /**
     * Join a meeting in a conversation with the specified meeting id.
     * @param _meetingId String
     * @param _conversationId long
     * @param _callback IJoinMeetingCallback
     */
    public abstract void joinMeetingInConversation(String _meetingId, long _conversationId, IJoinMeetingCallback _callback);

    /**
     * Join a meeting with the specified meeting id.
     * @param _meetingId String
     * @param _password String
     * @param _callback IJoinMeetingCallback
     */
    public abstract void joinMeeting(String _meetingId, String _password, IJoinMeetingCallback _callback);

    /**
     * Join a meeting with the specified option
     * @param _options Meeting options
     * @param _callback Callback
     */
    public abstract void joinMeetingWithOptions(XJoinMeetingOptions _options, IJoinMeetingCallback _callback);

    /**
     * End group meeting.
     * @param _groupId String
     */
    public abstract void endMeeting(String _groupId);

    /**
     * Schedule meeting
     * @param _settings MeetingSettingsModel
     * @param _callback IScheduleMeetingCallback
     */
    public abstract void scheduleMeeting(MeetingSettingsModel _settings, IScheduleMeetingCallback _callback);

    /**
     * Update rcv meeting
     * @param _meetingItem IMeetingItemWrapper
     * @param _settings MeetingSettingsModel
     * @param _callback IUpdateMeetingCallback
     */
    public abstract void updateMeeting(IMeetingItemWrapper _meetingItem,
                              MeetingSettingsModel _settings,
                              IUpdateMeetingCallback _callback);

    /**
     * get current meeting info
     * @param _entranceType EMeetingType
     * @param _source String
     * @param _extra String
     * @param _callback IGetStartMeetingInfoCallback
     *
     */
    public abstract void getStartMeetingInfo(EMeetingType _entranceType, String _source, String _extra,
                                             IGetStartMeetingInfoCallback _callback);

    /**
     * Get all active meeting IDs
     * @return ArrayList<String>
     */
    public abstract ArrayList<String> getActiveMeetingIds();

    /**
     * Is an active meeting in progress
     * @return boolean
     */
    public abstract boolean isActiveMeetingInProgress();

    /**
     * Is the link RCV link
     * @param _src String
     * @return boolean
     * true
     * false
     */
    public abstract boolean isRcvLink(String _src);
    /**
     * Is the link RC internal meeting link
     * @param _src String
     * @return boolean
     * true
     * false
     */
    public abstract boolean isRcMeetingLink(String _src);

    /**
     * Get RC meeting id from url
     * @param _src String
     * @return String
     */
    public abstract String getMeetingIdFromLink(String _src);

    /**
     * Get meeting type name
     * @param _meetingId String
     * @return String
     */
    public abstract String getMeetingTypeName(String _meetingId);

    /**
     * Get RC meeting password from url
     * @param _src String
     * @return String
     */
    public abstract String getMeetingPasswordFromLink(String _src);

    /**
     * Get meeting token from url
     * @param _src String
     * @return String
     */
    public abstract String getMeetingTokenFromLink(String _src);

    /**
     * Is active meeting video mute
     * @return boolean
     * true : video mute
     * false: video un mute
     */
    public abstract boolean isVideoMute();

    /**
     * Is active meeting audio mute
     * @return boolean
     * true : audio mute
     * false: audio un mute
     */
    public abstract boolean isAudioMute();

    /**
     * Set active meeting video mute
     * @param _mute boolean
     */
    public abstract void setVideoMute(boolean _mute);

    /**
     * Set active meeting audio mute
     * @param _mute boolean
     */
    public abstract void setAudioMute(boolean _mute);

    /**
     * Query caller id from person id
     * @param _personId
     * @param _callback
     */
    public abstract void queryCallerByPersonId(long _personId, IQueryCallerCallback _callback);

    /**
     * Cancel scheduled meeting
     * @param _meetingId String
     * @param _callback Callback
     */
    public abstract void cancelMeeting(String _meetingId, ICancelMeetingCallback _callback);

    /**
     * Get meeting type
     * @param _meetingId String
     * @param _callback Callback
     */
    public abstract void getMeetingTypeByMeetingId(String _meetingId, IGetMeetingTypeByMeetingIdCallback _callback);

    /**
     * Query meeting id history
     * @param _limit Query limited
     * @return ArrayList<MeetingIdHistoryRecord>
     */
    public abstract ArrayList<MeetingIdHistoryRecord> queryMeetingIdHistory(int _limit);

    /**
     * Update meeting history
     * @param _meetingId Meeting id
     * @param _title Meeting title
     */
    public abstract boolean updateMeetingIdHistory(String _meetingId, String _title);

    /**
     * Delete meeting history
     * @param _meetingId Meeting id
     */
    public abstract boolean deleteMeetingIdHistory(String _meetingId);

    /**
     * Clear meeting history
     */
    public abstract boolean clearMeetingIdHistory();

    /**
     * Get zoom meeting notes
     * @param _meetingId
     */
    public abstract String getZoomMeetingNotes(String _meetingId);

    /**
     * Get universal link
     */
    public abstract String convertToEmbeddedUniversalLink(String _url, boolean _emdded);

    /**
     * Enter meeting
     */
    public abstract void enterMeeting();

    /**
     * Exit meeting
     */
    public abstract void exitMeeting();

    /**
     * Query dial-in info
     * @param _meetingId Meeting ID
     * @param _handler Query handler
     */
    public abstract void queryIxvaLorInfo(String _meetingId, IQueryIxvaLorInfoCallback _handler);

    /**
     * Hold meeting
     */
    public abstract void hold();

    /**
     * Unhold meeting
     */
    public abstract void unhold();

    /**
     * Notify current status changed
     */
    public abstract void onAppStatusChanged(ERcvAppStatus _status);

    /**
     * Interrupt meeting
     */
    public abstract void interruptMeeting();

    /**
     * Leave meeting action
     */
    public abstract void leaveMeetingAction();

    /**
     * Set silent mode
     * @param _enable boolean
     */
    public abstract void setSilent(boolean _enable);

    /**
     * Implementation used when the controller object lives on the native side. It holds only a
     * handle and forwards every call, passing that handle first so the native code can find the
     * object this proxy stands for. It keeps no meeting state of its own.
     */
    private static final class CppProxy extends IAVUiController
    {
        /**
         * Handle to the native object. It is set once in the constructor and is nonzero for every
         * instance that exists, because the constructor throws on zero.
         */
        private final long nativeRef;
        /**
         * Guards release of the native object. Both the explicit destroy call and finalization go
         * through this flag, so the handle is freed at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so only this class, or native code through JNI, can wrap a
         * handle.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle refers to no native object. Failing here means no proxy exists that
            // would pass zero to every later native call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object behind the handle. It must receive the same handle the proxy
         * was built with.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Frees the native object. It may be called more than once and from several threads, but
         * only the first caller that flips the flag reaches nativeDestroy.
         */
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value and stores true in one atomic step, so of two racing
            // callers exactly one sees false. A separate read and write could let both see false
            // and free the handle twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback for proxies that are never destroyed explicitly: when the garbage collector
         * finalizes the proxy, the native object is released too. If destroy already ran, the flag
         * turns this into a no-op.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            // Keeps the superclass finalizer in the chain after the native release.
            super.finalize();
        }
        /**
         * Returns nothing, so the outcome reaches the caller only through _callback, which is
         * handed to the native side as given.
         */
        @Override
        public void start1v1Meeting(long _conversationId, IStartMeetingCallback _callback)
        {
            native_start1v1Meeting(this.nativeRef, _conversationId, _callback);
        }
        private native void native_start1v1Meeting(long nativeRef, long _conversationId, IStartMeetingCallback _callback);

        /**
         * No check for an empty list, null entries or duplicate ids is made in Java; the list is
         * passed across as given.
         */
        @Override
        public void startGroupMeeting(ArrayList<Long> _groupMeeting, IStartMeetingCallback _callback)
        {
            native_startGroupMeeting(this.nativeRef, _groupMeeting, _callback);
        }
        private native void native_startGroupMeeting(long nativeRef, ArrayList<Long> _groupMeeting, IStartMeetingCallback _callback);

        @Override
        public void startMeeting(IStartMeetingCallback _callback)
        {
            native_startMeeting(this.nativeRef, _callback);
        }
        private native void native_startMeeting(long nativeRef, IStartMeetingCallback _callback);

        @Override
        public void presentation(IPresentationCallback _callback)
        {
            native_presentation(this.nativeRef, _callback);
        }
        private native void native_presentation(long nativeRef, IPresentationCallback _callback);

        @Override
        public void joinMeetingInConversation(String _meetingId, long _conversationId, IJoinMeetingCallback _callback)
        {
            native_joinMeetingInConversation(this.nativeRef, _meetingId, _conversationId, _callback);
        }
        private native void native_joinMeetingInConversation(long nativeRef, String _meetingId, long _conversationId, IJoinMeetingCallback _callback);

        /**
         * Meeting id and password are passed through unchanged, with no Java-side check for null
         * or empty values.
         */
        @Override
        public void joinMeeting(String _meetingId, String _password, IJoinMeetingCallback _callback)
        {
            native_joinMeeting(this.nativeRef, _meetingId, _password, _callback);
        }
        private native void native_joinMeeting(long nativeRef, String _meetingId, String _password, IJoinMeetingCallback _callback);

        /**
         * The options object is forwarded as is; nothing in it is read or validated here.
         */
        @Override
        public void joinMeetingWithOptions(XJoinMeetingOptions _options, IJoinMeetingCallback _callback)
        {
            native_joinMeetingWithOptions(this.nativeRef, _options, _callback);
        }
        private native void native_joinMeetingWithOptions(long nativeRef, XJoinMeetingOptions _options, IJoinMeetingCallback _callback);

        @Override
        public void endMeeting(String _groupId)
        {
            native_endMeeting(this.nativeRef, _groupId);
        }
        private native void native_endMeeting(long nativeRef, String _groupId);

        @Override
        public void scheduleMeeting(MeetingSettingsModel _settings, IScheduleMeetingCallback _callback)
        {
            native_scheduleMeeting(this.nativeRef, _settings, _callback);
        }
        private native void native_scheduleMeeting(long nativeRef, MeetingSettingsModel _settings, IScheduleMeetingCallback _callback);

        @Override
        public void updateMeeting(IMeetingItemWrapper _meetingItem, MeetingSettingsModel _settings, IUpdateMeetingCallback _callback)
        {
            native_updateMeeting(this.nativeRef, _meetingItem, _settings, _callback);
        }
        private native void native_updateMeeting(long nativeRef, IMeetingItemWrapper _meetingItem, MeetingSettingsModel _settings, IUpdateMeetingCallback _callback);

        /**
         * Entrance type, source and extra strings go to the native call unchanged, and the result
         * arrives only through _callback.
         */
        @Override
        public void getStartMeetingInfo(EMeetingType _entranceType, String _source, String _extra, IGetStartMeetingInfoCallback _callback)
        {
            native_getStartMeetingInfo(this.nativeRef, _entranceType, _source, _extra, _callback);
        }
        private native void native_getStartMeetingInfo(long nativeRef, EMeetingType _entranceType, String _source, String _extra, IGetStartMeetingInfoCallback _callback);

        /**
         * A new result comes from the native call on every invocation; this proxy caches nothing
         * between calls.
         */
        @Override
        public ArrayList<String> getActiveMeetingIds()
        {
            return native_getActiveMeetingIds(this.nativeRef);
        }
        private native ArrayList<String> native_getActiveMeetingIds(long nativeRef);

        @Override
        public boolean isActiveMeetingInProgress()
        {
            return native_isActiveMeetingInProgress(this.nativeRef);
        }
        private native boolean native_isActiveMeetingInProgress(long nativeRef);

        /**
         * All link checks and link parsing below run in the native call. This proxy does no string
         * handling of its own, so a null or malformed _src reaches the native side untouched.
         */
        @Override
        public boolean isRcvLink(String _src)
        {
            return native_isRcvLink(this.nativeRef, _src);
        }
        private native boolean native_isRcvLink(long nativeRef, String _src);

        @Override
        public boolean isRcMeetingLink(String _src)
        {
            return native_isRcMeetingLink(this.nativeRef, _src);
        }
        private native boolean native_isRcMeetingLink(long nativeRef, String _src);

        @Override
        public String getMeetingIdFromLink(String _src)
        {
            return native_getMeetingIdFromLink(this.nativeRef, _src);
        }
        private native String native_getMeetingIdFromLink(long nativeRef, String _src);

        @Override
        public String getMeetingTypeName(String _meetingId)
        {
            return native_getMeetingTypeName(this.nativeRef, _meetingId);
        }
        private native String native_getMeetingTypeName(long nativeRef, String _meetingId);

        @Override
        public String getMeetingPasswordFromLink(String _src)
        {
            return native_getMeetingPasswordFromLink(this.nativeRef, _src);
        }
        private native String native_getMeetingPasswordFromLink(long nativeRef, String _src);

        @Override
        public String getMeetingTokenFromLink(String _src)
        {
            return native_getMeetingTokenFromLink(this.nativeRef, _src);
        }
        private native String native_getMeetingTokenFromLink(long nativeRef, String _src);

        /**
         * The mute getters read the state from the native side each time, and the setters below
         * keep no Java-side copy. A getter called right after a setter therefore shows whatever
         * the native side reports.
         */
        @Override
        public boolean isVideoMute()
        {
            return native_isVideoMute(this.nativeRef);
        }
        private native boolean native_isVideoMute(long nativeRef);

        @Override
        public boolean isAudioMute()
        {
            return native_isAudioMute(this.nativeRef);
        }
        private native boolean native_isAudioMute(long nativeRef);

        @Override
        public void setVideoMute(boolean _mute)
        {
            native_setVideoMute(this.nativeRef, _mute);
        }
        private native void native_setVideoMute(long nativeRef, boolean _mute);

        @Override
        public void setAudioMute(boolean _mute)
        {
            native_setAudioMute(this.nativeRef, _mute);
        }
        private native void native_setAudioMute(long nativeRef, boolean _mute);

        @Override
        public void queryCallerByPersonId(long _personId, IQueryCallerCallback _callback)
        {
            native_queryCallerByPersonId(this.nativeRef, _personId, _callback);
        }
        private native void native_queryCallerByPersonId(long nativeRef, long _personId, IQueryCallerCallback _callback);

        @Override
        public void cancelMeeting(String _meetingId, ICancelMeetingCallback _callback)
        {
            native_cancelMeeting(this.nativeRef, _meetingId, _callback);
        }
        private native void native_cancelMeeting(long nativeRef, String _meetingId, ICancelMeetingCallback _callback);

        @Override
        public void getMeetingTypeByMeetingId(String _meetingId, IGetMeetingTypeByMeetingIdCallback _callback)
        {
            native_getMeetingTypeByMeetingId(this.nativeRef, _meetingId, _callback);
        }
        private native void native_getMeetingTypeByMeetingId(long nativeRef, String _meetingId, IGetMeetingTypeByMeetingIdCallback _callback);

        /**
         * _limit is forwarded unchanged; zero or negative values are not rejected here.
         */
        @Override
        public ArrayList<MeetingIdHistoryRecord> queryMeetingIdHistory(int _limit)
        {
            return native_queryMeetingIdHistory(this.nativeRef, _limit);
        }
        private native ArrayList<MeetingIdHistoryRecord> native_queryMeetingIdHistory(long nativeRef, int _limit);

        /**
         * The boolean result comes straight from the native call, and Java adds no check of its
         * own.
         */
        @Override
        public boolean updateMeetingIdHistory(String _meetingId, String _title)
        {
            return native_updateMeetingIdHistory(this.nativeRef, _meetingId, _title);
        }
        private native boolean native_updateMeetingIdHistory(long nativeRef, String _meetingId, String _title);

        @Override
        public boolean deleteMeetingIdHistory(String _meetingId)
        {
            return native_deleteMeetingIdHistory(this.nativeRef, _meetingId);
        }
        private native boolean native_deleteMeetingIdHistory(long nativeRef, String _meetingId);

        @Override
        public boolean clearMeetingIdHistory()
        {
            return native_clearMeetingIdHistory(this.nativeRef);
        }
        private native boolean native_clearMeetingIdHistory(long nativeRef);

        @Override
        public String getZoomMeetingNotes(String _meetingId)
        {
            return native_getZoomMeetingNotes(this.nativeRef, _meetingId);
        }
        private native String native_getZoomMeetingNotes(long nativeRef, String _meetingId);

        /**
         * _emdded is passed through unchanged as the flag for the native conversion.
         */
        @Override
        public String convertToEmbeddedUniversalLink(String _url, boolean _emdded)
        {
            return native_convertToEmbeddedUniversalLink(this.nativeRef, _url, _emdded);
        }
        private native String native_convertToEmbeddedUniversalLink(long nativeRef, String _url, boolean _emdded);

        @Override
        public void enterMeeting()
        {
            native_enterMeeting(this.nativeRef);
        }
        private native void native_enterMeeting(long nativeRef);

        @Override
        public void exitMeeting()
        {
            native_exitMeeting(this.nativeRef);
        }
        private native void native_exitMeeting(long nativeRef);

        @Override
        public void queryIxvaLorInfo(String _meetingId, IQueryIxvaLorInfoCallback _handler)
        {
            native_queryIxvaLorInfo(this.nativeRef, _meetingId, _handler);
        }
        private native void native_queryIxvaLorInfo(long nativeRef, String _meetingId, IQueryIxvaLorInfoCallback _handler);

        /**
         * Hold and unhold each make exactly one native call. Java does not track whether the
         * meeting is held, so calling hold twice sends two calls.
         */
        @Override
        public void hold()
        {
            native_hold(this.nativeRef);
        }
        private native void native_hold(long nativeRef);

        @Override
        public void unhold()
        {
            native_unhold(this.nativeRef);
        }
        private native void native_unhold(long nativeRef);

        /**
         * _status is forwarded as given, so every status change the app reports reaches the native
         * side.
         */
        @Override
        public void onAppStatusChanged(ERcvAppStatus _status)
        {
            native_onAppStatusChanged(this.nativeRef, _status);
        }
        private native void native_onAppStatusChanged(long nativeRef, ERcvAppStatus _status);

        @Override
        public void interruptMeeting()
        {
            native_interruptMeeting(this.nativeRef);
        }
        private native void native_interruptMeeting(long nativeRef);

        @Override
        public void leaveMeetingAction()
        {
            native_leaveMeetingAction(this.nativeRef);
        }
        private native void native_leaveMeetingAction(long nativeRef);

        @Override
        public void setSilent(boolean _enable)
        {
            native_setSilent(this.nativeRef, _enable);
        }
        private native void native_setSilent(long nativeRef, boolean _enable);
    }
}
