package com.ixlevan.rtc;

/** Call object info. */
public final class CallInfo {

    // ID of this call
    final String mSid;

    // Session ID
    final String mSessionId;

    // Party ID of this session
    final String mPartyId;

    // Telephony session ID
    final String mTelephonySessionId;

    /**
     * callId, call identifier
     */
    final String mCallId;

    // Call destination number
    final String mToNumber;

    // Call destination user name
    final String mToName;

    // Call destination tag
    final String mToTag;

    // Call source number
    final String mFromNumber;

    // Call source user name
    final String mFromName;

    // Call source tag
    final String mFromTag;

    // Indecate if this call is call queue call
    final boolean mIsCallQueueCall;

    /**
     * Primary call-queue detail as a type and value pair; the type gives the meaning of the value
     * string.
     */
    final CallQueueInfoType mPrimaryType;

    final String mPrimaryValue;

    /**
     * Second call-queue detail as a type and value pair, set apart from the primary pair.
     */
    final CallQueueInfoType mAdditionalType;

    final String mAdditionalValue;

    /**
     * isValid indicate the call is valid or not
     */
    final boolean mIsValid;

    final boolean mIsVoiceToVideoEnable;

    // indicate if this call is pickup call
    final boolean mIsPickupCall;

    /**
     * The reference ID of the client
     */
    final String mClientRefId;

    // indicate if this call is auto answered
    final boolean mIsAutoAnswered;

    /**
     * Stores every argument exactly as given, with no null or format checks. All fields are final,
     * so an instance never changes after construction. Argument order must match the field list;
     * many adjacent parameters share a type, so a swapped pair still compiles.
     */
    public CallInfo(String sid, String sessionId, String partyId, String telephonySessionId, String callId,
             String toNumber, String toName, String toTag,
             String fromNumber, String fromName, String fromTag,
             boolean isCallQueueCall,
             CallQueueInfoType primaryType, String primaryValue,
             CallQueueInfoType additionalType, String additionalValue,
             boolean isValid,boolean isVoiceToVideoEnable,
             boolean  isPickupCall, String clientRefId,
             boolean  isAutoAnswered) {
        this.mSid = sid;
        this.mSessionId = sessionId;
        this.mPartyId = partyId;
        this.mTelephonySessionId = telephonySessionId;
        this.mCallId = callId;
        this.mToNumber = toNumber;
        this.mToName = toName;
        this.mToTag = toTag;
        this.mFromNumber = fromNumber;
        this.mFromName = fromName;
        this.mFromTag = fromTag;
        this.mIsCallQueueCall = isCallQueueCall;
        this.mPrimaryType = primaryType;
        this.mPrimaryValue = primaryValue;
        this.mAdditionalType = additionalType;
        this.mAdditionalValue = additionalValue;
        this.mIsValid = isValid;
        this.mIsVoiceToVideoEnable = isVoiceToVideoEnable;
        this.mIsPickupCall = isPickupCall;
        this.mClientRefId = clientRefId;
        this.mIsAutoAnswered = isAutoAnswered;
    }

    public String getSid() {
        return mSid;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getPartyId() {
        return mPartyId;
    }

    public String getTelephonySessionId() {
        return mTelephonySessionId;
    }

    /**
     * @return the identifier for the call
     */
    public String getCallId() {
        return mCallId;
    }

    public String getToNumber() {
        return mToNumber;
    }

    public String getToName() {
        return mToName;
    }

    public String getToTag() {
        return mToTag;
    }

    public String getFromNumber() {
        return mFromNumber;
    }

    public String getFromName() {
        return mFromName;
    }

    public String getFromTag() {
        return mFromTag;
    }

    /**
     * Boolean getters use a getIs prefix rather than is, so callers must use these names as they
     * stand.
     */
    public boolean getIsCallQueueCall() {
        return mIsCallQueueCall;
    }

    public CallQueueInfoType getPrimaryType() {
        return mPrimaryType;
    }

    public String getPrimaryValue() {
        return mPrimaryValue;
    }

    public CallQueueInfoType getAdditionalType() {
        return mAdditionalType;
    }

    public String getAdditionalValue() {
        return mAdditionalValue;
    }

    public boolean getIsValid() {
        return mIsValid;
    }

    /**
     * @return whether voice to video switch is enabled
     */
    public boolean getIsVoiceToVideoEnable() {
        return mIsVoiceToVideoEnable;
    }

    /**
     * @return whether this call is a pickup call
     */
    public boolean getIsPickupCall() {
        return mIsPickupCall;
    }

    /**
     * @return client reference id of the call
     */
    public String getClientRefId() {
        return mClientRefId;
    }

    public boolean getIsAutoAnswered() {
        return mIsAutoAnswered;
    }

    /**
     * Lists every field, including both parties' numbers, names and tags, so anything that logs a
     * CallInfo records them too.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so this never throws on
        // missing values.
        return "CallInfo{" +
                "mSid=" + mSid +
                ",mSessionId=" + mSessionId +
                ",mPartyId=" + mPartyId +
                ",mTelephonySessionId=" + mTelephonySessionId +
                ",mCallId=" + mCallId +
                ",mToNumber=" + mToNumber +
                ",mToName=" + mToName +
                ",mToTag=" + mToTag +
                ",mFromNumber=" + mFromNumber +
                ",mFromName=" + mFromName +
                ",mFromTag=" + mFromTag +
                ",mIsCallQueueCall=" + mIsCallQueueCall +
                ",mPrimaryType=" + mPrimaryType +
                ",mPrimaryValue=" + mPrimaryValue +
                ",mAdditionalType=" + mAdditionalType +
                ",mAdditionalValue=" + mAdditionalValue +
                ",mIsValid=" + mIsValid +
                ",mIsVoiceToVideoEnable=" + mIsVoiceToVideoEnable +
                ",mIsPickupCall=" + mIsPickupCall +
                ",mClientRefId=" + mClientRefId +
                ",mIsAutoAnswered=" + mIsAutoAnswered +
                "}";
    }

}
