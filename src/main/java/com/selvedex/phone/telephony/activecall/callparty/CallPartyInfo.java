/*
 * Holds one call party, built from a call object or from a conference contact and then filled in
 * with contact data. The main constructor picks name and number by call kind: switch-over calls
 * read app-defined params, incoming calls use the from side and outgoing calls the to side.
 * updateFromContact and updateFromConferenceContact overwrite the display fields. getDisplayText
 * and getPhoneNumberForDisplay decide what the screen shows for queue and anonymous parties.
 * Equality depends only on the uuid.
 */
package com.selvedex.phone.telephony.activecall.callparty;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.MaskingUtil;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.EContactType;
import com.selvedex.core.IContact;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceContact;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.contacts.profile.ContactLabelHelper;
import com.selvedex.phone.telephony.voip.RcrtcCallInfoKt;
import com.selvedex.phone.telephony.voip.RcrtcCallKt;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallInfo;
import com.ixlevan.rcrtc.RCRTCCallState;

import java.util.HashMap;

import call.launcher.PhoneUtil;

public class CallPartyInfo {
    /**
     * isConference compares the phone number to this label, ignoring case.
     */
    private static final String CONFERENCE_LABEL = "conference";

    /**
     * App-defined keys read from a switch-over call's params.
     */
    private static final String DESTINATION_NUMBER_PARAM_KEY = "CallParamAppDefinedKeyDestinationNumber";
    private static final String DISPLAY_NAME_PARAM_KEY = "CallParamAppDefinedKeyDisplayName";

    private final String uuid;
    private final boolean anonymous;
    private String initials;
    private String photoUri;
    private String displayName;
    private String phoneNumber;
    private boolean holding;
    private boolean activeCall;
    private boolean multiPartyConference;
    private long headshotColor;
    private IContact contact;
    private RCRTCCallState callState;
    private long startTime;
    private boolean queueCall = false;
    private RCRTCCallInfo callInfo;

    public CallPartyInfo(@NonNull RCRTCCall call) {
        this(call, false);
    }

    /**
     * isActiveCall only seeds the flag; setActiveCall changes it later.
     */
    public CallPartyInfo(RCRTCCall linphoneCall, boolean isActiveCall) {
        callInfo = linphoneCall.getCallInfo();
        this.uuid = linphoneCall.getUuid();
        this.initials = "";
        this.photoUri = "";
        // Switch-over is checked first, so a switch-over call takes its name and number from
        // params whatever its direction. With no params both become empty strings; with params
        // that lack a key, that field is null.
        if (linphoneCall.isSwitchOverCall()) {
            HashMap<String, String> callParams = linphoneCall.getCallParams();
            if (callParams != null) {
                this.displayName = callParams.get(DISPLAY_NAME_PARAM_KEY);
                this.phoneNumber = callParams.get(DESTINATION_NUMBER_PARAM_KEY);
            } else {
                this.displayName = "";
                this.phoneNumber = "";
            }
        } else if (linphoneCall.isIncomingCall()) {
            this.displayName = callInfo.getFromName();
            this.phoneNumber = callInfo.getFromNumber();
        } else {
            this.displayName = callInfo.getToName();
            this.phoneNumber = callInfo.getToNumber();
        }
        // queueCall stores the paging-call check, and isQueueCall returns it.
        this.queueCall = RcrtcCallKt.isPagingCall(linphoneCall);
        this.callState = linphoneCall.getCallState();
        // Anonymity follows the number chosen above, so a switch-over call is judged by its
        // destination param.
        this.anonymous = PhoneUtil.isAnonymousCaller(phoneNumber);
        // Holding is true whether this side or the far side put the call on hold.
        this.holding = linphoneCall.isHolding() || linphoneCall.isHolded();
        this.activeCall = isActiveCall;
        this.multiPartyConference = linphoneCall.isConference();
        // Stores the value PhoneUtil.getCallDurationSeconds gives at construction time.
        this.startTime = PhoneUtil.getCallDurationSeconds(linphoneCall);
    }

    /**
     * Used only for conference contacts. The string fields stay null until the factory fills them.
     */
    private CallPartyInfo(String callId, boolean isAnonymous) {
        this.queueCall = false;
        this.uuid = callId;
        this.anonymous = isAnonymous;
    }

    /**
     * With a phone contact, the fields come from updateFromConferenceContact. Otherwise the number
     * serves as both display name and number, and it is canonicalised unless it is anonymous.
     */
    public static CallPartyInfo fromConferenceContact(@NonNull IMultiPartyConferenceContact conferenceContact) {
        CallPartyInfo callPartyInfo = null;
        if (conferenceContact.hasPhoneContact()) {
            callPartyInfo = new CallPartyInfo(conferenceContact.getPartyId(), false);
            callPartyInfo.updateFromConferenceContact(conferenceContact);
        } else {
            String phoneNumber = conferenceContact.getPhoneNumber();
            boolean isAnonymous = PhoneUtil.isAnonymousCaller(phoneNumber);
            callPartyInfo = new CallPartyInfo(conferenceContact.getPartyId(), isAnonymous);
            if (!isAnonymous) {
                phoneNumber = PhoneNumberUtil2.getInstance().toLocalCanonical(phoneNumber);
            }
            callPartyInfo.displayName = phoneNumber;
            callPartyInfo.photoUri = "";
            callPartyInfo.initials = "";
            callPartyInfo.phoneNumber = phoneNumber;
        }
        return callPartyInfo;
    }

    /**
     * Without a matched contact this returns photoUri, which updateFromConferenceContact sets to
     * the conference contact key and which is otherwise a photo URI or empty.
     */
    public String getName() {
        if (contact != null) {
            return ContactUtil.contactKey(contact);
        }
        return photoUri;
    }

