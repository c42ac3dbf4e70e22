/*
 * Turns phone-screen and in-call user actions into analytics records. Each method builds one
 * AnalyticsEvent, or a TrackingEvent for a few screen-open actions, sets a fixed event name and
 * attaches parameters derived from its arguments. It then passes the record to Analytics in a
 * single call. Many methods share one event name and differ only in the tapButton value, so a Mute
 * tap and a Hold tap land under the same event and are told apart by that parameter. The object
 * holds no mutable state, so the order in which its methods are called has no effect on what each
 * one sends.
 */
package call.launcher

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.TrackingEvent
import com.selvedex.core.phone.telephony.CallerIdType
import com.selvedex.core.phone.telephony.ECallType
import com.selvedex.phone.telephony.makecall.MakeCallParams
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.phone.telephony.v2v.PromoteType
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallType

object CallAnalyticsTracker {
    /**
     * Default incomingCallType value whenever the call type is not SipIncomingCall, including when
     * the type is null.
     */
    private const val PUSH_NOTIFICATION_TYPE = "Push notification"
    private const val PHONE_ANALYTICS_TAG = "PhoneAnalytics"
    /**
     * Public labels that other classes can reuse. FIFTH_STAR and EMPTY are also used below, as
     * values in the call quality survey event.
     */
    const val SEND_FEEDBACK = "Send feedback"
    const val FIFTH_STAR = "5th star"
    const val CLOSE = "Close"
    const val EMPTY = "empty"

    /**
     * Shared by every incoming-call button method (answer, voicemail, reply, end & accept, hold &
     * accept), each setting a different tapButton value.
     */
    private const val INCOMING_CALL_BUTTON_TAPPED_EVENT = "Mobile Incoming Call Buttons Tapped"
    /**
     * Shared by all active-call control taps. Renaming this string changes the event name for
     * every one of those methods at once.
     */
    private const val ACTIVE_CALL_CONTROL_TAPPED_EVENT = "Mobile Active Call Control Tapped"
    private const val RING_OUT_CALL_END_EVENT = "Glip_Mobile_phone_valdaRixCallEnd"
    private const val OUTGOING_CALL_EVENT = "Glip_Mobile_phone_outgoingCall"
    private const val CALLER_ID_CHANGES_EVENT = "Glip_Mobile_phone_CallDialPad_CallerIdChanges"
    private const val DIALPAD_CONTACT_ICON_TAPPED_EVENT = "Glip_Mobile_phone_dialpadContactIconTapped"
    private const val HEADER_SEARCH_ICON_TAPPED_EVENT = "Glip_mobile_phone_headerSearchIconTapped"
    private const val OUTGOING_CALL_INITIATED_EVENT = "Mobile Outgoing Call Initiated"
    private const val CALL_BACK_CALLER_ID_SELECTED_EVENT = "Glip_mobile_phone_callBackCallerIdSelected"
    private const val ASSIGN_DN_BANNER_EVENT = "Glip_Mobile_assignDNBanner"
    private const val PARK_BANNER_DISPLAY_EVENT = "Glip_Mobile_parkBannerDisplay"
    private const val PARK_LOCATIONS_TOGGLE_EVENT = "Glip_Mobile_phone_parkLocationsToggle"
    private const val E911_NOTIFICATION_EVENT = "Glip_mobile_phone_triggerE911NotificationAPI"
    private const val CALL_QUALITY_SURVEY_EVENT = "Glip_mobile_Phone_CallQualitySurvey"
    private const val SIP_INVITE_CALLS_EVENT = "Glip_Mobile_VoIP_sipInviteCalls"
    private const val RELAY_UK_DIALED_EVENT = "Glip_Mobile_VoIP_RelayUKDailed"

    /**
     * "tapButton" here and "tapButtons" below are different keys. Only the survey event uses the
     * plural one, so the two must not be merged.
     */
    private const val TAP_BUTTON_KEY = "tapButton"
    private const val OPTION_KEY = "option"
    private const val PARK_NUM_KEY = "parkNum"
    private const val TAP_STAR_KEY = "tapStar"
    private const val ISSUES_KEY = "issues"
    private const val TAP_BUTTONS_KEY = "tapButtons"
    /**
     * Capital "Type" is a separate key from the lowercase literal "type" used in some events.
     * Outgoing-call and caller-ID events report under this one.
     */
    private const val TYPE_KEY = "Type"
    private const val INCOMING_CALL_TYPE_KEY = "incomingCallType"
    private const val SIP_INVITE_TYPE = "SIP invite"

