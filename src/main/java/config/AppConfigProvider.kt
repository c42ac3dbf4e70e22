/*
 * Maps the call and meeting screens' texts to string resources. Most members return a resource ID
 * for the caller to resolve. A few resolve the text at once through the application context. get,
 * getInstance and getConfig all return this same object. getActiveCallStrings returns the
 * ActiveCallStrings object below. Several members are aliases that return the same ID as another
 * member.
 */
package config

import com.attofficeathand.android.R
import com.selvedex.uikit.base.BaseApplication

/** The app's configured texts: which string resource each screen shows. */
object AppConfigProvider {
    /**
     * Returns the ActiveCallStrings singleton, whose values are fixed resource IDs.
     */
    @JvmStatic
    fun getActiveCallStrings(): ActiveCallStrings = ActiveCallStrings

    /**
     * This and the next two accessors return the same object. None of them creates anything.
     */
    @JvmStatic
    fun get(): AppConfigProvider = this

    @JvmStatic
    fun getInstance(): AppConfigProvider = this

    @JvmStatic
    fun getConfig(): AppConfigProvider = this

    /**
     * Resolves the ID through the application context on every call. Nothing is cached, so each
     * read of the String members below performs a fresh lookup.
     */
    private fun text(res: Int): String = BaseApplication.getAppContext().getString(res)

    /**
     * These vals hold resource IDs (Ints), not text. The caller resolves them.
     */
    val retryTitle = R.string.cannot_join_meeting
    val retryText = R.string.can_not_join_meeting_message
    val dialogTitle = R.string.driving_mode
    val dialogMessage = R.string.cannot_unmute_mic_when_locked
    val baseBranding = R.string.dynamic_brand_name
    /**
     * Unlike the vals above, these two getters resolve to a String on each read. BaseApplication
     * must therefore be able to supply its context by the time they are read.
     */
    val removeParticipantTitle: String get() = text(R.string.remove_participant)
    val meetingOptionLabel: String get() = text(R.string.meeting_options)
    /**
     * getJoinBeforeHostText returns the same ID as ActiveCallStrings.waitForHost.
     * joinBeforeHostTitleRes below delegates to it.
     */
    fun getJoinBeforeHostText() = R.string.core_wait_for_host
    fun getWaitingRoomInMeetingText() = R.string.rf_video_waiting_room_summary
    fun getWaitingRoomWhenJoinText() = R.string.rf_video_waiting_room_title
    fun getLeaveDialogTitle() = R.string.leave_meeting_title
    fun getLeaveDialogMessage() = R.string.leave_meeting_message
    /**
     * Returns the ID that removeParticipantTitle resolves to text.
     */
    fun getRemovedDialogTitle() = R.string.remove_participant
    fun getLeaveMeetingTextRes() = R.string.leave_meeting
    val endMeetingTextRes = R.string.end_meeting_for_every_one
    val titleRes = R.string.does_not_allow_unmuting_title
    val messageRes = R.string.does_not_allow_unmuting_msg
    fun getDefaultRoomNameRes() = R.string.main_room
    fun getAdmitFailedAlertRes() = R.string.host_admit_failed_alert
    /**
     * These two return titleRes and messageRes, so changing those vals changes both names.
     */
    fun unmuteErrorTitleRes() = titleRes
    fun unmuteErrorMessageRes() = messageRes
    fun chatErrorMessageRes() = R.string.chat_disabled_by_the_moderator
    fun configErrorTitleRes() = R.string.participant_list_load_failed_title
    fun configErrorMessageRes() = R.string.participant_list_load_failed_message
    fun permissionErrorTitleRes() = R.string.no_permission_to_access_meeting
    fun permissionErrorMessageRes() = R.string.participant_action_not_permitted
    /**
     * These three delegate to the getters above rather than repeating the IDs, so one change
     * covers both names.
     */
    fun joinBeforeHostTitleRes() = getJoinBeforeHostText()
    fun waitingRoomInMeetingTitleRes() = getWaitingRoomInMeetingText()
    fun waitingRoomTitleRes() = getWaitingRoomWhenJoinText()
    fun getFeedbackTitleResId() = R.string.rate_quality_message
    fun getConnectedSectionTitle() = R.string.connected
    /**
     * Resolved to text through the application context, like the two functions after it.
     */
    fun getVbgTitle(): String = text(R.string.end_to_end_encryption_title)
    fun getIxvaLorText(): String = text(R.string.ixvalor)
    fun getDoneButtonText(): String = text(R.string.done)
    fun getLockedMeetingTitleRes() = R.string.meeting_locked
    fun getLockedMeetingMessageRes() = R.string.meeting_locked_message
    fun getCapacityLimitTitleRes() = R.string.text_join_meeting_exceeded_max_capacity_title
    fun getCapacityLimitMessageRes() = R.string.text_join_meeting_exceeded_max_capacity_description
    fun getConcurrentConferenceLimitTitleRes() = R.string.text_join_meeting_exceeded_max_concurrent_conference_title
    fun getOwnerConcurrentConferenceLimitTitleRes() =
        R.string.text_join_meeting_exceeded_max_concurrent_conference_for_owner_title
    fun getOwnerConcurrentConferenceLimitMessageRes() =
        R.string.text_join_meeting_exceeded_max_concurrent_conference_for_owner_description
    /**
     * This join-failure pair returns the same IDs as retryTitle and retryText.
     */
    fun getJoinFailedTitleRes() = R.string.cannot_join_meeting
    fun getJoinFailedMessageRes() = R.string.can_not_join_meeting_message
    fun getPausedEmptyContentRes() = R.string.live_transcription_paused
}

/** String resources of the active-call events. */
object ActiveCallStrings {
    val activecallConferenceHasEnded = R.string.core_activecall_conference_has_ended
    val activecallConferenceIsLocked = R.string.core_activecall_conference_is_locked
    val activecallConferenceIsUnlocked = R.string.core_activecall_conference_is_unlocked
    val activecallConferenceIsUnauthenticated = R.string.core_activecall_conference_is_unauthenticated
    val activecallConferenceRestrictedByCoworkerOnly = R.string.core_activecall_conference_restricted_by_coworker_only
    val activecallTitleDeletedDueToDurationLimitHit = R.string.core_activecall_title_deleted_due_to_duration_limit_hit
    val pubnubServiceRestored = R.string.core_pubnub_service_restored
    val waitForHost = R.string.core_wait_for_host
    val activecallTitleDeletedDueToDurationLimitHitForOwner =
        R.string.core_activecall_title_deleted_due_to_duration_limit_hit_for_owner
    val activeCallDeletedDueToDurationLimitHitForOwner =
        R.string.core_active_call_deleted_due_to_duration_limit_hit_for_owner
    val activecallTitleDurationWarningOneMinute = R.string.core_activecall_title_duration_warning_one_minute
    val activeCallDurationWarningOneMinute = R.string.core_active_call_duration_warning_one_minute
    val activecallTitleDurationWarning = R.string.core_activecall_title_duration_warning
    val activeCallDurationWarning = R.string.core_active_call_duration_warning
    val activecallTitleCapacityLimitWarning = R.string.core_activecall_title_capacity_limit_warning
    val activeCallCapacityLimitWarning = R.string.core_active_call_capacity_limit_warning
}