    public RCRTCCallState getCallState() {
        return callState;
    }

    public IContact getContact() {
        return contact;
    }

    /**
     * Precedence: the queue name, when this is a queue call and the helper returns one; then the
     * anonymous label, only if enabled; then displayName.
     */
    public String getDisplayText(@NonNull Context context, Boolean isAnonymousEnabled) {
        if (callInfo != null && callInfo.getIsCallQueueCall()) {
            String callerName = null;
            if (contact != null) {
                callerName = contact.getDisplayName();
            }
            String queueDisplayName = RcrtcCallInfoKt.getCallQueueName(callInfo, context, callerName);
            if (queueDisplayName != null) {
                return queueDisplayName;
            }
        }
        if (isAnonymousEnabled && anonymous) {
            return context.getString(R.string.anonymous);
        }
        return displayName;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && CallPartyInfo.class == obj.getClass()) {
            return uuid.equals(((CallPartyInfo) obj).uuid);
        }
        return false;
    }

    /**
     * Returns null for queue calls that carry a caller-id number type and for anonymous parties;
     * otherwise the canonical number.
     */
    public String getPhoneNumberForDisplay() {
        if (callInfo != null && callInfo.getIsCallQueueCall() && RcrtcCallInfoKt.hasCallerIdNumberType(callInfo)) {
            return null;
        }
        return anonymous ? null : getFormattedPhoneNumber();
    }

    public long getStartTime() {
        return startTime;
    }

    public String getFormattedPhoneNumber() {
        // A null number is formatted as an empty string.
        return PhoneNumberUtil2.getInstance().toLocalCanonical(phoneNumber == null ? "" : phoneNumber);
    }

    public int hashCode() {
        int result = uuid.hashCode();
        result = 31 * result + (anonymous ? 1 : 0);
        result = 31 * result + initials.hashCode();
        result = 31 * result + displayName.hashCode();
        result = 31 * result + (photoUri != null ? photoUri.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        // Long fields are folded to an int by XOR-ing their high and low 32 bits.
        result = 31 * result + (int) (headshotColor ^ (headshotColor >>> 32));
        result = 31 * result + (contact != null ? contact.hashCode() : 0);
        result = 31 * result + (callState != null ? callState.hashCode() : 0);
        result = 31 * result + (holding ? 1 : 0);
        result = 31 * result + (activeCall ? 1 : 0);
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (multiPartyConference ? 1 : 0);
        result = 31 * result + (callInfo != null ? callInfo.hashCode() : 0);
        return result;
    }

    public long getHeadshotColor() {
        return headshotColor;
    }

    public String getInitials() {
        return initials;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isActiveCall() {
        return activeCall;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * A number of "Conference" or "CONFERENCE" counts as a conference.
     */
    public boolean isConference() {
        return CONFERENCE_LABEL.equalsIgnoreCase(phoneNumber);
    }

    public boolean isHolding() {
        return holding;
    }

    public boolean isMultiPartyConference() {
        return multiPartyConference;
    }

    public boolean isQueueCall() {
        return queueCall;
    }

    public void setCallState(RCRTCCallState callState) {
        this.callState = callState;
    }

    /**
     * Only non-empty contact values replace the current ones; the photo is taken at size 192. The
     * headshot color and the contact reference are always replaced, and a non-null contact makes
     * loadContact skip further lookups.
     */
    public void updateFromContact(@Nullable IContact contact) {
        if (contact == null) {
            return;
        }
        if (!TextUtils.isEmpty(contact.getInitialsAvatarName())) {
            initials = contact.getInitialsAvatarName();
        }
        if (!TextUtils.isEmpty(contact.getPhotoUriWithSize(192))) {
            photoUri = contact.getPhotoUriWithSize(192);
        }
        if (!TextUtils.isEmpty(contact.getDisplayName())) {
            displayName = contact.getDisplayName();
        }
        headshotColor = contact.getHeadshotColor();
        this.contact = contact;
    }

    @NonNull
    public String toString() {
        // Name and number are masked before they are printed.
        return "CallPartyInfo{mDisplayName='" + MaskingUtil.getSafeText(displayName) + "', mPhoneNumber='" + MaskingUtil.maskSensitiveText(getPhoneNumber()) + "', mIsHolding=" + isHolding() + ", mIsActiveCall=" + isActiveCall() + ", mIsMultiPartyConference=" + isMultiPartyConference() + "}";
    }

    /**
     * Resets the display fields, then fills in the non-empty ones. photoUri holds the conference
     * contact key. The number becomes the phone-type label, a colon and the raw number. getType
     * must name an EContactType constant, or valueOf throws.
     */
    public void updateFromConferenceContact(@Nullable IMultiPartyConferenceContact conferenceContact) {
        if (conferenceContact == null) {
            return;
        }
        initials = "";
        photoUri = ContactUtil.conferenceContactKey(conferenceContact);
        displayName = "";
        phoneNumber = "";
        if (!TextUtils.isEmpty(conferenceContact.getInitialsAvatarName())) {
            initials = conferenceContact.getInitialsAvatarName();
        }
        if (!TextUtils.isEmpty(conferenceContact.getDisplayName())) {
            displayName = conferenceContact.getDisplayName();
        }
        if (!TextUtils.isEmpty(conferenceContact.getPhoneNumber())) {
            phoneNumber = ContactLabelHelper.getInstance().getPhoneLabel(EContactType.valueOf(conferenceContact.getType()), conferenceContact.getPhoneType()) + ": " + conferenceContact.getPhoneNumber();
        }
        headshotColor = conferenceContact.getHeadshotColor();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setActiveCall(boolean activeCall) {
        this.activeCall = activeCall;
    }

    public void setHolding(boolean holding) {
        this.holding = holding;
    }
}
