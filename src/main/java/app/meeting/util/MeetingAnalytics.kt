/*
 * Turns meeting UI actions and states into named analytics events and sends them through the
 * Analytics library. Almost every method builds one AnalyticsEvent, or a TrackingEvent under the
 * "Meetings" category, and attaches string labels chosen from its arguments or from shared meeting
 * state such as RcvMeetingsManager and the login status. Some methods return early and send
 * nothing when an input is null, empty or an unknown code. The object keeps three timing and dedup
 * fields: markBackgroundTime must run before trackWaitingRoomBack, and markJoinMeetingStart before
 * trackJoinMeetingDuration, and each tracking method resets its mark to 0 after it reports.
 * trackSplitMode compares each new split share with the last one it reported.
 */
package app.meeting.util

import android.app.Activity
import android.graphics.Point
import android.net.Uri
import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.TrackingEvent
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.rcv.ClosedCaptionsTextSize
import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.EEmailNotificationEvent
import com.selvedex.core.rcv.ELiveTranscriptionDownloadCopy
import com.selvedex.core.rcv.ELiveTranscriptionVisibility
import com.selvedex.core.rcv.EReactionAction
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IRcvSettingsUiController
import com.selvedex.core.rcv.RcvLayoutType
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.core.video.EUpdateMeetingAlternativeHostsResultType
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import com.selvedex.video.meeting.rcv.schedule.RcvScheduleSettingsModel
import com.selvedex.video.meeting.rcv.schedule.RcvScheduledMeetingModel

object MeetingAnalytics {
    /**
     * Sends an event only when the split share differs from the last one reported, so repeated
     * layout passes at the same size send nothing. numberOfPin is passed through unchanged as the
     * event's "numberOfPin" value.
     */
    fun trackSplitMode(activity: Activity, numberOfPin: Int) {
        // The app window size is compared with the real screen size; their area ratio gives the
        // split share.
        val screenSize: Point = ScreenUtils.getScreenSize(activity)
        val realScreenSize = ScreenUtils.getRealScreenSize(activity)
        // Share of the real screen used by the app window, in percent
        val splitRatio =
            ((screenSize.x * screenSize.y * 100).toFloat() / (realScreenSize.x * realScreenSize.y)).toInt()
        // lastSplitPercent starts at 0, so the first call with any non-zero share reports. For
        // example, a 1080x1200 window on a 1080x2400 screen gives 129600000 / 2592000 = 50, which
        // is sent as "50%"; a later call that again gives 50 sends nothing.
        if (lastSplitPercent != splitRatio) {
            lastSplitPercent = splitRatio
            // The label comes from ResourceUtils.isTablet and does not depend on the computed
            // split share.
            val isTabletLayout = ResourceUtils.isTablet(activity)
            Analytics.track(
                AnalyticsEvent("Glip_Mobile_rcv_inMeetingSplitMode")
                    .put("splitView", if (isTabletLayout) "Tablet view" else "Phone view")
                    .put("Split mode", "$splitRatio%")
                    .put("numberOfPin", numberOfPin)
            )
        }
    }

