package com.ixlevan.rcrtc;

import com.ixlevan.rtc.CallQueueInfoType;

/**
 * CallInfo object, holding information about a call.
 */
public class RCRTCCallInfo {
  /**
   * Every field is set once in the constructor and only read afterwards; there are no setters.
   */
  private String mSid;

  private String mSessionId;
  private String mPartyId;
  private String mTelephonySessionId;
  private String mCallId;
  private String mToNumber;
  private String mToName;
  private String mToTag;
  private String mFromNumber;
  private String mFromName;
  private String mFromTag;
  private String mClientRefId;

  // Call Queue information
  private Boolean mIsCallQueueCall;
  private RCRTCCallQueueInfoType mPrimaryType;
  private String mPrimaryValue;
  private RCRTCCallQueueInfoType mAdditionalType;
  private String mAdditionalValue;
  private Boolean mIsValid;
  private Boolean mIsPickupCall;
  private Boolean mIsAutoAnswered;

  /**
   * Constructor method for handling variables of CallInfo.
   *
   * @param sid               Call SID.
   * @param sessionId         Session SID.
   * @param partyId           Call party SID.
   * @param telephonySessionId Telephony session SID.
   * @param callId            Call ID.
   * @param toNumber          To number.
   * @param toName            To name.
   * @param toUserTag         User tag for to side.
   * @param fromNumber        From number.
   * @param fromName          From name.
   * @param fromUserTag       User tag for from side.
   * @param isCallQueueCall   If it is a call queue call.
   * @param primaryType       Primary information type.
   * @param primaryValue      Primary information value.
   * @param additionalType    Additional information type.
   * @param additionalValue   Additional information value.
   * @param isValid           If the call is a valid.
   * @param isPickupCall      If the call is a pickup call.
   * @param clientRefId       Client reference id.
   * @param isAutoAnswered    If the call is is auto answer.
   */
  public RCRTCCallInfo(String sid, String sessionId, String partyId, String telephonySessionId,
      String callId, String toNumber, String toName, String toUserTag, String fromNumber,
      String fromName, String fromUserTag, Boolean isCallQueueCall, CallQueueInfoType primaryType,
      String primaryValue, CallQueueInfoType additionalType, String additionalValue, Boolean isValid,
      Boolean isPickupCall, String clientRefId, Boolean isAutoAnswered) {

    mSid = sid;
    mSessionId = sessionId;
    mPartyId = partyId;
    mTelephonySessionId = telephonySessionId;
    mCallId = callId;
    mToNumber = toNumber;
    mToName = toName;
    mToTag = toUserTag;
    mFromNumber = fromNumber;
    mFromName = fromName;
    mFromTag = fromUserTag;
    mIsCallQueueCall = isCallQueueCall;
    // primaryType and additionalType must be non-null, because switching on a null enum throws
    // NullPointerException.
    mPrimaryType = converCCallQueueInfoTypeToRCRTCCallQueueInfoType(primaryType);
    mPrimaryValue = primaryValue;
    mAdditionalType = converCCallQueueInfoTypeToRCRTCCallQueueInfoType(additionalType);
    mAdditionalValue = additionalValue;
    mIsValid = isValid;
    mIsPickupCall = isPickupCall;
    mClientRefId = clientRefId;
    mIsAutoAnswered = isAutoAnswered;
  }

  protected RCRTCCallQueueInfoType converCCallQueueInfoTypeToRCRTCCallQueueInfoType(CallQueueInfoType CallQueueInfoType) {

    // Any constant not listed below falls back to RCRTCNONE.
    RCRTCCallQueueInfoType type = RCRTCCallQueueInfoType.RCRTCNONE;

    switch (CallQueueInfoType) {
      case NONE:
        type = RCRTCCallQueueInfoType.RCRTCNONE;
        break;
      case PHONE_NUMBER_LABEL:
        type = RCRTCCallQueueInfoType.RCRTCPHONE_NUMBER_LABEL;
        break;
      case PHONE_NUMBER:
        type = RCRTCCallQueueInfoType.RCRTCPHONE_NUMBER;
        break;
      case QUEUE_EXTENSION:
        type = RCRTCCallQueueInfoType.RCRTCQUEUE_EXTENSION;
        break;
      case QUEUE_NAME:
        type = RCRTCCallQueueInfoType.RCRTCQUEUE_NAME;
        break;
      case CALLER_ID_NAME:
        type = RCRTCCallQueueInfoType.RCRTCCALLER_ID_NAME;
        break;
      case CALLER_ID_NUMBER:
        type = RCRTCCallQueueInfoType.RCRTCCALLER_ID_NUMBER;
        break;
    }

    return type;
  }

  /**
   * Return additional Type.
   *
   * @return Additional Type.
   */
  public RCRTCCallQueueInfoType getAdditionalType() {
    return mAdditionalType;
  }

