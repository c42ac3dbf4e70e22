/*
 * VoIP call controller. Its nested CppProxy forwards each call, with its stored native handle, to
 * a private native method. The calls cover SIP provision handling, several ways to start a call,
 * ending two-leg calls, building call parameters, and recording and querying calls. Call-starting
 * methods and the status query return void and take a callback or delegate, so their outcome
 * reaches the caller through that object. The provision getters and createCallParameter return
 * their data directly. The two-leg flow pairs tryMakeTwoLegValdaRixCall with
 * endTwoLegValdaRixCall, which both take an IMakeTwoLegCallDelegate.
 */
package com.selvedex.core;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * VoIP call UI controller entry point.
 */
public abstract class IVoIPCallUiController {
    /**
     * Set the voip device token
     */
    public abstract void setVoipDeviceToken(String token);

    /**
     * Get sip provision for voip call
     */
    public abstract String getSipProvision();

    /**
     * Get audio config
     */
    public abstract String getAudioConfig();

    /**
     * Check sip provision validation
     */
    public abstract boolean isSipProvisionValid();

    /**
     * Request sip provision
     */
    public abstract void requestSipProvision();

    /**
     * Clear sip provision
     */
    public abstract void clearSipProvision();

    /**
     * Make call
     */
    public abstract void tryMakeCall(ECallType callType, String phoneNumber, String entityId, HashMap<String,String> parameters, IMakeCallCallback callback);

    public abstract void tryMakeVoipCall(ECallType callType, String phoneNumber, String entityId, HashMap<String,String> parameters, IMakeCallCallback callback);

    public abstract void tryMakeCallFromDialPad(ECallType callType, String phoneNumber, IMakeCallCallback callback);

    /**
     * Make call by one leg valdarix
     */
    public abstract void tryMakeOneLegValdaRixCall(String number, IMakeValdarixCallDelegate delegate);

    /**
     * Make call by two legs valdarix
     */
    public abstract void tryMakeTwoLegValdaRixCall(String number, IMakeTwoLegCallDelegate delegate);

    /**
     * End two legs valdarix call
     */
    public abstract void endTwoLegValdaRixCall(IMakeTwoLegCallDelegate delegate);

    /**
     * Create the mobile voip call parameters
     */
    public abstract HashMap<String,String> createCallParameter(String cdrId, String sessionId, ECallType callType);

    /**
     * Create the access code dial in pattern
     */
    public abstract String accessCodeIxvaLorPattern(String accessCode);

    /**
     * Check if need shows the incoming UI
     */
    public abstract boolean shouldShowIncomingCall(String callId);

    public abstract String getMobileAssetsFilePath();

    public abstract void recordEndedCall(String callId, String fromNumber, String toNumber);

    /**
     * Query the call status by telephony session id
     */
    public abstract void queryCallStatusByTelephonySessionId(String telephonySessionId, String callerId, IQueryCallStatusCallback callback);

    public abstract long getIncomingCallRingingTime();

    /**
     * Every override is a direct pass-through. Renaming a native counterpart or changing its
     * parameters needs the same change on the native side, since JNI binds by name and parameter
     * list.
     */
    private static final class CppProxy extends IVoIPCallUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means every native call below receives a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // One-shot release: the first caller to flip the flag frees the native object, and any
            // later caller does nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setVoipDeviceToken(String token)
        {
            // The token is passed as it is; Java makes no null or empty check.
            native_setVoipDeviceToken(this.nativeRef, token);
        }
        private native void native_setVoipDeviceToken(long _nativeRef, String token);

        @Override
        public String getSipProvision()
        {
            // The provision comes back as a single String with no conversion in Java.
            return native_getSipProvision(this.nativeRef);
        }
        private native String native_getSipProvision(long _nativeRef);

        @Override
        public String getAudioConfig()
        {
            return native_getAudioConfig(this.nativeRef);
        }
        private native String native_getAudioConfig(long _nativeRef);

        @Override
        public boolean isSipProvisionValid()
        {
            // Only a boolean comes back; reading the provision itself takes a separate
            // getSipProvision call.
            return native_isSipProvisionValid(this.nativeRef);
        }
        private native boolean native_isSipProvisionValid(long _nativeRef);

        @Override
        public void requestSipProvision()
        {
            native_requestSipProvision(this.nativeRef);
        }
        private native void native_requestSipProvision(long _nativeRef);

        @Override
        public void clearSipProvision()
        {
            native_clearSipProvision(this.nativeRef);
        }
        private native void native_clearSipProvision(long _nativeRef);

        @Override
        public void tryMakeCall(ECallType callType, String phoneNumber, String entityId, HashMap<String,String> parameters, IMakeCallCallback callback)
        {
            // The parameters argument has the same HashMap<String,String> type that
            // createCallParameter returns, so a map built there can be passed straight in here.
            native_tryMakeCall(this.nativeRef, callType, phoneNumber, entityId, parameters, callback);
        }
        private native void native_tryMakeCall(long _nativeRef, ECallType callType, String phoneNumber, String entityId, HashMap<String,String> parameters, IMakeCallCallback callback);