    /**
     * Uses the same event name as trackAddParticipantTapped; only the tapButton value tells the
     * two apart.
     */
    @JvmStatic
    fun trackRemoveParticipantTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_conferenceCallButtonClick").apply {
                addParameter(TAP_BUTTON_KEY, "Remove participant")
            }
        )
    }

    /**
     * Sets a user property rather than tracking an event. The Boolean is sent as the string "true"
     * or "false", keyed by the given userId.
     */
    @JvmStatic
    fun trackContactIconPositionSetting(userId: String, isChecked: Boolean) {
        Analytics.setUserProperties(
            userId,
            mapOf("M_USE_CONTACT_ICON_POSITION_ON_PHONE_TAB" to if (isChecked) "true" else "false")
        )
    }

    @JvmStatic
    fun trackMultipleCallsSwitch() {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_multipleCallsSwitch")
        )
    }

    /**
     * The extension string is attached verbatim, with no formatting or null handling beyond
     * Kotlin's non-null type.
     */
    @JvmStatic
    fun trackDuplicatedExtensionCall(ext: String) {
        Analytics.track(
            AnalyticsEvent(eventName = "Duplicated extension call").apply {
                addParameter("ext", ext)
            }
        )
    }

    @JvmStatic
    fun trackPagingCall() {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_pagingCall")
        )
    }

    @JvmStatic
    fun trackMergeTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Merge")
            }
        )
    }

    @JvmStatic
    fun trackMuteTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Mute")
            }
        )
    }

    /**
     * The caller's string is sent unchanged under the capitalised "Type" key. No mapping is
     * applied, unlike trackOutgoingCallInitiated.
     */
    @JvmStatic
    fun trackOutgoingCall(callType: String) {
        Analytics.track(
            AnalyticsEvent(eventName = OUTGOING_CALL_EVENT).apply {
                addParameter(TYPE_KEY, callType)
            }
        )
    }

    @JvmStatic
    fun trackParkTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Park")
            }
        )
    }

    /**
     * Option text is passed through as given. Callers decide the label set for this event.
     */
    @JvmStatic
    fun trackParkACallSelection(option: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_phone_parkACallSelection").apply {
                addParameter(OPTION_KEY, option)
            }
        )
    }

    @JvmStatic
    fun trackPickupCallFromParkLocations() {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_pickupCallFromParkLocations")
        )
    }

    /**
     * Maps both inputs to fixed report labels before sending. Example: source "DialPad" with
     * SINGLE_CALL sends source "from dialpad" and type "Single Call". A source of "Unknown" or ""
     * gives "others".
     */
    @JvmStatic
    fun trackOutgoingCallInitiated(source: String, type: ECallType) {
        // Matches against each entry's enum name string, so source must equal the constant name
        // exactly, including case. Any other text falls to "others".
        val entryName = when (source) {
            MakeCallParams.MakeCallEntry.DialPad.name -> "from dialpad"
            MakeCallParams.MakeCallEntry.VoiceMail.name -> "Voicemail transcript"
            MakeCallParams.MakeCallEntry.Conversation.name -> "from Conversation"
            MakeCallParams.MakeCallEntry.CallLog.name -> "from Call history"
            MakeCallParams.MakeCallEntry.Hud.name -> "from HUD"
            MakeCallParams.MakeCallEntry.Profile.name -> "from user profile"
            else -> "others"
        }

        // Any ECallType not listed here, including values added later, is reported as "Unknown".
        val typeName = when (type) {
            ECallType.SINGLE_CALL -> "Single Call"
            ECallType.CONFERENCE_CALL -> "Conference Call"
            ECallType.CONFERENCE_CALL_RCC -> "Conference Call Rcc"
            ECallType.CONFERENCE_ADD_PARTY_CALL -> "Conference Add Party Call"
            ECallType.SWITCH_CALL -> "Switch Call"
            ECallType.WARM_TRANSFER_CALL -> "Warm Transfer Call"
            else -> "Unknown"
        }
        Analytics.track(
            AnalyticsEvent(eventName = OUTGOING_CALL_INITIATED_EVENT).apply {
                addParameter("source", entryName)
                addParameter("type", typeName)
            }
        )
    }

    @JvmStatic
    fun trackRecordingTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Recording")
            }
        )
    }

    /**
     * Two flags become two parameters. isCqCall picks "call queue" or "single call", and only
     * SipIncomingCall yields "SIP invite"; a null type reports "Push notification".
     */
    @JvmStatic
    fun trackToVoicemailTapped(isCqCall: Boolean, type: RCRTCCallType?) {
        Analytics.track(
            AnalyticsEvent(eventName = INCOMING_CALL_BUTTON_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "To Voicemail")
                addParameter("callType", if (isCqCall) "call queue" else "single call")
                addParameter(
                    INCOMING_CALL_TYPE_KEY,
                    if (type == RCRTCCallType.SipIncomingCall) SIP_INVITE_TYPE else PUSH_NOTIFICATION_TYPE
                )
            }
        )
    }

    /**
     * The action string is passed through unchanged.
     */
    @JvmStatic
    fun trackReplyActionAfterCall(action: String) {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_replyActionAfterCall").apply {
                addParameter("action", action)
            }
        )
    }

    /**
     * Unlike the answer and voicemail events, this one carries no callType parameter, only the
     * button and the incoming call type.
     */
    @JvmStatic
    fun trackReplyTapped(type: RCRTCCallType?) {
        Analytics.track(
            AnalyticsEvent(eventName = INCOMING_CALL_BUTTON_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Reply")
                addParameter(
                    INCOMING_CALL_TYPE_KEY,
                    if (type == RCRTCCallType.SipIncomingCall) SIP_INVITE_TYPE else PUSH_NOTIFICATION_TYPE
                )
            }
        )
    }

    /**
     * Sends the chosen reply option as given.
     */
    @JvmStatic
    fun trackReplyWithText(option: String) {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_replyWithText").apply {
                addParameter(OPTION_KEY, option)
            }
        )
    }

    @JvmStatic
    fun trackShowKeypadTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Show Keypad")
            }
        )
    }

    /**
     * Goes through trackTrackingEvent with the "Contacts" category instead of Analytics.track, so
     * it is recorded through a different path from the tap events.
     */
    @JvmStatic
    fun trackTransferCallDialpadOpened() {
        Analytics.trackTrackingEvent(
            TrackingEvent(
                event = "Glip_Mobile_phone_transferCallDialpad",
                eventCategory = "Contacts"
            )
        )
    }

    @JvmStatic
    fun trackStopRecordingTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Stop recording")
            }
        )
    }

    /**
     * The action text is passed through unchanged under the "action" key.
     */
    @JvmStatic
    fun trackAssignDnBannerAction(action: String) {
        Analytics.track(
            AnalyticsEvent(eventName = ASSIGN_DN_BANNER_EVENT).apply {
                addParameter("action", action)
            }
        )
    }

    /**
     * VOICE_MAIL, FAX and TEXT get their own labels. A null type or any other PhoneItemType is
     * reported as "call log".
     */
    @JvmStatic
    fun trackHeaderSearchIconTapped(type: PhoneItemType?) {
        Analytics.track(
            AnalyticsEvent(eventName = HEADER_SEARCH_ICON_TAPPED_EVENT).apply {
                addParameter(
                    "type", when (type) {
                        PhoneItemType.VOICE_MAIL -> "voicemail"
                        PhoneItemType.FAX -> "fax"
                        PhoneItemType.TEXT -> "text"
                        else -> "call log"
                    }
                )
            }
        )
    }

    @JvmStatic
    fun trackAddTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Add")
            }
        )
    }

    @JvmStatic
    fun trackTransferTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Transfer")
            }
        )
    }

    /**
     * Reads both values from the call itself. A null call gives "single call" and "Push
     * notification", because the safe calls yield false and null.
     */
    @JvmStatic
    fun trackAnswerTapped(call: RCRTCCall?) {
        // The elvis default keeps a missing call from being counted as a queue call.
        val isCqCall = call?.isCallQueueCall ?: false
        val type = call?.callType
        Analytics.track(
            AnalyticsEvent(eventName = INCOMING_CALL_BUTTON_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Answer")
                addParameter("callType", if (isCqCall) "call queue" else "single call")
                addParameter(
                    INCOMING_CALL_TYPE_KEY,
                    if (type == RCRTCCallType.SipIncomingCall) SIP_INVITE_TYPE else PUSH_NOTIFICATION_TYPE
                )
            }
        )
    }

    /**
     * Sends the event name only, with no parameters.
     */
    @JvmStatic
    fun trackE911NotificationRequested() {
        Analytics.track(
            AnalyticsEvent(eventName = E911_NOTIFICATION_EVENT)
        )
    }

    @JvmStatic
    fun trackBackTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Back")
            }
        )
    }

    @JvmStatic
    fun trackUnholdTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Unhold")
            }
        )
    }

    /**
     * Records the option picked on the parked-call popup, passed through as given.
     */
    @JvmStatic
    fun trackCallParkedPopupOption(option: String) {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_callParkedPopup").apply {
                addParameter(OPTION_KEY, option)
            }
        )
    }

    @JvmStatic
    fun trackUnmuteTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Unmute")
            }
        )
    }

    /**
     * Only SHARING_SCREEN reports "voiceToShare"; every other PromoteType reports "voiceToVideo".
     * isConference picks "Conference" or "1:1".
     */
    @JvmStatic
    fun trackCallToVideoPopup(v2vType: PromoteType, isConference: Boolean) {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_ callToVideoPopup").apply {
                addParameter(
                    OPTION_KEY, if (v2vType == PromoteType.SHARING_SCREEN) {
                        "voiceToShare"
                    } else {
                        "voiceToVideo"
                    }
                )
                addParameter("type", if (isConference) "Conference" else "1:1")
            }
        )
    }

    @JvmStatic
    fun trackSpeakerTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Speaker")
            }
        )
    }

    /**
     * Only DID_NUMBER consults isCqOrIvr. For every other caller ID type the flag is ignored.
     */
    @JvmStatic
    fun trackCallerIdChanged(callerIdType: CallerIdType, isCqOrIvr: Boolean) {
        // A caller ID type not listed here is reported as "Unknown". Example: DID_NUMBER with
        // isCqOrIvr false sends "Direct_number".
        val callerIdTypeName = when (callerIdType) {
            CallerIdType.DID_NUMBER -> {
                if (isCqOrIvr) {
                    "CQ/IVR/Site/SLG/BCA_number"
                } else {
                    "Direct_number"
                }
            }
            CallerIdType.MAIN_COMPANY_NUMBER -> "Main_company_number"
            CallerIdType.BLOCK -> "Blocked"
            CallerIdType.FORWARDED_NUMBER -> "Forwarded number"
            CallerIdType.FORWARDED_COMPANY_NUMBER -> "Forwarded company number"
            CallerIdType.CONTACT_CENTER_NUMBER -> "Contact center number"
            CallerIdType.COMPANY_FAX_NUMBER -> "Company fax number"
            CallerIdType.COMPANY_NUMBER -> "Company_number"
            CallerIdType.ADDITIONAL_COMPANY_NUMBER -> "Additional company number"
            CallerIdType.BUSINESS_MOBILE_NUMBER -> "Business mobile number"
            else -> "Unknown"
        }
        Analytics.track(
            AnalyticsEvent(eventName = CALLER_ID_CHANGES_EVENT).apply {
                addParameter(TYPE_KEY, callerIdTypeName)
            }
        )
    }

    /**
     * Reports only whether the last-used caller ID was chosen: "Last used" for true, "Others" for
     * false.
     */
    @JvmStatic
    fun trackCallBackCallerIdSelected(isLastUsed: Boolean) {
        Analytics.track(
            AnalyticsEvent(eventName = CALL_BACK_CALLER_ID_SELECTED_EVENT).apply {
                addParameter("options", if (isLastUsed) "Last used" else "Others")
            }
        )
    }

    @JvmStatic
    fun trackEndCallTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "End Call")
            }
        )
    }

    @JvmStatic
    fun trackVideoTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Video")
            }
        )
    }

    /**
     * Same incoming-call type rule as the other incoming buttons: only SipIncomingCall maps to
     * "SIP invite".
     */
    @JvmStatic
    fun trackEndAndAcceptTapped(type: RCRTCCallType?) {
        Analytics.track(
            AnalyticsEvent(eventName = INCOMING_CALL_BUTTON_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "End & Accept")
                addParameter(
                    INCOMING_CALL_TYPE_KEY,
                    if (type == RCRTCCallType.SipIncomingCall) SIP_INVITE_TYPE else PUSH_NOTIFICATION_TYPE
                )
            }
        )
    }

    /**
     * Name-only event marking a finished transfer.
     */
    @JvmStatic
    fun trackTransferCompleted() {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_transferCompleted")
        )
    }

    /**
     * Sends the event under the RING_OUT_CALL_END_EVENT constant, with no parameters.
     */
    @JvmStatic
    fun trackValdaRixCallEnd() {
        Analytics.track(
            AnalyticsEvent(eventName = RING_OUT_CALL_END_EVENT)
        )
    }

    /**
     * Tracked through trackTrackingEvent with the "Park Location" category, like the transfer
     * dialpad opener.
     */
    @JvmStatic
    fun trackParkLocationsOpened() {
        Analytics.trackTrackingEvent(
            TrackingEvent(
                event = "Glip_Mobile_more_parkLocations",
                eventCategory = "Park Location"
            )
        )
    }

    @JvmStatic
    fun trackFlipTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Flip")
            }
        )
    }

    @JvmStatic
    fun trackHideKeypadTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Hide Keypad")
            }
        )
    }

    @JvmStatic
    fun trackHoldTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = ACTIVE_CALL_CONTROL_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Hold")
            }
        )
    }

    /**
     * Mirrors trackEndAndAcceptTapped and differs only in the tapButton label.
     */
    @JvmStatic
    fun trackHoldAndAcceptTapped(type: RCRTCCallType?) {
        Analytics.track(
            AnalyticsEvent(eventName = INCOMING_CALL_BUTTON_TAPPED_EVENT).apply {
                addParameter(TAP_BUTTON_KEY, "Hold & Accept")
                addParameter(
                    INCOMING_CALL_TYPE_KEY,
                    if (type == RCRTCCallType.SipIncomingCall) SIP_INVITE_TYPE else PUSH_NOTIFICATION_TYPE
                )
            }
        )
    }

    @JvmStatic
    fun trackAddParticipantTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_phone_conferenceCallButtonClick").apply {
                addParameter(TAP_BUTTON_KEY, "Add participant")
            }
        )
    }

    /**
     * Cancel and "End and Answer" share this event name and differ only in the action parameter.
     */
    @JvmStatic
    fun trackConflictCallCancelTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = "Conflict Call Popup Action Tapped").apply {
                addParameter("action", "Cancel")
            }
        )
    }

    @JvmStatic
    fun trackConflictCallEndAndAnswerTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = "Conflict Call Popup Action Tapped").apply {
                addParameter("action", "End and Answer")
            }
        )
    }

    /**
     * The caller supplies the tapButton label directly, so key names or digits arrive exactly as
     * passed.
     */
    @JvmStatic
    fun trackDialPadButtonTapped(tapButton: String) {
        Analytics.track(
            AnalyticsEvent(eventName = "Dial Pad Buttons Tapped").apply {
                addParameter(TAP_BUTTON_KEY, tapButton)
            }
        )
    }

    @JvmStatic
    fun trackDialpadContactIconTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = DIALPAD_CONTACT_ICON_TAPPED_EVENT)
        )
    }

    /**
     * Both dismissal methods use the same event and report where the dismissal came from under
     * "source".
     */
    @JvmStatic
    fun trackDialPadDismissedByTapOut() {
        Analytics.track(
            AnalyticsEvent(eventName = "Dial Pad Dismissed").apply {
                addParameter("source", "Tap out")
            }
        )
    }

    @JvmStatic
    fun trackDialPadDismissedByBack() {
        Analytics.track(
            AnalyticsEvent(eventName = "Dial Pad Dismissed").apply {
                addParameter("source", "Back")
            }
        )
    }

    /**
     * Tracked under "Create New Action Tapped", not under the call-control event.
     */
    @JvmStatic
    fun trackNewConferenceTapped() {
        Analytics.track(
            AnalyticsEvent(eventName = "Create New Action Tapped").apply {
                addParameter(TAP_BUTTON_KEY, "New Conference")
            }
        )
    }

    /**
     * Name-only event with no parameters.
     */
    @JvmStatic
    fun trackSipInviteCalls() {
        Analytics.track(
            AnalyticsEvent(eventName = SIP_INVITE_CALLS_EVENT)
        )
    }

    /**
     * Uses the same event as trackOutgoingCallInitiated but sends only "source", with no "type".
     * Its value differs in case from the "Voicemail transcript" label there, so the two appear as
     * separate source values.
     */
    fun trackVoicemailTranscriptOutgoingCall() {
        Analytics.track(
            AnalyticsEvent(eventName = OUTGOING_CALL_INITIATED_EVENT).apply {
                addParameter("source", "voicemail transcript")
            }
        )
    }

    /**
     * Sends one survey event with three parameters. Example: tapStar 3, issues ["Noise", "Other"]
     * and an empty otherDescription give tapStar "3rd star" and issues "Noise, Other - empty
     * content". tapButtons carries sendSource unchanged.
     */
    fun sendCallQualitySurvey(
        tapStar: Int, issueTextList: List<String>, otherDescription: String, sendSource: String
    ) {
        // Star rating label
        val options = when (tapStar) {
            // Only 1 to 5 have labels. 0, a negative number or anything above 5 is reported as
            // EMPTY.
            1 -> "1st star"
            2 -> "2nd star"
            3 -> "3rd star"
            4 -> "4th star"
            5 -> FIFTH_STAR
            else -> EMPTY
        }

        // Mark whether the "Other" issue came with a description
        val results = issueTextList.map { issue ->
            if (issue == "Other") {
                // Only an issue exactly equal to "Other" is rewritten. isEmpty treats a
                // whitespace-only description as content.
                if (otherDescription.isEmpty()) "$issue - empty content" else "$issue - with content"
            } else {
                issue
            }
        }
        // joinToString uses its default ", " separator. An empty issue list sends EMPTY rather
        // than a blank string.
        val answers3 = if (results.isNotEmpty()) results
            .joinToString() else EMPTY

        Analytics.track(
            AnalyticsEvent(eventName = CALL_QUALITY_SURVEY_EVENT).apply {
                addParameter(TAP_STAR_KEY, options)
                addParameter(ISSUES_KEY, answers3)
                // The send source goes under the plural tapButtons key, not the tapButton key used
                // by the button events.
                addParameter(TAP_BUTTONS_KEY, sendSource)
            }
        )
    }

    /**
     * The Boolean is reported as "Toggle ON" or "Toggle OFF" under the option key.
     */
    fun trackParkLocationsToggle(isChecked: Boolean) {
        val action = if (isChecked) "Toggle ON" else "Toggle OFF"
        Analytics.track(
            AnalyticsEvent(eventName = PARK_LOCATIONS_TOGGLE_EVENT).apply {
                addParameter(OPTION_KEY, action)
            }
        )
    }

    /**
     * The park count is attached as an Int, not converted to a string like the other values in
     * this object.
     */
    fun trackParkBannerDisplay(num: Int) {
        Analytics.track(
            AnalyticsEvent(eventName = PARK_BANNER_DISPLAY_EVENT).apply {
                addParameter(PARK_NUM_KEY, num)
            }
        )
    }

    /**
     * Name-only event sent when joining a meeting fails.
     */
    fun trackJoinMeetingError() {
        Analytics.track(
            AnalyticsEvent(eventName = "Glip_Mobile_joinMeetingErrorNotification")
        )
    }

    /**
     * Only PROMOTE_BY_OTHER is reported as the callee side. Every other PromoteType,
     * SHARING_SCREEN included, is reported as the caller.
     */
    fun trackSwitchCallToVideo(v2vType: PromoteType) {
        Analytics.track(
            AnalyticsEvent(eventName = "Video Meeting Started").apply {
                addParameter(
                    "screen", if (v2vType == PromoteType.PROMOTE_BY_OTHER) {
                        "Switch call to video CALLEE"
                    } else {
                        "Switch call to video CALLER"
                    }
                )
            }
        )
    }

    /**
     * Shares the outgoing-call-initiated event but attaches only "Is988", with no source or type,
     * so it shows up as its own row in that event.
     */
    fun trackIs988OutgoingCall() {
        Analytics.track(
            AnalyticsEvent(eventName = OUTGOING_CALL_INITIATED_EVENT).apply {
                addParameter("Is988", "True")
            }
        )
    }

    /**
     * Name-only event with no parameters.
     */
    fun trackRelayUkDialed() {
        Analytics.track(
            AnalyticsEvent(eventName = RELAY_UK_DIALED_EVENT)
        )
    }
}