  /**
   * Return additional Value.
   *
   * @return Additional Value.
   */
  public String getAdditionalValue() {
    return mAdditionalValue;
  }

  /**
   * Get call ID.
   *
   * @return Call ID.
   */
  public String getCallId() {
    return mCallId;
  }

  /**
   * Get client reference id.
   *
   * @return Client reference id.
   */
  public String getClientRefId() {
    return mClientRefId;
  }

  /**
   * Return from name.
   *
   * @return from name.
   */
  public String getFromName() {
    return mFromName;
  }

  /**
   * Return from number.
   *
   * @return from number.
   */
  public String getFromNumber() {
    return mFromNumber;
  }

  /**
   * Return from tag.
   *
   * @return User tag for from side.
   */
  public String getFromTag() {
    return mFromTag;
  }

  /**
   * Return if the call is from auto answer.
   *
   * @return If the call is from auto answer.
   */
  public boolean getIsAutoAnswered() {
    // The stored Boolean is unboxed, so a null isAutoAnswered makes this throw
    // NullPointerException. getIsPickupCall and getIsValid behave the same way, while
    // getIsCallQueueCall returns the Boolean as is and may return null.
    return mIsAutoAnswered;
  }

  /**
   * Return if the call is from call queue.
   *
   * @return If the call is from call queue.
   */
  public Boolean getIsCallQueueCall() {
    return mIsCallQueueCall;
  }

  /**
   * Return is pickup call.
   *
   * @return If the call is is pickup call.
   */
  public boolean getIsPickupCall() {
    return mIsPickupCall;
  }

  /**
   * Return is valid.
   *
   * @return is valid.
   */
  public boolean getIsValid() {
    return mIsValid;
  }

  /**
   * Mask name string.
   */
  public String getMaskedName(String name) {
    // Null and empty input both return "", so callers never receive null.
    if ((name == null) || name.isEmpty()) {
      return "";
    }

    StringBuilder builder = new StringBuilder(name);

    // Keeps the first and last characters: "Alice" becomes "A***e". Names of one or two characters
    // come back unchanged.
    for (int index = 1; index < builder.length() - 1; index++) {
      builder.setCharAt(index, '*');
    }

    return builder.toString();
  }

  /**
   * Mask phone number string.
   */
  public String getMaskedPhoneNumber(String phoneNumber) {
    // Null and empty input both return "".
    if ((phoneNumber == null) || phoneNumber.isEmpty()) {
      return "";
    }

    StringBuilder builder = new StringBuilder(phoneNumber);

    // Stars the first three characters: "6505551234" becomes "***5551234". Shorter input is fully
    // starred, so "12" becomes "**".
    for (int index = 0; index < Math.min(builder.length(), 3); index++) {
      builder.setCharAt(index, '*');
    }

    return builder.toString();
  }

  /**
   * Return party SID.
   *
   * @return Call party SID.
   */
  public String getPartyId() {
    return mPartyId;
  }

  /**
   * Return primary type.
   *
   * @return Primary type.
   */
  public RCRTCCallQueueInfoType getPrimaryType() {
    return mPrimaryType;
  }

  /**
   * Return primary value.
   *
   * @return Primary value.
   */
  public String getPrimaryValue() {
    return mPrimaryValue;
  }

  /**
   * Return session SID.
   *
   * @return Session SID.
   */
  public String getSessionId() {
    return mSessionId;
  }

  /**
   * Return call SID.
   *
   * @return Call SID.
   */
  public String getSid() {
    return mSid;
  }

  /**
   * Return telephony session SID.
   *
   * @return Telephony session SID.
   */
  public String getTelephonySessionId() {
    return mTelephonySessionId;
  }

  /**
   * Return to name.
   *
   * @return to name.
   */
  public String getToName() {
    return mToName;
  }

  /**
   * Return to number.
   *
   * @return to number.
   */
  public String getToNumber() {
    return mToNumber;
  }

  /**
   * Return to tag.
   *
   * @return User tag for to side.
   */
  public String getToTag() {
    return mToTag;
  }

  /**
   * Get the string format of call info.
   *
   * @return String format of call info.
   */
  @Override
  public String toString() {
    // Numbers and names are masked in this output, while sid and the tags appear in full. The
    // session, party, call and queue fields are left out.
    return "CallInfo{" + "mSid=" + mSid + "," + "mToNumber=" + getMaskedPhoneNumber(mToNumber) +
        "," + "mToName=" + getMaskedName(mToName) + "," + "mToTag=" + mToTag + "," +
        "mFromNumber=" + getMaskedPhoneNumber(mFromNumber) + "," + "mFromName=" + getMaskedName(mFromName) +
        "," + "mFromTag=" + mFromTag + "}";
  }
}
