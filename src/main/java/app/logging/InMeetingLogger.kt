/*
 * Turns in-meeting UI actions and state changes into telemetry steps. Most methods pick a
 * MeetingActionEvent, WebinarEvent or AppStateEvent and pass it to LogInsightHelper, usually with
 * a short readable string. That string is built from an enum, a resource id, a flag or the
 * caller's own text. No state is kept between calls, so methods can be called in any order. The
 * private constants at the end supply shared tags: the "(In meeting)" and "(Participant list)"
 * source labels, the chat category names and the id keys. Several enum mappings are `when`
 * expressions with no else branch, so adding a constant to those enums needs a matching branch
 * here.
 */
package app.logging

import com.attofficeathand.android.R
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.core.rcv.ELiveTranscriptionDownloadCopy
import com.selvedex.core.rcv.ELiveTranscriptionVisibility
import com.selvedex.core.rcv.ERcvModelChangeType
import com.selvedex.core.rcv.VbgBackgroundType
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.MoreMenuAction
import app.telemetry.AppStateEvent
import app.telemetry.MeetingActionEvent
import app.telemetry.WebinarEvent
import text.StringUtils

object InMeetingLogger {

    /**
     * A null type is not filtered out: the string template renders it as "(null)". Otherwise the
     * constant name appears in parentheses, so PRIVATE gives "(PRIVATE)".
     */
    fun logChatType(result: EInBralaNoDescribeType?) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.SendChatMessage,
            log = "(${result?.name})"
        )
    }

    /**
     * Passes the caller's text through unchanged, filed under ShareBackCamera. Anyone searching
     * the logs for this info must look under that event name.
     */
    fun logMeetingInfo(meetingInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.ShareBackCamera,
            log = meetingInfo
        )
    }

    fun logRoomInfo(roomInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.ShareFileFromDrive,
            log = roomInfo
        )
    }

    /**
     * Entry, exit and creation differ only in the event chosen. logClassName turns the class into
     * "Class: <simple name>", so a class named MeetingFragment gives "Class: MeetingFragment".
     */
    fun <T> logClassEntry(clazz: Class<T>) {
        LogInsightHelper.logClassName(
            action = MeetingActionEvent.StartLocalShareScreen,
            clazz = clazz
        )
    }

    fun <T> logClassExit(clazz: Class<T>) {
        LogInsightHelper.logClassName(
            action = MeetingActionEvent.StopLocalShareScreen,
            clazz = clazz
        )
    }

    fun <T> logClassCreated(clazz: Class<T>) {
        LogInsightHelper.logClassName(
            action = MeetingActionEvent.DisconnectAudio,
            clazz = clazz
        )
    }

    /**
     * A true flag is recorded as MuteVideo and false as UnmuteVideo. Both carry the class's simple
     * name as their text.
     */
    fun <T> logClassState(michHidden: Boolean, clazz: Class<T>) {
        LogInsightHelper.logClassName(
            action = when (michHidden) {
                true -> {
                    MeetingActionEvent.MuteVideo
                }

                false -> {
                    MeetingActionEvent.UnmuteVideo
                }
            },
            clazz = clazz
        )
    }

    /**
     * Same shape as logClassState, but the flag picks MuteAudio for true and UnmuteAudio for
     * false.
     */
    fun <T> logClassToggle(isMicHidden: Boolean, clazz: Class<T>) {
        LogInsightHelper.logClassName(
            action = when (isMicHidden) {
                true -> {
                    MeetingActionEvent.MuteAudio
                }

                false -> {
                    MeetingActionEvent.UnmuteAudio
                }
            },
            clazz = clazz
        )
    }

    fun logBridgeInfo(bridgeInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.StartTranscription,
            log = bridgeInfo
        )
    }

    fun logWaitingInfo(waitingInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.LiveTranscript,
            log = waitingInfo
        )
    }

    fun logMeetingEvent(event: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.EnterTranscriptSettings,
            log = event
        )
    }

    fun logTranscriptInfo(transcriptInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.ViewTranscript,
            log = transcriptInfo
        )
    }

    fun logParticipantInfo(participantInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.LeaveMeeting,
            log = participantInfo
        )
    }

    fun logPermissionChange(permissionInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.MeetingPermissionChanged,
            log = permissionInfo
        )
    }

    /**
     * Filed under a WebinarEvent rather than a MeetingActionEvent. logInfo accepts any
     * TelemetryEvent, so both event families go through the same call.
     */
    fun logPinInfo(pinInfo: String) {
        LogInsightHelper.logInfo(
            action = WebinarEvent.JoinWebinar,
            log = pinInfo
        )
    }

    /**
     * Only the direction is logged: true gives "Enter" and false gives "Exit", both under
     * DrivingMode.
     */
    fun logEnterExit(isDrive: Boolean) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.DrivingMode,
            log = if (isDrive) {
                "Enter"
            } else {
                "Exit"
            }
        )
    }

    fun logSessionInfo(sessionInfo: String) {
        LogInsightHelper.logInfo(
            action = WebinarEvent.WebinarPip,
            log = sessionInfo
        )
    }

    fun logFeatureInfo(featureInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.ViewProfile,
            log = featureInfo
        )
    }

    /**
     * Joins the name and the outcome with a space. For example, ("camera", false) logs "camera
     * denied" under AuthorizePermission.
     */
    fun logPermissionResult(permissionName: String, isGranted: Boolean) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.AuthorizePermission,
            log = if (isGranted) {
                "$permissionName granted"
            } else {
                "$permissionName denied"
            }
        )
    }

    fun logProfileInfo(profileInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.OpenWebView,
            log = profileInfo
        )
    }

    fun logContactInfo(contactInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.PauseTranscription,
            log = contactInfo
        )
    }

    fun logSessionEvent(event: String) {
        LogInsightHelper.logInfo(
            action = WebinarEvent.WebinarStatus,
            log = event
        )
    }

    fun logMenuInfo(menuInfo: String) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.GlobalMeetingStatusChanged,
            log = menuInfo
        )
    }

    /**
     * The flag picks TurnOnCc or TurnOffCc, and the text is passed through unchanged.
     */
    fun logFlagInfo(isOpen: Boolean, flagInfo: String) {
        LogInsightHelper.logInfo(
            action = when (isOpen) {
                true -> MeetingActionEvent.TurnOnCc
                false -> MeetingActionEvent.TurnOffCc
            },
            log = flagInfo
        )
    }

    /**
     * Codes 1 to 4 map to fixed labels and any other value maps to "Unknown"; the driving flag is
     * then appended. For example, (2, true) logs "Dial in, isDrivingMode:true", and (7, false)
     * logs "Unknown, isDrivingMode:false".
     */
    fun logIxvaLorMode(ixvaLorMode: Int, isDriveMode: Boolean) {
        val audioState = when (ixvaLorMode) {
            1 -> {
                "Use internet audio"
            }
            2 -> {
                "Dial in"
            }
            3 -> {
                "Continue without audio"
            }
            4 -> {
                "Call me"
            }
            else -> {
                "Unknown"
            }
        }
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.ChooseAudioJoin,
            log = audioState + ", isDrivingMode:" + isDriveMode
        )
    }

    @JvmStatic
    fun logDefault() {
        LogInsightHelper.logInfo(
            action = AppStateEvent.BackToForeground
        )
    }

    /**
     * Same as logDefault, but records EnterBackground instead.
     */
    @JvmStatic
    fun logDefaultAlt() {
        LogInsightHelper.logInfo(
            action = AppStateEvent.EnterBackground
        )
    }

    /**
     * The flag picks the source tag: true appends "(In meeting)" and false appends "(Participant
     * list)". For example, false gives "Remove all pin (Participant list)".
     */
    fun logRemoveAllPin(isInMeeting: Boolean) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.Pinning,
            log = if (isInMeeting) {
                "Remove all pin $PARENTHESIS_IN_MEETING"
            } else {
                "Remove all pin $PARENTHESIS_PATICIPANT_LIST"
            }
        )
    }

    /**
     * This `when` has no else branch, so it must cover every ELiveTranscriptionDownloadCopy
     * constant; a new constant stops compilation until it gets a label here. HOST logs
     * "TranscriptDownloadAndCopy:Host & moderator".
     */
    fun logTranscriptDownloadCopy(downloadCopy: ELiveTranscriptionDownloadCopy) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.ChangeTranscriptSetting,
            log = "TranscriptDownloadAndCopy:" + when (downloadCopy) {
                ELiveTranscriptionDownloadCopy.HOST -> {
                    "Host & moderator"
                }
                ELiveTranscriptionDownloadCopy.ALL -> {
                    "Every one"
                }
                ELiveTranscriptionDownloadCopy.NOBODY -> {
                    "Nobody"
                }
                ELiveTranscriptionDownloadCopy.NONE -> {
                    "None"
                }
            }
        )
    }

    /**
     * Shares ChangeTranscriptSetting with logTranscriptDownloadCopy, so only the
     * "TranscriptVisibility:" prefix tells the two apart in the log. The mapping must also cover
     * every constant of its enum.
     */
    fun logTranscriptVisibility(visibility: ELiveTranscriptionVisibility) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.ChangeTranscriptSetting,
            log = "TranscriptVisibility:" + when (visibility) {
                ELiveTranscriptionVisibility.HOST -> {
                    "Host & moderator"
                }
                ELiveTranscriptionVisibility.ALL -> {
                    "Every one"
                }
                ELiveTranscriptionVisibility.NONE -> {
                    "None"
                }
            }
        )
    }

    /**
     * Maps every VbgBackgroundType to a label under VbgSelection, with no else branch. NONE is
     * reported as "Off".
     */
    fun logBackgroundType(type: VbgBackgroundType) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.VbgSelection,
            log = when (type) {
                VbgBackgroundType.NONE -> {
                    "Off"
                }
                VbgBackgroundType.CUSTOM -> {
                    "Custom"
                }
                VbgBackgroundType.BLUR -> {
                    "Blur"
                }
                VbgBackgroundType.DEFAULT -> {
                    "Default"
                }
                VbgBackgroundType.MORE -> {
                    "more"
                }
                VbgBackgroundType.CUSTOM_VIDEO -> {
                    "Custom video"
                }
                VbgBackgroundType.CLOUD_VIDEO -> {
                    "Cloud video"
                }
            }
        )
    }

    /**
     * Maps host menu resource ids to labels under GlobalMeetingStatusChanged. Ids that are not
     * listed still log an entry, but with empty text.
     */
    fun logMenuOption(id: Int) {
        val menuInfo = when (id) {
            R.id.menu_unmute_all -> {
                "Unmute all"
            }
            R.id.menu_mute_all_allow_unmuting -> {
                "Mute all - allow unmuting"
            }
            R.id.menu_mute_all_block_unmuting -> {
                "Mute all - block unmuting"
            }
            R.id.menu_enable_video_for_all -> {
                "Enable video for all"
            }
            R.id.menu_disable_video_allow_enabling -> {
                "Disable video - allow enabling"
            }
            R.id.menu_disable_video_block_enabling -> {
                "Disable video - block enabling"
            }
            R.id.menu_lock_meeting -> {
                "Lock meeting"
            }
            R.id.menu_unlock_meeting -> {
                "Unlock meeting"
            }
            R.id.menu_only_hosts_can_share_screen -> {
                "Only hosts can share screen"
            }
            R.id.menu_every_one_can_share_screen -> {
                "Every one can share screen"
            }
            // Remove-all-pin is first logged through logRemoveAllPin(false), as a Pinning entry
            // tagged "(Participant list)". The branch then yields an empty string, so a second
            // GlobalMeetingStatusChanged entry with empty text follows.
            R.id.menu_remove_all_pin -> {
                logRemoveAllPin(false)
                ""
            }
            else -> ""
        }
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.GlobalMeetingStatusChanged,
            log = menuInfo
        )
    }

    /**
     * Starts with "(Manual)" or "(Auto)" and appends " To <layout>" only for the three layouts
     * listed. For example, (true, GALLERY) logs "(Manual) To Gallery", while any other
     * VideoLayoutMode leaves just "(Auto)" or "(Manual)".
     */
    fun logUiMode(isManual: Boolean, uiMode: VideoLayoutMode) {
        val builder = StringBuilder()
        if (isManual) {
            builder.append("(Manual)")
        } else {
            builder.append("(Auto)")
        }
        val sb = when (uiMode) {
            VideoLayoutMode.GALLERY -> {
                "Gallery"
            }
            VideoLayoutMode.ACTIVE_SPEAKER -> {
                "Active speaker"
            }
            VideoLayoutMode.FILM_STRIP -> {
                "Film strip"
            }
            else -> ""
        }
        // takeIf returns null for a blank label, so the safe call skips the append and no bare "
        // To " is written.
        builder.takeIf { !StringUtils.isBlank(sb) }?.append(" To $sb")
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.MeetingLayoutChanged,
            log = builder.toString()
        )
    }

    /**
     * Each handled participant-menu id logs one entry carrying the participant's model id. Pin and
     * unpin go to Pinning with the "(Participant list)" tag, profile goes to ViewProfile, and the
     * rest go to MeetingPermissionChanged. This `when` is a statement with no else branch, so
     * unlisted ids log nothing.
     */
    fun logModelAction(id: Int, modelId: Long) {
        when (id) {
            R.id.stopSharing -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.MeetingPermissionChanged,
                    log = "(Stop sharing) ModelId:$modelId"
                )
            }
            // For example, modelId 42 logs "Pin (Participant list) ModelId:42".
            R.id.pinParticipant -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.Pinning,
                    log = "$PIN $PARENTHESIS_PATICIPANT_LIST ModelId:$modelId"
                )
            }
            R.id.removePin -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.Pinning,
                    log = "Unpin $PARENTHESIS_PATICIPANT_LIST ModelId:$modelId"
                )
            }
            R.id.makeModerator -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.MeetingPermissionChanged,
                    log = "(Make moderator) ModelId:$modelId"
                )
            }
            R.id.revokeModerator -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.MeetingPermissionChanged,
                    log = "(Revoke moderator) ModelId:$modelId"
                )
            }
            R.id.moveToWaitingRoom -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.MeetingPermissionChanged,
                    log = "(Move to waiting room) ModelId:$modelId"
                )
            }
            R.id.removeParticipant -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.MeetingPermissionChanged,
                    log = "(Remove participant) ModelId:$modelId"
                )
            }
            R.id.denyFromWaitingRoom -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.MeetingPermissionChanged,
                    log = "(Deny from waiting room) ModelId:$modelId"
                )
            }
            R.id.viewProfile -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.ViewProfile,
                    log = "(View profile) ModelId:$modelId"
                )
            }
        }
    }

    /**
     * Every MoreMenuAction, chat and profile included, is filed under Pinning and tagged "(In
     * meeting)". The `when` is used as a value with no else branch, so each new action needs a
     * branch here.
     */
    fun logParticipantMoreAction(action: MoreMenuAction, modelId: Long) {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.Pinning,
            log = when (action) {
                MoreMenuAction.PinAction -> {
                    "$PIN $PARENTHESIS_IN_MEETING ModelId:$modelId"
                }
                MoreMenuAction.UnpinAction -> {
                    "Unpin $PARENTHESIS_IN_MEETING ModelId:$modelId"
                }
                MoreMenuAction.ChatAction -> {
                    "Chat $PARENTHESIS_IN_MEETING ModelId:$modelId"
                }
                MoreMenuAction.ProfileAction -> {
                    "View profile $PARENTHESIS_IN_MEETING ModelId:$modelId"
                }
            }
        )
    }

    /**
     * Bubble-view and chat-view receipts share ReceiveChatMessage, and only the parenthesised tag
     * tells them apart.
     */
    fun logBubbleView() {
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.ReceiveChatMessage,
            log = "($BUBBLE_VIEW)"
        )
    }

    /**
     * Only INSERT changes count as a received message; every other change type is ignored. For
     * example, INSERT with id 7 logs "(Chat view) Id:7".
     */
    fun logChatViewChange(type: ERcvModelChangeType, id: Long) {
        when (type) {
            ERcvModelChangeType.INSERT -> {
                LogInsightHelper.logInfo(
                    action = MeetingActionEvent.ReceiveChatMessage,
                    log = "($CHAT_VIEW) Id:$id"
                )
            }
            else -> {}
        }
    }

    /**
     * Builds a space-separated description. It holds a category tag, then the single chat id or,
     * when that is blank, the id list, then the meeting id. For example, PRIVATE with chatId "",
     * list [a, b] and meetingId "m1" gives "(Private) chatIdList:[a, b] meetingId:m1 ", ending in
     * a space.
     */
    fun logChatDescription(
        type: EInBralaNoDescribeType?,
        chatId: String = "",
        meetingId: String = "",
        chatIdList: ArrayList<String>? = null
    ) {
        val builder = StringBuilder()
        // A null type falls to the else branch and adds no category tag.
        when (type) {
            EInBralaNoDescribeType.EVERYONE -> {
                builder.append("($CATE_PUBLIC) ")
            }
            EInBralaNoDescribeType.THIS_ROOM -> {
                // The breakout state is read at call time, so the same THIS_ROOM type is tagged
                // "This Room" inside a breakout room and "Main Room" otherwise.
                val isBreakoutRoom =
                    RcvMeetingsManager.getInstance().isBreakoutRoom()
                if (isBreakoutRoom) {
                    builder.append("($CATE_THIS_ROOM) ")
                } else {
                    builder.append("($CATE_MAIN_ROOM) ")
                }
            }
            EInBralaNoDescribeType.PRIVATE -> {
                builder.append("($CATE_PRIVATE) ")
            }
            else -> {}
        }
        // chatId takes priority over chatIdList. The list is used only when chatId is blank and
        // the list is non-null and non-empty, and it is printed with ArrayList's toString.
        if (!StringUtils.isBlank(chatId)) {
            builder.append("$CHAT_ID:$chatId ")
        } else if (!chatIdList.isNullOrEmpty()) {
            builder.append("$CHAT_ID_LIST:$chatIdList ")
        }
        if (!StringUtils.isBlank(meetingId)) {
            builder.append("$MEETING_ID:$meetingId ")
        }
        LogInsightHelper.logInfo(
            action = MeetingActionEvent.EnterBralaNo,
            log = builder.toString()
        )
    }

    /**
     * Source tags shared by the pin-related methods. They show whether an action came from the
     * meeting view or the participant list.
     */
    private const val PARENTHESIS_IN_MEETING = "(In meeting)"
    private const val PARENTHESIS_PATICIPANT_LIST = "(Participant list)"
    private const val PIN = "Pin"
    private const val CHAT_VIEW = "Chat view"
    private const val BUBBLE_VIEW = "Bubble view"

    /**
     * Category labels written by logChatDescription. THIS_ROOM maps to one of the two room labels,
     * depending on whether the meeting is a breakout room.
     */
    private const val CATE_PUBLIC = "Public"
    private const val CATE_THIS_ROOM = "This Room"
    private const val CATE_MAIN_ROOM = "Main Room"
    private const val CATE_PRIVATE = "Private"

    /**
     * Keys written in front of the ids in logChatDescription's output, in key:value form.
     */
    private const val CHAT_ID = "chatId"
    private const val CHAT_ID_LIST = "chatIdList"
    private const val MEETING_ID = "meetingId"
}
