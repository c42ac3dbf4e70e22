/*
 * Immutable record of one no-audio event on a call. The constructor stores seventeen values in
 * final fields, the getters return them as stored, and toString joins them into one line. It
 * embeds the affected call's CallInfo, whose own toString output is nested inside this one. Times
 * come in two forms: sessionTime and callTick as longs, and the created, updated, first-RTP and
 * connected times as strings in whatever format the caller supplies.
 */
package com.ixlevan.rtc;

/** No audio report. */
public final class NoAudioReport {

 // No audio event uid.
 final String mUuid;

 //call on which no audio happened.
 final CallInfo mCallInfo;

 // call status
 final String mCallStatus;

 //report type
 final String mType;

 // network type
 final String mNetworkType;

 // network strength
 final String mNetworkStrength;

 // network switches how many times
 final int mNetworkSwitches;

 /// connection quality
 final String mConnectionQuality;

 /// call type
 final String mCallType;

 /// sesson time.
 final long mSessionTime;

 /// audio media status
 final String mAudioMediaStatus;

 /// out bound proxy.
 final String mOutboundProxy;

 /// call tick time.
 final long mCallTick;

 /// created time
 final String mCreatedTime;

 /// updated time
 final String mUpdatedTime;

 /// first rtp Time
 final String mFirstRtpTime;

 /// connected Time
 final String mConnectedTime;

 /**
  * No argument is checked, and nulls are stored as given. Many neighbouring parameters share a
  * type, so a swapped order compiles silently. Examples are the two longs sessionTime and
  * callTick, or the runs of String values.
  */
 public NoAudioReport(String uuid,CallInfo call, String callStatus, String type, String networkType, String networkStrength,
                      int networkSwitches, String connectionQuality, String callType, long sessionTime, String audioMediaStatus,
                      String outboundProxy, long callTick, String createdTime, String updatedTime, String firstRtpTime,
                      String connectedTime) {
  this.mUuid = uuid;
  // The reference is stored, not copied. Because CallInfo's fields are final, the shared instance
  // cannot change under this report.
  this.mCallInfo = call;
  this.mCallStatus = callStatus;
  this.mType = type;
  this.mNetworkType = networkType;
  this.mNetworkStrength = networkStrength;
  // This is a plain int count with no range check, so any value, including a negative one, is
  // kept.
  this.mNetworkSwitches = networkSwitches;
  this.mConnectionQuality = connectionQuality;
  this.mCallType = callType;
  this.mSessionTime = sessionTime;
  this.mAudioMediaStatus = audioMediaStatus;
  this.mOutboundProxy = outboundProxy;
  this.mCallTick = callTick;
  this.mCreatedTime = createdTime;
  this.mUpdatedTime = updatedTime;
  this.mFirstRtpTime = firstRtpTime;
  this.mConnectedTime = connectedTime;
 }

 public String getUuid() {
  return mUuid;

 }

 /**
  * This returns the same CallInfo instance that was passed to the constructor, or null if null was
  * passed.
  */
 public CallInfo getCallInfo() {
  return mCallInfo;
 }

 public String getCallStatus() {
  return mCallStatus;
 }

 public String getType() {
  return mType;
 }

 public String getNetworkType() {
  return mNetworkType;
 }

 public String getNetworkStrength() {
  return mNetworkStrength;
 }

 public int getNetworkSwitches() {
  return mNetworkSwitches;
 }

 public String getConnectionQuality() {
  return mConnectionQuality;
 }

 public String getCallType() {
  return mCallType;
 }

 public long getSessionTime() {
  return mSessionTime;
 }

 public String getAudioMediaStatus() {
  return mAudioMediaStatus;
 }

 public String getOutboundProxy() {
  return mOutboundProxy;
 }

 public long getCallTick() {
  return mCallTick;
 }

 public String getCreatedTime() {
  return mCreatedTime;
 }

 public String getUpdatedTime() {
  return mUpdatedTime;
 }

 public String getFirstRtpTime() {
  return mFirstRtpTime;
 }

 public String getConnectedTime() {
  return mConnectedTime;
 }

 @Override
 public String toString() {
  // String concatenation prints null fields as "null", and mCallInfo expands through
  // CallInfo.toString. A report built with a null uuid and a null call therefore starts
  // "NoAudioReport{mUuid=null,mCallInfo=null,".
  return "NoAudioReport{" +
          "mUuid=" + mUuid +
          ",mCallInfo=" + mCallInfo +
          ",mCallStatus=" + mCallStatus +
          ",mType=" + mType +
          ",mNetworkType=" + mNetworkType +
          ",mNetworkStrength=" + mNetworkStrength +
          ",mNetworkSwitches=" + mNetworkSwitches +
          ",mConnectionQuality=" + mConnectionQuality +
          ",mCallType=" + mCallType +
          ",mSessionTime=" + mSessionTime +
          ",mAudioMediaStatus=" + mAudioMediaStatus +
          ",mOutboundProxy=" + mOutboundProxy +
          ",mCallTick=" + mCallTick +
          ",mCreatedTime=" + mCreatedTime +
          ",mUpdatedTime=" + mUpdatedTime +
          ",mFirstRtpTime=" + mFirstRtpTime +
          ",mConnectedTime=" + mConnectedTime +
          "}";
 }

}
