/*
 * Serializable holder for one SIP call's state: caller and callee details, direction, recording
 * and active flags, location, and a group of emergency fields. String fields start as empty
 * strings and emAddrType as -1, though setters accept any value, including null. copyTo transfers
 * the state into another instance, fillEmergencyFields rearranges four fields for callType 4,
 * getNationalNumber derives and caches a national-format number from emNumber, and
 * toEmergencyProto packs the emergency fields into a PhoneProtos message.
 */
package app.sip.call;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.ZMPhoneNumberHelper;

import java.io.Serializable;

public class CallInfo2 implements Serializable {
    private long startTime = 0;
    private String sipAccount = "";
    private String callerId = "";
    private boolean emergency;
    private String displayName = "";
    private String emergencyAddress = "";
    private String peerName = "";
    private int directionCode;
    private String calleeName = "";
    private String calleeId = "";
    private String calleeNumber = "";
    private String calleeUri = "";
    private boolean active = false;

    private boolean recording = false;
    private String contactName = "";
    private int callType = 0;
    private String emergencyNumber = "";
    private String emergencyCallId = "";
    private int safetyTeamCallType = 0;
    private String emNumber = "";
    private String emAddr = "";
    /**
     * Stays -1 until setEmAddrType2 runs; copyTo and toEmergencyProto pass the value through
     * unchanged.
     */
    private int emAddrType = -1;
    private int emCallStatus = 0;
    private long emBegintime = 0;
    private String nationalNumber = "";
    private int sessionType = 0;
    private String locationName = "";
    private String locationId = "";

    private String locationDesc = "";