    @JvmStatic
    fun trackJoinVideoToggle(isVideoOn: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_joinMeetingToggle")
                .put("source", "welcome")
                .put("toggle", if (isVideoOn) "turn off my video on" else "turn off my video off")
        )
    }

    @JvmStatic
    fun trackRestoreFilmStrip() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", "Restore film strip")
        )
    }

    /**
     * Picks the event name from the waiting room mode and always sends the tapped action; the
     * waiting duration is optional.
     */
    fun trackWaitingRoomTap(
        waitingRoomMode: WaitingRoomMode?,
        action: String,
        waitingDuration: String? = null
    ) {
        // Only JOIN_BEFORE_HOST selects the join-before-host event; every other mode, including a
        // null mode, falls through to the generic waiting room event.
        val event: AnalyticsEvent = if (waitingRoomMode == WaitingRoomMode.JOIN_BEFORE_HOST) {
            AnalyticsEvent("Glip_Mobile_rcv_joinBeforeHost")
        } else {
            AnalyticsEvent("Glip_Mobile_rcv_waitingRoom")
        }
        event.put("tapButton", action)
        // A null waitingDuration leaves the key off the event entirely rather than sending an
        // empty value.
        if (waitingDuration != null) {
            event.put("waitingDuration", waitingDuration)
        }
        Analytics.track(event)
    }

    /**
     * Records the wall clock time in milliseconds; trackWaitingRoomBack later reads it to measure
     * how long the app was away. Calling this again overwrites any earlier mark.
     */
    fun markBackgroundTime() {
        backgroundTime = System.currentTimeMillis()
    }

    /**
     * Reports a Back tap after multitasking, with the time elapsed since markBackgroundTime, and
     * then clears the mark.
     */
    fun trackWaitingRoomBack(mode: WaitingRoomMode) {
        val startTime = backgroundTime
        // A 0 value means no mark is pending, either because markBackgroundTime never ran or
        // because an earlier call already reported and reset it, so nothing is sent.
        if (startTime == 0L) {
            return
        }
        // MeetingUtil.secondsSince turns the stored mark into elapsed time, and DurationFormatter
        // turns that into the text sent as waitingDuration.
        val waitingDuration: String = DurationFormatter.format(MeetingUtil.secondsSince(startTime))
        // The mode decides between the join-before-host multitasking event and the waiting room
        // multitasking event, in the same way as in trackWaitingRoomTap.
        val name = if (mode == WaitingRoomMode.JOIN_BEFORE_HOST) {
            "Glip_Mobile_rcv_JAHMultitasking"
        } else {
            "Glip_Mobile_rcv_waitingRoomMultitasking"
        }
        Analytics.track(
            AnalyticsEvent(name).put("tapButton", "Back").put("waitingDuration", waitingDuration)
        )
        // Resetting the mark means a second Back without a new markBackgroundTime call returns
        // early at the 0 check above.
        backgroundTime = 0
    }

    fun trackWaitingRoomDeny(option: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_waitingRoomDenyAlert").put("tapButton", option))
    }

    @JvmStatic
    fun trackWebinarJoin() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meeting_webinarJoin"))
    }

    @JvmStatic
    fun trackActiveMeetingButton(tapButton: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", tapButton))
    }

    @JvmStatic
    fun trackEndMeetingDuration() {
        val duration: Long = RcvMeetingsManager.getInstance().joinTimestamp
        val durationStr: String
        // The first threshold the value is below wins. For example, 250 is not below 180 but is
        // below 300, so it reports "5 mins"; 1800 is not below 1800 but is below 2400, so it
        // reports "40 mins"; 3600 and above report "60+ mins".
        durationStr = if (duration < 180L) {
            "3 mins"
        } else if (duration < 300L) {
            "5 mins"
        } else if (duration < 600L) {
            "10 mins"
        } else if (duration < 1200L) {
            "20 mins"
        } else if (duration < 1800L) {
            "30 mins"
        } else if (duration < 2400L) {
            "40 mins"
        } else if (duration < 3000L) {
            "50 mins"
        } else if (duration < 3600L) {
            "60 mins"
        } else {
            "60+ mins"
        }
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_endMeeting").put("duration", durationStr))
    }

    @JvmStatic
    fun trackInviteParticipant(action: String) {
        val event = AnalyticsEvent("Glip_Mobile_rcv_inviteParticipant")
        event.put("action", action)
        Analytics.track(event)
    }

    @JvmStatic
    fun trackCallMeCountry(value: Long, countryName: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_callMeScreenButton").put("callMeCountry", "$value:$countryName")
        )
    }

    @JvmStatic
    fun trackCallMeOption(option: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_callMeScreenStates").put("options", option))
    }

    @JvmStatic
    fun trackPmiSettingsAlert(source: String, tapButton: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_changePMISettingsAlert")
                .put("source", source)
                .put("tapButton", tapButton)
        )
    }

    @JvmStatic
    fun trackActiveMeetingTap(buttonName: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", buttonName))
    }

    @JvmStatic
    fun trackAlternativeHostError(resultType: EUpdateMeetingAlternativeHostsResultType) {
        val errorMessage: String
        errorMessage = when (resultType) {
            EUpdateMeetingAlternativeHostsResultType.NOT_PAID_USER_ERROR -> {
                "Unable to add hosts due to free user"
            }
            else -> {
                "Unable to add host due to network"
            }
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_errorForAlternativeHost").put("tapButton", errorMessage)
        )
    }

    @JvmStatic
    fun trackIxvaLorButton(countryCode: String, countryName: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_ixvaLorButton").put("ixvaLorCountry", "$countryCode:$countryName")
        )
    }

    /**
     * Reports an email notification toggle as one setting value made of the event phrase followed
     * by "on" or "off".
     */
    @JvmStatic
    fun trackEmailNotificationSetting(eventType: EEmailNotificationEvent, isEnable: Boolean) {
        val event: String
        // This when has no else branch, so it covers all four notification events handled here,
        // and adding a constant to EEmailNotificationEvent makes this fail to compile until it
        // gets a label.
        event = when (eventType) {
            EEmailNotificationEvent.MEETING_HAS_ENDED -> {
                "meeting has ended"
            }
            EEmailNotificationEvent.RECORDING_IS_READY -> {
                "recording is ready"
            }
            EEmailNotificationEvent.RECORDING_IS_SHARED -> {
                "recording is shared"
            }
            EEmailNotificationEvent.RECORDING_IS_DELETED -> {
                "recording is deleted"
            }
        }
        // For example, RECORDING_IS_READY with isEnable true is sent as the settingValue
        // "recording is ready on".
        val state = if (isEnable) "on" else "off"
        Analytics.track(
            AnalyticsEvent("Glip_Android_appSettings_settingsUpdate")
                .put("settingType", "meeting")
                .put("settingName", "email notifications")
                .put("settingValue", "$event $state")
        )
    }

    @JvmStatic
    fun trackScheduleMeetingButton(source: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_scheduleMeetingButton")
                .put("tapButton", "Schedule meeting")
                .put("source", source)
        )
    }

    @JvmStatic
    fun trackMeetingTabButton(tapButton: String, isPmi: Boolean? = null) {
        val event = AnalyticsEvent("Glip_Mobile_meeting_meetingTabButton").put("tapButton", tapButton)
        if (isPmi != null) {
            event.put("pmiMeeting", if (isPmi) "on" else "off")
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun trackHideFilmStrip() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", "Hide film strip")
        )
    }

    @JvmStatic
    fun trackBreakoutChatPost() {
        // Uses the same event family as trackInBralaNoOpen and trackChatCopyText, with a fixed
        // type label for the broadcast post.
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_inBralaNoPost")
                .put("type", "Broadcast message for breakout rooms")
        )
    }

    @JvmStatic
    fun trackInBralaNoOpen() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_inBralaNo").put("source", "bubble"))
    }

    /**
     * Reports an audio mute or unmute on the participant screen, together with the role of the
     * participant and who made the change.
     */
    @JvmStatic
    fun trackParticipantAudioVideo(
        participant: IParticipant?,
        isAudio: Boolean,
        isSelfUser: Boolean
    ) {
        // Host is checked before moderator, so a participant flagged as both is reported as
        // "host"; a null participant is reported as "participant".
        val role = if (participant != null && participant.isHost) {
            "host"
        } else if (participant != null && participant.isModerator) "moderator" else "participant"
        // isAudio true is reported as "unmute" and false as "mute"; the value is the new audio
        // state, not the tap.
        val action = if (isAudio) "unmute" else "mute"
        val type = if (isSelfUser) "control by myself" else "control by host/moderator"
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantScreenAudio&Video")
                .put("meetingRole", role)
                .put("action", action)
                .put("type", type)
        )
    }

    @JvmStatic
    fun trackActiveMeetingAction(tapButton: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", tapButton))
    }

    /**
     * Type codes are mapped to labels: 1 gives "Dial in with Acme", 2 gives "Dial in with phone",
     * and any other value is sent as "unknown". isPmi picks between "PMI" and "Non-PMI".
     */
    @JvmStatic
    fun trackJoinMeetingScreenType(type: Int, isPmi: Boolean) {
        var optionsA = "unknown"
        if (type == 1) {
            optionsA = "Dial in with Acme"
        } else if (type == 2) {
            optionsA = "Dial in with phone"
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meetings_joinMeetingScreenButtons")
                .put("options", optionsA)
                .put("Type", if (isPmi) "PMI" else "Non-PMI")
        )
    }

    /**
     * Same shape and event name as trackParticipantAudioVideo, but the action describes video;
     * role resolution and the control type follow the same rules.
     */
    @JvmStatic
    fun trackParticipantVideo(
        participant: IParticipant?,
        isVideo: Boolean,
        isSelfUser: Boolean
    ) {
        val role = if (participant != null && participant.isHost) {
            "host"
        } else if (participant != null && participant.isModerator) "moderator" else "participant"
        val action = if (isVideo) "video on" else "video off"
        val type = if (isSelfUser) "control by myself" else "control by host/moderator"
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantScreenAudio&Video")
                .put("meetingRole", role)
                .put("action", action)
                .put("type", type)
        )
    }

    @JvmStatic
    fun trackJoinMeetingPmi(isPmiMeeting: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meetings_joinMeetingScreenButtons")
                .put("options", "Join meeting")
                .put("Type", if (isPmiMeeting) "PMI" else "Non-PMI")
        )
    }

    @JvmStatic
    fun trackPairMeeting() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meetings_pairMeeting"))
    }

    @JvmStatic
    fun trackAddAnnotations() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", "add annotations")
        )
    }

    @JvmStatic
    fun trackEventConverted() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meeting_eventToMeetingConverted"))
    }

    @JvmStatic
    fun trackRecordingAccessLink() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_recordingAccessLink"))
    }

    @JvmStatic
    fun trackRecentsList(state: RecentsListState) {
        val event: TrackingEvent? = when (state) {
            RecentsListState.ALL -> {
                TrackingEvent("Meetings", "Glip_Mobile_rcv_meetingsRecentsAll")
            }
            RecentsListState.RECORDINGS -> {
                TrackingEvent("Meetings", "Glip_Mobile_rcv_meetingsRecentsRecording")
            }
            else -> null
        }
        Analytics.trackEvent(event)
    }

    @JvmStatic
    fun trackScheduleMeeting(
        isPmi: Boolean,
        isJoinBeforeHost: Boolean,
        isVideoOn: Boolean,
        isParticipantVideoOn: Boolean,
        hostsNumber: Int
    ) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_scheduleMeeting")
                .put("usePMI", if (isPmi) "on" else "off")
                .put("joinBeforeHost", if (isJoinBeforeHost) "on" else "off")
                .put("video", if (isVideoOn) "on" else "off")
                .put("participantVideo", if (isParticipantVideoOn) "on" else "off")
                .put("addHosts", if (hostsNumber > 0) "Yes" else "No")
                .put("addHostsNumber", hostsNumber)
        )
    }

    @JvmStatic
    fun trackInviteMenuOption(option: Int) {
        var optionsA = ""
        if (option == 7) {
            optionsA = "Copy meeting URL"
        } else if (option == 8) {
            optionsA = "Invite via Message"
        } else if (option == 9) {
            optionsA = "Invite via Email"
        } else if (option == 10) {
            optionsA = "Invite via Other Apps"
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meetings_sendInviteLinkMeetingInfo").put("options", optionsA)
        )
    }

    @JvmStatic
    fun trackRcvScheduleMeeting(
        settingsModel: RcvScheduleSettingsModel,
        scheduleMeetingIn: String,
        numberInvite: Int,
        toTeam: Boolean?,
        source: String,
        duration: Long?
    ) {
        // roomMode is stored as an Int and is matched against the ordinals of EWaitingRoomMode, so
        // reordering that enum changes which label each stored value gets. A value that matches
        // none of the three ordinals stays "n/a".
        val numberWaitingRoom = settingsModel.waitingRoom.roomMode
        var numberWaitingRoomStr = "n/a"
        if (numberWaitingRoom == EWaitingRoomMode.EVERYONE.ordinal) {
            numberWaitingRoomStr = "everyone"
        } else if (numberWaitingRoom == EWaitingRoomMode.NOT_CO_WORKERS.ordinal) {
            numberWaitingRoomStr = "anyone outside my company"
        } else if (numberWaitingRoom == EWaitingRoomMode.NOT_SIGNED_IN_USERS.ordinal) {
            numberWaitingRoomStr = "anyone not signed in"
        }
        // The e2ee value stays "Irrelevant" unless the e2ee field is active; only then does
        // isEnabled choose "On" or "Off".
        var encryptMeetingsEnabledOption = "Irrelevant"
        if (settingsModel.e2eeField.isActive) {
            encryptMeetingsEnabledOption = if (settingsModel.e2eeField.isEnabled) "On" else "Off"
        }
        // The join restriction label checks the co-worker flag before the signed-in flag, so when
        // both are set the value is "co-workers".
        val event = AnalyticsEvent("Glip_Mobile_meeting_RCVscheduleMeeting")
            .put("usePMI", if (settingsModel.usePmi) "on" else "off")
            .put("joinAfterHost", if (settingsModel.isCanOnlyJoinAfterHost) "on" else "off")
            .put(
                "participantAudio",
                if (settingsModel.isMuteAudioForParticipants) "mute for participants on" else "mute for participants off"
            )
            .put(
                "participantVideo",
                if (settingsModel.isDisableVideoForParticipant) "disable for participants on" else "disable for participants off"
            )
            .put("shareScreenRestriction", if (settingsModel.isOnlyHostsCanShareScreen) "host and moderators" else "off")
            .put("requirePassword", if (settingsModel.isRequireE2ee) "on" else "off")
            .put("scheduleFor", if (settingsModel.isAllowChat) "self" else "others")
            .put(
                "joinRestriction",
                if (settingsModel.isOnlySignedInCoworkerCanJoin) "co-workers" else if (settingsModel.isOnlySignedInUserCanJoin) "only signed in" else "anyone"
            )
            .put("source", source)
            .put("scheduleMeetingI", scheduleMeetingIn)
            .put("participantsInvited", numberInvite)
            .put("e2ee", encryptMeetingsEnabledOption)
        // Both waiting room keys are added only when the waiting room setting is enabled;
        // otherwise numberWaitingRoomStr is computed but not sent.
        if (settingsModel.waitingRoom.enabled) {
            event.put("enableWaitingRoom", if (settingsModel.waitingRoom.isWaitingRoomOn()) "on" else "off")
                .put("waitingRoomOption", numberWaitingRoomStr)
        }
        // A null toTeam leaves "createTeam" off the event; true sends "on" and false sends "off".
        if (toTeam != null) {
            event.put("createTeam", if (toTeam) "on" else "off")
        }
        // The duration gets a " mins" suffix, so 30 is sent as "30 mins"; a null duration omits
        // the key.
        if (duration != null) {
            event.put("duration", "$duration mins")
        }
        event.put("date", if (settingsModel.isDateModified) "date modified" else "date not modified")
        Analytics.track(event)
    }

    /**
     * Translates numeric calendar-app and schedule-source codes into labels and forwards them,
     * with the model's settings, to trackRcvScheduleMeeting. With the defaults the labels are
     * "Native calendar" and "Schedule from Video tab".
     */
    fun trackScheduleSegment(
        type: Int = 3,
        schedule: Int = 1,
        model: RcvScheduledMeetingModel,
        numberInvite: Int = 0,
        toTeam: Boolean? = null
    ) {
        val title: String
        // Codes 1 to 4 are the only accepted values. Any other code logs an info line and returns,
        // so no event is sent for it.
        title = when (type) {
            1 -> {
                "Outlook app"
            }
            2 -> {
                "Google Calendar app"
            }
            3 -> {
                "Native calendar"
            }
            4 -> {
                "Without calendar app"
            }
            else -> {
                Logger2.i(
                    "MeetingsAnalytics",
                    "(MeetingsAnalytics.kt:1006) doScheduleSegment " + "Error schedule app"
                )
                return
            }
        }
        val scheduleFrom: String
        // Codes 1 to 3 are accepted here; anything else logs and returns before any event is
        // built, even when the type code was valid.
        scheduleFrom = when (schedule) {
            1 -> {
                "Schedule from Video tab"
            }
            2 -> {
                "Schedule from team Conversation"
            }
            3 -> {
                "Schedule from team Profile"
            }
            else -> {
                Logger2.i(
                    "MeetingsAnalytics",
                    "(MeetingsAnalytics.kt:1015) doScheduleSegment " + "Error schedule from"
                )
                return
            }
        }
        val settingModel = model.settings
        // The model's duration is forwarded only when auto transcript is on; otherwise null is
        // passed and trackRcvScheduleMeeting leaves the duration key off.
        val durationLong: Long? =
            if (settingModel.isAutoTranscript) model.duration else null
        // The calendar-app label becomes the "scheduleMeetingI" value and the schedule-source
        // label becomes "source".
        trackRcvScheduleMeeting(
            settingModel,
            title,
            numberInvite,
            toTeam,
            scheduleFrom,
            durationLong
        )
    }

    fun trackMeetingInformationDialog(option: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_meetingInformationDialog").put("option", option))
    }

    fun trackInviteOthers() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton")
                .put("tapButton", "Invite others to the meeting")
        )
    }

    @JvmStatic
    fun trackHideControls(source: String, hideDelay: Long) {
        // The seconds and minutes come from DateUtils2 conversions of hideDelay and are computed
        // even when hideDelay is NOT_SET, though they are not used in that case.
        val seconds = DateUtils2.toSeconds(hideDelay)
        val minutes = DateUtils2.toMinutes(seconds)
        // For example, where toSeconds gives 30 the option is "30 seconds"; where it gives 60 and
        // toMinutes gives 1 the option is the singular "1 minute"; where it gives 120 and
        // toMinutes gives 2 it is "2 minutes".
        val option = if (hideDelay == NOT_SET) {
            "never"
        } else {
            if (seconds >= 60) {
                if (minutes == 1L) "$minutes minute" else "$minutes minutes"
            } else "$seconds seconds"
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_hideControls")
                .put("Source", source)
                .put("options", option)
        )
    }

    /**
     * Reports the audio choice made in the join-audio popup; the audio route is added only for
     * internet audio.
     */
    @JvmStatic
    fun trackJoinAudioPopup(source: EAudioSource?, type: EAudioRouteType) {
        // A null source sends nothing.
        if (source == null) {
            return
        }
        // Sources other than the three named ones produce an empty option string, and the event is
        // still sent.
        val optionStr = when (source) {
            EAudioSource.INTERNET_AUDIO -> {
                "Internet Audio"
            }
            EAudioSource.CELL_PHONE -> {
                "Dial In Using Cell Phone"
            }
            EAudioSource.DONT_JOIN_AUDIO -> {
                "Don't Join Audio"
            }
            else -> {
                ""
            }
        }
        // Identity comparison on enum constants matches equality. Any route other than speaker,
        // built-in receiver or Bluetooth, for example headphones, is labelled "Earpieces".
        val audioRoute = if (type === EAudioRouteType.SPEAKER) {
            "Speaker"
        } else if (type === EAudioRouteType.BUILT_IN_RECEIVER) {
            "Phone"
        } else if (type === EAudioRouteType.BLUETOOTH) {
            "Bluetooth earpieces"
        } else "Earpieces"
        val event = AnalyticsEvent("Glip_Mobile_rcv_joinAudioPopup").put("option", optionStr)
        // The route is only meaningful for internet audio, so dial-in and no-audio choices carry
        // only the option.
        if (source == EAudioSource.INTERNET_AUDIO) {
            event.put("audioSource", audioRoute)
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun trackJoinMeetingDuration() {
        val duration: Long = DateUtils2.toSeconds(System.currentTimeMillis() - joinStartTime)
        // The source depends on login state at the time of reporting: logged-in users are reported
        // from the meeting tab, everyone else from the welcome screen.
        val source = if (CommonProfileInformation.isLoggedIn()) {
            "Meeting tab_join meeting"
        } else "Welcome screen_join meeting"
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meetings_joinMeetingDuration")
                .put("source", source)
                .put("duration", duration.toString())
        )
        // Resetting to 0 lets the next markJoinMeetingStart record a new start, because that
        // method only writes when the field is 0.
        joinStartTime = 0
    }

    @JvmStatic
    fun trackFeedback(isReport: Boolean, screen: String = "") {
        val feedback = if (isReport) "report a problem" else "give some feedback"
        val event = AnalyticsEvent("Glip_Mobile_meeting_sendFeedback").put("type", feedback)
        if (screen.isNotEmpty()) {
            event.put("screen", screen)
        }
        Analytics.track(event)
    }

    /**
     * Sends the rating event even when IDs are missing. Null text fields become empty strings, and
     * a null issues value becomes "N/A". score is passed as it is, so it may be null.
     */
    @JvmStatic
    fun trackQualityFeedback(
        score: Int?,
        feedback: String? = null,
        incidentID: String? = null,
        meetingID: String? = null,
        sessionId: String? = null,
        issues: String? = null
    ) {
        val event = AnalyticsEvent("Glip_Mobile_rcv_rateQuality")
            .put("score", score)
            .put("feedback", feedback ?: "")
            .put("incidentID", incidentID ?: "")
            .put("meetingID", meetingID ?: "")
            .put("rctSessionID", sessionId ?: "")
            .put("issues", issues ?: "N/A")
        // A missing meeting or session ID is only written to the log; the event below is still
        // sent with the empty value.
        if (meetingID == null) {
            Logger2.i(
                "MeetingsAnalytics",
                "(MeetingsAnalytics.kt:286) sendQualityFeedback " + "MeetingId is null"
            )
        }
        if (sessionId == null) {
            Logger2.i(
                "MeetingsAnalytics",
                "(MeetingsAnalytics.kt:287) sendQualityFeedback " + "SessionId is null"
            )
        }
        Analytics.track(event)
    }

    /**
     * Reported under the shared active-meeting button event, with the action naming the camera
     * being switched to.
     */
    fun trackSwitchCamera(isBackCamera: Boolean) {
        val action = if (isBackCamera) "Switch to back camera" else "Switch to front camera"
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", action))
    }

    /**
     * selectedUsers is passed through as a number, not as a label.
     */
    fun trackShareRecording(selectedUsers: Long) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_shareRecording").put("selectedUsers", selectedUsers))
    }

    fun trackChatScreenControl(tapButton: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_chatScreenControlButton").put("tapButton", tapButton))
    }

    @JvmStatic
    fun trackBreakoutChatWithHost() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_breakoutRoomChat")
                .put("tapButton", "chat with host")
                .put(
                    "source",
                    if (RcvMeetingsManager.getInstance().isInBreakoutRoom) "breakout room" else "main meeting"
                )
        )
    }

    /**
     * Records the start of a join only when no start is pending, so repeated calls during one join
     * keep the earliest time until trackJoinMeetingDuration resets the field.
     */
    @JvmStatic
    fun markJoinMeetingStart() {
        if (joinStartTime == 0L) {
            joinStartTime = System.currentTimeMillis()
        }
    }

    @JvmStatic
    fun trackChatCopyText() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_inBralaNoAction").put("action", "copy text"))
    }

    @JvmStatic
    fun trackInBralaNoFromParticipants() {
        Analytics.trackEvent(
            TrackingEvent("Meetings", "Glip_Mobile_rcv_inBralaNo").put("source", "participants")
        )
    }

    @JvmStatic
    fun trackVideoMeetingStarted(screen: String, isRcv: Boolean) {
        trackVideoMeetingStarted(screen, isRcv, false)
    }

    @JvmStatic
    fun trackVideoMeetingStarted(
        screen: String,
        isRcv: Boolean,
        isRcw: Boolean,
        isPmi: Boolean? = null
    ) {
        val video: Boolean
        val audio: Boolean
        // For RCV the states come from a settings controller created through ControllerFacade with
        // null arguments; otherwise they come from MeetingCommonUtils. Each mute flag is inverted,
        // so the values mean "on".
        if (isRcv) {
            val roomSetting: IRcvSettingsUiController =
                ControllerFacade.createRcvSettingsUiController(null, null)
            video = !roomSetting.muteVideo
            audio = !roomSetting.muteAudio
        } else {
            video = !MeetingCommonUtils.isVideoMute()
            audio = !MeetingCommonUtils.isAudioMute()
        }
        val isVideo = if (video) "on" else "off"
        val isAudio = if (audio) "on" else "off"
        val event = AnalyticsEvent("Video Meeting Started")
        val type: String
        // isRcw is checked first and wins even when isRcv is also true. RCW events carry a fixed
        // audience role and no audio or video keys, although the states above were still read.
        if (isRcw) {
            event.put("userRole", "audience")
            type = "RCW"
        } else if (isRcv) {
            event.put("video", isVideo)
            event.put("audio", isAudio)
            type = "RCV"
        } else {
            event.put("video", isVideo)
            event.put("audio", isAudio)
            type = "RCM"
        }
        event.put("meetingType", type)
        event.put("screen", screen)
        // A null isPmi omits "joinIDType"; true reports a personal meeting name and false a
        // meeting ID.
        if (isPmi != null) {
            event.put("joinIDType", if (isPmi) "Personal meeting name" else "Meeting ID")
        }
        Analytics.track(event)
    }

    /**
     * Shared sender for orientation changes, used by trackOrientationFullscreen and
     * trackDrivingModeOrientation; callers supply the view and layout labels already resolved.
     */
    private fun trackOrientationChange(
        isPortrait: Boolean,
        isSharing: Boolean,
        view: String,
        mode: String
    ) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_inMeetingOrientationChange")
                .put("changeTo", if (isPortrait) "Portrait" else "Landscape")
                .put("isSharingScreen", if (isSharing) "Yes" else "No")
                .put("view", view)
                .put("layout", mode)
        )
    }

    /**
     * Resolves which view is on screen and reports it with the orientation. Fullscreen states are
     * checked first, then self sharing, then other sharing, then the layout mode.
     */
    fun trackOrientationFullscreen(
        isPortrait: Boolean,
        isSharing: Boolean,
        isSelf: Boolean,
        isVideoFullScreen: Boolean,
        isContentFullScreen: Boolean,
        isSelfSharing: Boolean,
        uiMode: VideoLayoutMode
    ) {
        val view: String
        // Inside the fullscreen branch, self video wins only when video is fullscreen and isSelf
        // is true. Otherwise content fullscreen wins, and video fullscreen of someone else is
        // labelled as a participant's video. For example, content fullscreen together with video
        // fullscreen and isSelf false gives "Shared content in full screen".
        if (isVideoFullScreen || isContentFullScreen) {
            view = if (isVideoFullScreen && isSelf) {
                "Self video in full screen"
            } else if (isContentFullScreen) "Shared content in full screen" else "Participant's video in full screen"
        } else if (isSelfSharing) {
            view = "Self share screen"
        } else if (isSharing && uiMode != VideoLayoutMode.GALLERY) {
            view = "Shared content"
        } else if (uiMode == VideoLayoutMode.ACTIVE_SPEAKER) {
            view = "Default active speaker view"
        } else view = if (uiMode == VideoLayoutMode.FILM_STRIP) {
            "Default film strip view"
        } else {
            "Default gallery view"
        }
        // The layout label is derived separately from uiMode, so it can differ from the view text,
        // for example "Shared content" with "Film strip view".
        trackOrientationChange(isPortrait, isSharing, view, getViewModeLabel(uiMode))
    }

    fun trackDrivingModeOrientation(isPortrait: Boolean, isSharing: Boolean) {
        // Driving mode uses the same fixed label for both the view and the layout.
        trackOrientationChange(isPortrait, isSharing, "Driving mode", "Driving mode")
    }

    @JvmStatic
    fun trackUnholdMeeting() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_unholdMeeting"))
    }

    @JvmStatic
    fun trackIncomingVideo(action: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meeting_incomingVideo").put("action", action))
    }

    @JvmStatic
    fun trackConnectAudioToggle(isOn: Boolean) {
        // Logged-in users report "meeting tab" and everyone else "welcome"; the toggle value
        // carries the isOn state after the fixed phrase.
        val loggedIn = "welcome"
        val source = if (CommonProfileInformation.isLoggedIn()) {
            "meeting tab"
        } else loggedIn
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_joinMeetingToggle")
                .put("source", source)
                .put("toggle", if (isOn) "don't connect to audio on" else "don't connect to audio off")
        )
    }

    private fun getUriSchemeLabel(uri: Uri): String {
        val isWebLink = uri.toString().startsWith("http:") || uri.toString().startsWith("https:")
        return if (isWebLink) "universal link" else "URI scheme"
    }

    /**
     * ACTIVE_SPEAKER and FILM_STRIP get their own labels; every other VideoLayoutMode, including
     * any added later, is reported as "Gallery view".
     */
    private fun getViewModeLabel(mode: VideoLayoutMode): String {
        return when (mode) {
            VideoLayoutMode.ACTIVE_SPEAKER -> "Active speaker view"
            VideoLayoutMode.FILM_STRIP -> "Film strip view"
            else -> "Gallery view"
        }
    }

    fun trackLiveTranscriptionSearch() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_liveTranscriptionSearch"))
    }

    fun trackShareCamera(button: String, source: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_shareCamera").put("button", button).put("source", source)
        )
    }

    fun trackShareContent(option: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_shareContent").put("option", option))
    }

    fun trackShareMeetingInvite(button: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meeting_shareMeetingInvite").put("tapButton", button))
    }

    fun trackAssignModeratorsDuration(duration: Long) {
        // The duration is passed through without any unit conversion, unlike trackSelfNqiViewTime
        // and trackExitFullscreen.
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_assignModeratorsDuration").put("duration", duration))
    }

    fun trackSharePersonalMeetingLink(contacts: Int, teams: Int) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_sharePersonalMeetingLink")
                .put("Contacts", contacts)
                .put("Teams", teams)
        )
    }

    fun trackBreakoutRoom() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_breakoutRoom"))
    }

    /**
     * Reports opening the self network-quality details with the same view resolution as
     * trackOrientationFullscreen, minus the fullscreen cases.
     */
    fun trackSelfNqiDetails(
        source: String,
        isPortrait: Boolean,
        isSharing: Boolean,
        isSelfSharing: Boolean,
        uiMode: VideoLayoutMode
    ) {
        // The order matters: self sharing beats other sharing, and other sharing is named only
        // outside GALLERY. With no sharing the layout mode picks the default view label.
        val view = if (isSelfSharing) {
            "Self share screen"
        } else if (isSharing && uiMode != VideoLayoutMode.GALLERY) {
            "Shared content"
        } else if (uiMode == VideoLayoutMode.ACTIVE_SPEAKER) {
            "Default active speaker view"
        } else if (uiMode == VideoLayoutMode.FILM_STRIP) {
            "Default film strip view"
        } else {
            "Default gallery view"
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_selfNQIDetails")
                .put("source", source)
                .put("orientation", if (isPortrait) "Portrait" else "Landscape")
                .put("isSharingScreen", if (isSharing) "Yes" else "No")
                .put("view", view)
                .put("layout", getViewModeLabel(uiMode))
        )
    }

    fun trackMeetingInformationButton() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", "Meeting information")
        )
    }

    fun trackStartLiveTranscription(source: String, isCcEnabled: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_startLiveTranscription")
                .put("source", source)
                .put("isCCEnabled", if (isCcEnabled) "Yes" else "No")
        )
    }

    fun trackChangeThumbnail(option: String, thumbnailName: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_changeThumbnail")
                .put("options", option)
                .put("thumbnail", thumbnailName)
        )
    }

    fun trackSwitchOver(button: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meeting_switchOver").put("tapButton", button))
    }

    /**
     * Maps the RcvLayoutType and the chat partner's role into labels. Host is checked before
     * moderator, and every other layout type counts as gallery.
     */
    fun trackChatFromVideoLayout(layoutType: RcvLayoutType, participant: IParticipant, isShareScreen: Boolean) {
        val layout = when (layoutType) {
            RcvLayoutType.FILM_STRIP_VIEW -> "Film strip view"
            RcvLayoutType.ACTIVE_SPEAKER_VIEW -> "Active speaker view"
            else -> "Gallery view"
        }
        val chatWith = if (participant.isHost) {
            "Host"
        } else if (participant.isModerator) "Moderator" else "Participant"
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_initiateChatFromVideoLayout")
                .put("layout", layout)
                .put("chatWith", chatWith)
                .put("isShareScreen", if (isShareScreen) "Yes" else "No")
        )
    }

    fun trackConnectCalendarButton() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_meetingTabButton").put("tapButton", "Connect calendar")
        )
    }

    fun trackPrivateChatWithHost() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_breakoutRoomChat").put("tapButton", "private chat with host")
        )
    }

    fun trackConnectCalendar(sourceType: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meeting_connectCalendar").put("tapButton", sourceType))
    }

    fun trackCloseLiveTranscription(source: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_closeLiveTranscriptionScreen").put("source", source))
    }

    fun trackOpenLiveTranscription(source: String, isCcEnabled: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_openLiveTranscriptionScreen")
                .put("source", source)
                .put("isCCEnabled", if (isCcEnabled) "Yes" else "No")
        )
    }

    fun trackClosedCaptionsSize(textSize: ClosedCaptionsTextSize, source: String) {
        // This when has no else, so it covers every ClosedCaptionsTextSize constant handled here;
        // adding a size requires a label before the code compiles.
        val option = when (textSize) {
            ClosedCaptionsTextSize.SMALL -> "Small"
            ClosedCaptionsTextSize.MEDIUM -> "Medium"
            ClosedCaptionsTextSize.LARGE -> "Large"
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_closedCaptionsSize").put("option", option).put("source", source)
        )
    }

    fun trackPauseResume(tapOption: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_pauseResume").put("tapOption", tapOption))
    }

    fun trackClosedCaptions(option: String, source: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_closedCaptions").put("option", option).put("source", source)
        )
    }

    /**
     * Only ALL and HOST map to a change description; any other type is sent with an empty
     * "changes" value rather than being skipped.
     */
    fun trackTranscriptionCopyDownloadChange(selectedType: ELiveTranscriptionDownloadCopy) {
        val event = AnalyticsEvent("Glip_Mobile_rcv_liveTranscriptionCopyDownloadSettingsChange")
        val changes = when (selectedType) {
            ELiveTranscriptionDownloadCopy.ALL -> "from host to everyone"
            ELiveTranscriptionDownloadCopy.HOST -> "from everyone to host"
            else -> ""
        }
        event.put("changes", changes)
        Analytics.track(event)
    }

    fun trackSelfNqiViewTime(viewTime: Long) {
        // Integer division by 1000 truncates, so a viewTime of 2500 is sent as 2 and anything
        // below 1000 as 0.
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_selfNQIDetailsViewTime").put("viewTime", viewTime / 1000)
        )
    }

    fun trackTranscriptionVisibilityChange(selectedType: ELiveTranscriptionVisibility) {
        val event = AnalyticsEvent("Glip_Mobile_rcv_liveTranscriptionVisibilitySettingsChange")
        // Same mapping as trackTranscriptionCopyDownloadChange: ALL means the visibility moved to
        // everyone, HOST means it moved to the host, and anything else sends an empty string.
        val changes = when (selectedType) {
            ELiveTranscriptionVisibility.ALL -> "from host to everyone"
            ELiveTranscriptionVisibility.HOST -> "from everyone to host"
            else -> ""
        }
        event.put("changes", changes)
        Analytics.track(event)
    }

    fun trackOpenVideoTabLink(uri: Uri) {
        // The type is derived from the URI prefix through getUriSchemeLabel; the action is fixed.
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_uriScheme_universalLink")
                .put("action", "open video tab")
                .put("type", getUriSchemeLabel(uri))
        )
    }

    fun trackSelectVirtualBackground(source: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_selectVirtualBackground").put("source", source))
    }

    fun trackInstantMeetingE2ee(option: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meetings_e2eeForInstantMeeting").put("option", option))
    }

    /**
     * An empty option is logged and no event is sent; the image and video counts are sent as they
     * are.
     */
    fun trackVirtualBackgroundOptions(option: String, imageCount: Int, videoCount: Int, source: String) {
        if (option.isEmpty()) {
            Logger2.i(
                "MeetingsAnalytics",
                "(MeetingsAnalytics.kt:815) logVbgOptions " + "option is empty, invalid data"
            )
            return
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_virtualBackgroundConfiguration")
                .put("VBGoption", option)
                .put("VBGImagecount", imageCount)
                .put("VBGVideocount", videoCount)
                .put("source", source)
        )
    }

    fun trackBreakoutRoomButton(button: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_breakoutRoomButton")
                .put("tapButton", button)
                .put(
                    "source",
                    if (RcvMeetingsManager.getInstance().isInBreakoutRoom) "breakout room" else "main meeting"
                )
        )
    }

    fun trackVirtualBackgroundUpload(type: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_virtualBackgroundUpload").put("VBGType", type))
    }

    fun trackConfirmEndMeeting(button: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_confirmEndMeetingButton").put("tapButton", button))
    }

    fun trackParticipantScreenControl(option: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantScreenControlButton").put("tapButton", option)
        )
    }

    /**
     * Reports the current transcription settings and their lock states as a TrackingEvent in the
     * "Meetings" category. Unmapped enum values become empty strings.
     */
    fun trackLiveTranscriptionSettings(
        visibilityType: ELiveTranscriptionVisibility,
        copyDownloadType: ELiveTranscriptionDownloadCopy,
        isVisibilityLocked: Boolean,
        isCopyDownloadLocked: Boolean
    ) {
        val visibility = when (visibilityType) {
            ELiveTranscriptionVisibility.ALL -> "everyone"
            ELiveTranscriptionVisibility.HOST -> "host"
            else -> ""
        }
        // Copy/download has a third NOBODY state with its own label; visibility maps only ALL and
        // HOST.
        val copyDownload = when (copyDownloadType) {
            ELiveTranscriptionDownloadCopy.ALL -> "everyone"
            ELiveTranscriptionDownloadCopy.HOST -> "host"
            ELiveTranscriptionDownloadCopy.NOBODY -> "nobody"
            else -> ""
        }
        Analytics.trackEvent(
            TrackingEvent("Meetings", "Glip_Mobile_rcv_liveTranscriptionSettings")
                .put("currentValueVisibility", visibility)
                .put("currentValueCopyDownload", copyDownload)
                .put("lockStatusVisibility", if (isVisibilityLocked) "locked" else "unlocked")
                .put("lockStatusCopyDownload", if (isCopyDownloadLocked) "locked" else "unlocked")
        )
    }

    /**
     * The user type is decided in order: self first, then a co-worker when the participant's
     * account ID equals the current manager account ID, and anyone else counts as a guest.
     */
    fun trackViewProfile(source: String, participant: IParticipant) {
        val userType = if (participant.isMe) {
            "Self"
        } else if (RcvMeetingsManager.getInstance().accountId == participant.rcAccountId) {
            "Co-work"
        } else {
            "Guest"
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_viewProfile").put("source", source).put("userType", userType)
        )
    }

    fun trackEveryoneCanShareScreen() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantScreenControlButton")
                .put("tapButton", "Everyone can share screen")
        )
    }

    fun trackAudioControlSource(isMute: Boolean, layout: String) {
        val modeLabel = if (isMute) "Mute" else "Unmute"
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_audioControlSource")
                .put("action", modeLabel)
                .put("layout", layout)
        )
    }

    @JvmStatic
    fun trackScreenOrientation(portrait: Boolean) {
        val orientation = if (portrait) {
            "Portrait"
        } else "Landscape"
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_screenShared").put("orientation", orientation)
        )
    }

    @JvmStatic
    fun trackJoinAudioDialPopup(isCancel: Boolean) {
        // isCancel true reports "cancel"; false reports "dial".
        val event = AnalyticsEvent("Glip_Mobile_rcv_joinAudioDial-inPopup")
        event.put("option", if (isCancel) "cancel" else "dial")
        Analytics.track(event)
    }

    fun trackInvitePeople(source: String, option: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_invitePeople")
                .put("options", option)
                .put("source", source)
        )
    }

    fun trackParticipantControlOption(option: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantScreenControlButton").put("tapButton", option)
        )
    }

    /**
     * Classifies the invitees as company only, guest only, or a mix, and sends the total count.
     */
    fun trackInviteVideoCall(contactCount: Int, guestCount: Int) {
        val contactType: String
        // Only one positive count with the other at zero gives a single-kind label; any other
        // combination, including both counts being zero, falls to "Company and Guest contact". For
        // example, 2 contacts and 1 guest sends that label with calleeNumber 3.
        contactType =
            if (contactCount > 0 && guestCount == 0)
                "Company contact"
            else if (guestCount > 0 && contactCount == 0)
                "Guest contact" else "Company and Guest contact"
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_inviteViaVideoCall")
                .put("contactType", contactType)
                .put("calleeNumber", contactCount + guestCount)
        )
    }

    fun trackSwitchAudioRoute(type: EAudioRouteType) {
        val action: String
        // Bluetooth, headphone and built-in receiver get their own labels; SPEAKER and any other
        // route are reported as switching to the speaker.
        action = if (type === EAudioRouteType.BLUETOOTH) {
            "Switch to bluetooth earpieces"
        } else if (type === EAudioRouteType.HEADPHONE) {
            "Switch to earpieces"
        } else if (type === EAudioRouteType.BUILT_IN_RECEIVER) {
            "Switch to phone"
        } else {
            "Switch to speaker"
        }
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_activeMeetingButton").put("tapButton", action))
    }

    /**
     * The boolean source picks the screen label: true means in the meeting, false means the video
     * meeting settings.
     */
    fun trackFilmStripLocation(source: Boolean, isTop: Boolean) {
        val sourceName = if (source) "In meeting" else "Video meeting settings"
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_filmStripLocation")
                .put("source", sourceName)
                .put("option", if (isTop) "Top" else "Bottom")
        )
    }

    fun trackSearchDown() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_liveTranscriptionSearchUpDown").put("tapButton", "Down"))
    }

    fun trackSearchUp() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_liveTranscriptionSearchUpDown").put("tapButton", "Up"))
    }

    /**
     * This and trackRateDismissDay share the rate dismiss event and its plural "tapButtons" key,
     * and differ only in the value.
     */
    fun trackRateDismiss() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_rateDismiss").put("tapButtons", "Close"))
    }

    fun trackLongPressMenu(action: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_liveTranscriptionLongPressMenuUsage").put("tapButton", action)
        )
    }

    fun trackRateDismissDay() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_rateDismiss").put("tapButtons", "Dismiss for 24 hours")
        )
    }

    fun trackMeetingConnected(videoType: String, e2eeValue: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meetings_meetingConnected")
                .put("videoType", videoType)
                .put("isE2EE", e2eeValue)
        )
    }

    /**
     * Routes a leave tap to the breakout room button event when breakout rooms are enabled, and to
     * the active meeting button event otherwise, with the same "leave meeting" text.
     */
    fun trackLeaveMeeting() {
        if (RcvMeetingsManager.getInstance().isBreakoutRoomsEnabled) {
            trackBreakoutRoomButton("leave meeting")
        } else {
            trackActiveMeetingButton("leave meeting")
        }
    }

    fun trackActiveMeetingFullscreen(
        source: String,
        mode: VideoLayoutMode,
        isShareScreen: Boolean
    ) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_activeMeetingFullscreen")
                .put("source", source)
                .put("layout", getViewModeLabel(mode))
                .put("isShareScreen", if (isShareScreen) "Yes" else "No")
        )
    }

    fun trackMeetingPreview(tapButton: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_meetingPreivew").put("tapButton", tapButton))
    }

    fun trackExitFullscreen(duration: Long) {
        // duration is divided by 1000 with integer truncation before sending, as in
        // trackSelfNqiViewTime.
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_ExitActiveMeetingFullscreen").put("duration", duration / 1000)
        )
    }

    fun trackMoveToWaitingRoom() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantScreenControlButton").put("tapButton", "Move to waiting room")
        )
    }

    fun trackOnlyHostsCanShareScreen() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantScreenControlButton")
                .put("tapButton", "Only hosts can share screen")
        )
    }

    fun trackParticipantPinning(
        meetingId: String,
        participantId: String,
        option: String,
        source: String,
        isScreenSharing: Boolean,
        currentLayout: String
    ) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantPinning")
                .put("meetingID", meetingId)
                .put("participantID", participantId)
                .put("option", option)
                .put("source", source)
                .put("isScreenSharing", if (isScreenSharing) "Yes" else "No")
                .put("currentLayout", currentLayout)
        )
    }

    /**
     * All counts and times are passed through as given; averaging and finding the maximum are left
     * to the caller.
     */
    fun trackPinningSummary(
        meetingId: String,
        numberPin: Int,
        numberUnpin: Int,
        time: Long,
        timeMeeting: Long,
        maxPin: Long,
        maxPinId: Long
    ) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_participantPinningSummary")
                .put("meetingID", meetingId)
                .put("pin", numberPin)
                .put("unpin", numberUnpin)
                .put("avgPinTime", time)
                .put("totalMeetingTime", timeMeeting)
                .put("maxNumberOfPin", maxPin)
                .put("participantNumberWithMaxPin", maxPinId)
        )
    }

    fun trackPersonalMeetingMore(option: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_personalMeetingIDMoreButton").put("tapButton", option)
        )
    }

    /**
     * Here source is used as the property key and event as its value, so each caller chooses the
     * key name.
     */
    fun trackPersonalMeetingMoreEvent(option: String, source: String, event: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_personalMeetingIDMoreButton")
                .put("tapButton", option)
                .put(source, event)
        )
    }

    fun trackZoomMeeting(isPortrait: Boolean, view: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_zoomMeeting")
                .put("orientation", if (isPortrait) "Portrait" else "Landscape")
                .put("view", view)
        )
    }

    fun trackReactionsFilter(on: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_reactionsFilter").put("option", if (on) "Raise hand on" else "Raise hand off")
        )
    }

    fun trackReactions(
        meetingId: String,
        reaction: EReactionAction,
        source: String,
        isModerator: Boolean,
        isShareScreen: Boolean,
        isPresenter: Boolean
    ) {
        // Only the three hand actions get labels; any other reaction is sent with an empty option.
        val optionName = when (reaction) {
            EReactionAction.RAISE_HAND -> "Raise hand"
            EReactionAction.LOWER_HAND -> "Lower hand"
            EReactionAction.LOWER_HAND_FOR_ALL -> "Lower all hands"
            else -> ""
        }
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_reactions")
                .put("option", optionName)
                .put("source", source)
                .put("isModerator", if (isModerator) "Yes" else "No")
                .put("isPresenter", if (isPresenter) "Yes" else "No")
                .put("isShareScreen", if (isShareScreen) "Yes" else "No")
                .put("meetingID", meetingId)
        )
    }

    fun trackWaitingRoomBubble(action: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_waitingRoomBubbleButton").put("tapButton", action))
    }

    fun trackRemoveAllPins(
        meetingId: String,
        source: String,
        isScreenSharing: Boolean,
        currentLayout: String,
        numberOfPinsRemoved: Int
    ) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_removeAllPins")
                .put("meetingID", meetingId)
                .put("source", source)
                .put("isScreenSharing", if (isScreenSharing) "Yes" else "No")
                .put("currentLayout", currentLayout)
                .put("numberOfPinsRemoved", numberOfPinsRemoved)
        )
    }

    fun trackWaitingRoomBubbleCount(count: Int) {
        // The event name and the property key are sent exactly as written, including the leading
        // "Viewed" and the space in the key.
        Analytics.track(
            AnalyticsEvent("Viewed Glip_Mobile_rcv_waitingRoomBubble").put("participants count", count)
        )
    }

    /**
     * Start of the current background period in milliseconds, with 0 meaning no mark; written by
     * markBackgroundTime and cleared by trackWaitingRoomBack.
     */
    private var backgroundTime: Long = 0

    // Last reported share of the screen in split mode, in percent
    private var lastSplitPercent = 0

    /**
     * Join start time in milliseconds, with 0 meaning unset; set only while 0 by
     * markJoinMeetingStart and cleared by trackJoinMeetingDuration.
     */
    private var joinStartTime: Long = 0
    @JvmStatic
    fun trackParticipantControlTap(tapButton: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_participantControl").put("tapButton", tapButton))
    }

    @JvmStatic
    fun trackParticipantControlButton(button: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_rcv_participantControlButton").put("button", button))
    }

    /**
     * Sentinel hideDelay value that trackHideControls reports as "never".
     */
    private const val NOT_SET: Long = -1
}