        @Override
        public void tryMakeVoipCall(ECallType callType, String phoneNumber, String entityId, HashMap<String,String> parameters, IMakeCallCallback callback)
        {
            // Same argument list as tryMakeCall but routed to a separate native method, so any
            // difference between the two exists only on the native side.
            native_tryMakeVoipCall(this.nativeRef, callType, phoneNumber, entityId, parameters, callback);
        }
        private native void native_tryMakeVoipCall(long _nativeRef, ECallType callType, String phoneNumber, String entityId, HashMap<String,String> parameters, IMakeCallCallback callback);

        @Override
        public void tryMakeCallFromDialPad(ECallType callType, String phoneNumber, IMakeCallCallback callback)
        {
            // The dial-pad variant takes no entity id or parameter map, only the call type, number
            // and callback.
            native_tryMakeCallFromDialPad(this.nativeRef, callType, phoneNumber, callback);
        }
        private native void native_tryMakeCallFromDialPad(long _nativeRef, ECallType callType, String phoneNumber, IMakeCallCallback callback);

        @Override
        public void tryMakeOneLegValdaRixCall(String number, IMakeValdarixCallDelegate delegate)
        {
            // The one-leg call reports through IMakeValdarixCallDelegate, a different type from
            // the two-leg delegate.
            native_tryMakeOneLegValdaRixCall(this.nativeRef, number, delegate);
        }
        private native void native_tryMakeOneLegValdaRixCall(long _nativeRef, String number, IMakeValdarixCallDelegate delegate);

        @Override
        public void tryMakeTwoLegValdaRixCall(String number, IMakeTwoLegCallDelegate delegate)
        {
            // The same delegate type is used to end the call in endTwoLegValdaRixCall.
            native_tryMakeTwoLegValdaRixCall(this.nativeRef, number, delegate);
        }
        private native void native_tryMakeTwoLegValdaRixCall(long _nativeRef, String number, IMakeTwoLegCallDelegate delegate);

        @Override
        public void endTwoLegValdaRixCall(IMakeTwoLegCallDelegate delegate)
        {
            // Only the delegate is passed here, with no number or call id.
            native_endTwoLegValdaRixCall(this.nativeRef, delegate);
        }
        private native void native_endTwoLegValdaRixCall(long _nativeRef, IMakeTwoLegCallDelegate delegate);

        @Override
        public HashMap<String,String> createCallParameter(String cdrId, String sessionId, ECallType callType)
        {
            // cdrId, sessionId and callType are handed over unchanged; the returned map is
            // whatever the native side builds.
            return native_createCallParameter(this.nativeRef, cdrId, sessionId, callType);
        }
        private native HashMap<String,String> native_createCallParameter(long _nativeRef, String cdrId, String sessionId, ECallType callType);

        @Override
        public String accessCodeIxvaLorPattern(String accessCode)
        {
            return native_accessCodeIxvaLorPattern(this.nativeRef, accessCode);
        }
        private native String native_accessCodeIxvaLorPattern(long _nativeRef, String accessCode);

        @Override
        public boolean shouldShowIncomingCall(String callId)
        {
            // The decision is made per callId by native code; Java adds no filtering.
            return native_shouldShowIncomingCall(this.nativeRef, callId);
        }
        private native boolean native_shouldShowIncomingCall(long _nativeRef, String callId);

        @Override
        public String getMobileAssetsFilePath()
        {
            return native_getMobileAssetsFilePath(this.nativeRef);
        }
        private native String native_getMobileAssetsFilePath(long _nativeRef);

        @Override
        public void recordEndedCall(String callId, String fromNumber, String toNumber)
        {
            // The three strings are passed unchanged and nothing is returned, so the call gives no
            // confirmation in Java.
            native_recordEndedCall(this.nativeRef, callId, fromNumber, toNumber);
        }
        private native void native_recordEndedCall(long _nativeRef, String callId, String fromNumber, String toNumber);

        @Override
        public void queryCallStatusByTelephonySessionId(String telephonySessionId, String callerId, IQueryCallStatusCallback callback)
        {
            // The status arrives through the callback, not as a return value.
            native_queryCallStatusByTelephonySessionId(this.nativeRef, telephonySessionId, callerId, callback);
        }
        private native void native_queryCallStatusByTelephonySessionId(long _nativeRef, String telephonySessionId, String callerId, IQueryCallStatusCallback callback);

        @Override
        public long getIncomingCallRingingTime()
        {
            // The long is returned straight from native code, with no conversion in Java.
            return native_getIncomingCallRingingTime(this.nativeRef);
        }
        private native long native_getIncomingCallRingingTime(long _nativeRef);
    }
}