    /**
     * Exact, case-sensitive match: executive_assistance 1, call_queue 2, auto_receptionist 3,
     * blind_transfer 4, share_line_group 5, device_forward 6. Null, "default" and any unknown
     * string all give 0, so a 0 result cannot tell these apart.
     */
    public static int parseCallType(String type) {
        if (type == null) {
            return 0;
        }
        if ("executive_assistance".equals(type)) {
            return 1;
        }
        if ("call_queue".equals(type)) {
            return 2;
        }
        if ("auto_receptionist".equals(type)) {
            return 3;
        }
        if ("blind_transfer".equals(type)) {
            return 4;
        }
        if ("share_line_group".equals(type)) {
            return 5;
        }
        if ("default".equals(type)) {
            return 0;
        }

        if ("device_forward".equals(type)) {
            return 6;
        }

        return 0;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getPeerName() {
        return this.peerName;
    }

    public String getCalleeUri() {
        return this.calleeUri;
    }

    /**
     * True when callType is exactly 2.
     */
    public boolean isEmergencyCallType() {
        return getCallType() == 2;
    }

    public boolean isRecording() {
        return this.recording;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * safetyTeamCallType 1 or 2 counts here, 3 only in isSafetyTeamOnly, and the default 0 in
     * neither.
     */
    public boolean isSafetyTeamCall() {
        return this.safetyTeamCallType == 1 || this.safetyTeamCallType == 2;
    }

    public boolean isSafetyTeamOnly() {
        return this.safetyTeamCallType == 3;
    }

    public boolean isEmergency() {
        return this.emergency;
    }

    /**
     * Same test as isOutboundCall; since directionCode defaults to 0, a new instance reads as
     * outbound until setDirectionCode runs.
     */
    public boolean isOutbound() {
        return this.directionCode == 0;
    }

    /**
     * The setters ending in 2 write the emergency fields that toEmergencyProto sends.
     */
    public void setEmAddrType2(int emAddrType) {
        this.emAddrType = emAddrType;
    }

    public void setEmCallStatus2(int emCallStatus) {
        this.emCallStatus = emCallStatus;
    }

    public void setEmBegintime2(long emBegintime) {
        this.emBegintime = emBegintime;
    }

    public void setSafetyTeamCallType(int safetyTeamCallType) {
        this.safetyTeamCallType = safetyTeamCallType;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setEmergencyAddress(String emergencyAddress) {
        this.emergencyAddress = emergencyAddress;
    }

    public void setEmAddr2(String emAddr) {
        this.emAddr = emAddr;
    }

    public void setNationalNumber(String nationalNumber) {
        this.nationalNumber = nationalNumber;
    }

    public boolean isOutboundCall() {
        return this.directionCode == 0;
    }

    public void setDirectionCode(int directionCode) {
        this.directionCode = directionCode;
    }

    /**
     * Acts only for callType 4 when displayName and emergencyCallId are both non-empty. All four
     * values are read into locals before any setter runs, which the rotation depends on. Example:
     * displayName D, emergencyCallId C, empty emergencyAddress and emergencyNumber become
     * displayName C, emergencyAddress C, emergencyNumber D, emergencyCallId D. A second call
     * rotates the values again instead of leaving them as they are.
     */
    public void fillEmergencyFields() {
        if (getCallType() == 4) {
            String emergencyAddress = getEmergencyAddress();
            String displayName = getDisplayName();
            String emergencyNumber = getEmergencyNumber();
            String emergencyCallId = getEmergencyCallId();
            if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(emergencyCallId)) {
                String swappedNumber = TextUtils.isEmpty(emergencyAddress) ? displayName : emergencyAddress;
                if (TextUtils.isEmpty(emergencyNumber)) {
                    emergencyNumber = emergencyCallId;
                }
                setDisplayName(emergencyCallId);
                setEmergencyAddress(emergencyNumber);
                setEmergencyNumber(swappedNumber);
                setEmergencyCallId(displayName);
            }
        }
    }

    public void setEmNumber2(String emNumber) {
        this.emNumber = emNumber;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    /**
     * Writes every field except startTime into the target through its setters, overwriting what it
     * held. nationalNumber is read from the field, so getNationalNumber's derivation is not
     * applied on the way.
     */
    public void copyTo(CallInfo2 callInfo2) {
        callInfo2.setEmAddr2(this.emAddr);
        callInfo2.setCalleeNumber(this.calleeNumber);
        callInfo2.setEmBegintime2(this.emBegintime);
        callInfo2.setEmCallStatus2(this.emCallStatus);
        callInfo2.setEmAddrType2(this.emAddrType);
        callInfo2.setEmergencyCallId(this.emergencyCallId);
        callInfo2.setEmergencyNumber(this.emergencyNumber);
        callInfo2.setCallType(this.callType);
        callInfo2.setCalleeUri(this.calleeUri);
        callInfo2.setCalleeId(this.calleeId);
        callInfo2.setCalleeName(this.calleeName);
        callInfo2.setPeerName(this.peerName);
        callInfo2.setEmergencyAddress(this.emergencyAddress);
        callInfo2.setDisplayName(this.displayName);
        callInfo2.setContactName(this.contactName);
        callInfo2.setSipAccount(this.sipAccount);
        callInfo2.setSafetyTeamCallType(this.safetyTeamCallType);
        callInfo2.setEmNumber2(this.emNumber);
        callInfo2.setActive(this.active);
        callInfo2.setCallerId(this.callerId);
        callInfo2.setSessionType(this.sessionType);
        callInfo2.setNationalNumber(this.nationalNumber);
        callInfo2.setLocationDesc(this.locationDesc);
        callInfo2.setDirectionCode(this.directionCode);
        callInfo2.setRecording(this.recording);
        callInfo2.setEmergency(this.emergency);
        callInfo2.setLocationName(this.locationName);
        callInfo2.setLocationId(this.locationId);
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    /**
     * Reads the raw nationalNumber field, so the derived value is included only if
     * getNationalNumber has already run and cached it.
     */
    public PhoneProtos.CmmSIPCallEmergencyInfo toEmergencyProto() {
        return PhoneProtos.CmmSIPCallEmergencyInfo.newBuilder().setEmAddr(this.emAddr).setEmAddrType(this.emAddrType).setEmBegintime(this.emBegintime).setEmNumber(this.emNumber).setEmSafetyTeamCallType(this.safetyTeamCallType).setEmNationalNumber(this.nationalNumber).setEmCallStatus(this.emCallStatus).build();
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public int getEmAddrType() {
        return this.emAddrType;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public long getEmBegintime() {
        return this.emBegintime;
    }

    public void setCalleeNumber(String calleeNumber) {
        this.calleeNumber = calleeNumber;
    }

    public int getSafetyTeamCallType() {
        return this.safetyTeamCallType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getContactName() {
        return this.contactName;
    }

    public void setEmergencyNumber(String emergencyNumber) {
        this.emergencyNumber = emergencyNumber;
    }

    public String getCalleeId() {
        return this.calleeId;
    }

    public void setEmergencyCallId(String emergencyCallId) {
        this.emergencyCallId = emergencyCallId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getLocationId() {
        return this.locationId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getLocationName() {
        return this.locationName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public String getEmergencyAddress() {
        return this.emergencyAddress;
    }

    public void setCalleeUri(String calleeUri) {
        this.calleeUri = calleeUri;
    }

    public String getEmAddr() {
        return this.emAddr;
    }

    /**
     * Lazily formats emNumber through PTApp's phone-number helper and caches the result in
     * nationalNumber. A missing helper, an exception or an empty result leaves the field empty for
     * the step below. If emNumber is empty too, the result stays empty and the formatting is
     * attempted again on the next call.
     */
    public String getNationalNumber() {
        if (TextUtils.isEmpty(this.nationalNumber)) {
            try {
                ZMPhoneNumberHelper zmPhoneNumberHelper = PTApp.getInstance().getZMPhoneNumberHelper();
                if (zmPhoneNumberHelper != null) {
                    this.nationalNumber = zmPhoneNumberHelper.formatNationalNumber(this.emNumber, "", "");
                }
            } catch (Exception e) {
                // 변환에 실패하면 아래에서 emNumber 로 대체
            }
        }
        if (TextUtils.isEmpty(this.nationalNumber)) {
            this.nationalNumber = this.emNumber;
        }
        return this.nationalNumber;
    }

    public int getDirectionCode() {
        return this.directionCode;
    }

    public String getEmNumber() {
        return this.emNumber;
    }

    public String getLocationDesc() {
        return this.locationDesc;
    }

    public String getCallerId() {
        return this.callerId;
    }

    public String getCalleeName() {
        return this.calleeName;
    }

    public String getCalleeNumber() {
        return this.calleeNumber;
    }

    public int getSessionType() {
        return this.sessionType;
    }

    public String getEmergencyNumber() {
        return this.emergencyNumber;
    }

    public String getEmergencyCallId() {
        return this.emergencyCallId;
    }

    public int getCallType() {
        return this.callType;
    }
}
