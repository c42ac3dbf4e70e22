/*
 * Maps each message that ActiveCallStrings asks for onto one of this app's string resource ids,
 * and ConfigRegistry registers it under the "copy" key. Every override returns a constant R.string
 * id and does no other work, so callers must resolve the id with a Context.
 */
package com.selvedex.video.meeting.rcv.confguration

import com.attofficeathand.android.R
import meetingconfig.ActiveCallStrings

class MeetingStringIds : ActiveCallStrings() {
    /**
     * Return types are inferred, so pointing an override at an id from another resource class,
     * such as R.drawable, would still compile.
     */
    override fun activeCallCapacityLimitWarning() = R.string.core_active_call_capacity_limit_warning

    override fun activeCallDeletedDueToDurationLimitHitForOwner() = R.string.core_active_call_deleted_due_to_duration_limit_hit_for_owner

    override fun activeCallDurationWarning() = R.string.active_call_duration_warning

    override fun activeCallDurationWarningOneMinute() = R.string.active_call_duration_warning_one_minute

    override fun conferenceHasEnded() = R.string.core_activecall_conference_has_ended

    override fun conferenceIsLocked() = R.string.core_activecall_conference_is_locked

    override fun conferenceIsUnauthenticated() = R.string.core_activecall_conference_is_unauthenticated

    override fun conferenceIsUnlocked() = R.string.core_activecall_conference_is_unlocked

    override fun conferenceRestrictedByCoworkerOnly() = R.string.core_activecall_conference_restricted_by_coworker_only

    override fun capacityLimitWarningTitle() = R.string.core_activecall_title_capacity_limit_warning

    override fun deletedDueToDurationLimitHitTitle() = R.string.core_activecall_title_deleted_due_to_duration_limit_hit

    /**
     * The owner variant of this title uses an id without the core_ prefix, unlike the non-owner
     * title just above it.
     */
    override fun deletedDueToDurationLimitHitForOwnerTitle() = R.string.activecall_title_deleted_due_to_duration_limit_hit_for_owner

    override fun durationWarningTitle() = R.string.activecall_title_duration_warning

    override fun durationWarningOneMinuteTitle() = R.string.activecall_title_duration_warning_one_minute

    override fun allowModeratorToTurnOnYourCamera() = R.string.allow_moderator_to_turn_on_your_camera

    override fun allowModeratorToUnmuteYou() = R.string.allow_moderator_to_unmute_you

    override fun assignModeratorHeaderHint() = R.string.assign_moderator_header_hint

    override fun backToMeeting() = R.string.back_to_meeting

    override fun canNotJoinMeeting() = R.string.can_not_join_meeting

    override fun canNotJoinMeetingMessage() = R.string.can_not_join_meeting_message

    override fun cannotInviteParticipantsForMeetingLock() = R.string.cannot_invite_participants_for_meeting_lock

    override fun cannotShareScreenMsg() = R.string.cannot_share_screen_msg

    override fun cantJoinMeeting() = R.string.cant_join_meeting

    override fun chatDisabledByTheModerator() = R.string.chat_disabled_by_the_moderator

    override fun denyFromWaitingRoomTitle() = R.string.deny_from_waiting_room_title

    override fun doesNotAllowUnmutingMsg() = R.string.does_not_allow_unmuting_msg

    override fun doesNotAllowUnmutingTitle() = R.string.does_not_allow_unmuting_title

    override fun endMeeting() = R.string.end_meeting

    override fun endMeetingForAllParticipant() = R.string.end_meeting_for_all_participant

    override fun endMeetingForAllParticipantAndBreakoutRooms() = R.string.end_meeting_for_all_participant_and_breakout_rooms

    override fun endMeetingForEveryOne() = R.string.end_meeting_for_every_one

    override fun endMeetingForEveryOneWithQuestionMark() = R.string.end_meeting_for_every_one_with_question_mark

    override fun everyoneLeftTheMeeting() = R.string.everyone_left_the_meeting

    override fun hostAccountDisabledMessage() = R.string.host_account_disabled_message

    override fun hostAdmitFailedAlert() = R.string.host_admit_failed_alert

    /**
     * This id and hostUnlockedMeetingMsg's id both carry an rcv_ prefix, unlike most of the
     * others.
     */
    override fun hostLockedMeetingMsg() = R.string.rcv_host_locked_meeting_msg

    override fun hostUnconnectedMeeting() = R.string.host_unconnected_meeting

    override fun hostUnlockedMeetingMsg() = R.string.rcv_host_unlocked_meeting_msg

    override fun inMeeting() = R.string.in_meeting

    override fun invalidMeetingMessage() = R.string.invalid_meeting_message

    override fun jahTitle() = R.string.jah_title

    override fun leaveMeeting() = R.string.leave_meeting

    override fun leaveMeetingConfirmationMessage() = R.string.leave_meeting_confirmation_message

    override fun lockMeeting() = R.string.lock_meeting

    override fun lockMeetingFailed() = R.string.lock_meeting_failed

    override fun lockMeetingFailedMsg() = R.string.lock_meeting_failed_msg

    /**
     * The method name and the resource name differ, so search for meeting_dail_in_hint_message
     * when looking for this text.
     */
    override fun meetingIxvaLorHintMessage() = R.string.meeting_dail_in_hint_message

    override fun meetingIsRestricted() = R.string.meeting_is_restricted

    override fun messageUpgradeNeed() = R.string.message_upgrade_need

    override fun moreMenuE2eeTitle() = R.string.more_menu_e2ee_title

    override fun noMatchingMeeting() = R.string.no_matching_meeting

    override fun onlyHostCanSeeTranscript() = R.string.only_host_can_see_transcript

    /**
     * Points to a core_-prefixed id, as do several of the conference and capacity messages above.
     */
    override fun pubnubServiceRestored() = R.string.core_pubnub_service_restored

    override fun rateQualityMessage() = R.string.rate_quality_message

    override fun removeFromMeeting() = R.string.remove_from_meeting

    override fun sendingChatDisableByModerator() = R.string.sending_chat_disable_by_moderator

    /**
     * The join-meeting capacity and concurrency messages use ids with a text_ prefix, and their
     * locked-meeting title uses a title_ prefix.
     */
    override fun joinMeetingExceededMaxCapacityDescription() = R.string.text_join_meeting_exceeded_max_capacity_description

    override fun joinMeetingExceededMaxCapacityTitle() = R.string.text_join_meeting_exceeded_max_capacity_title

    override fun joinMeetingExceededMaxConcurrentConferenceForOwnerDescription() = R.string.text_join_meeting_exceeded_max_concurrent_conference_for_owner_description

    override fun joinMeetingExceededMaxConcurrentConferenceForOwnerTitle() = R.string.text_join_meeting_exceeded_max_concurrent_conference_for_owner_title

    override fun joinMeetingExceededMaxConcurrentConferenceTitle() = R.string.text_join_meeting_exceeded_max_concurrent_conference_title

    override fun joinMeetingLockedMeetingText() = R.string.text_join_meeting_locked_meeting

    /**
     * Sits between the join-meeting ids but uses an id without a prefix.
     */
    override fun thisMeetingRequiresYouToSignIn() = R.string.this_meeting_requires_you_to_sign_in

    override fun joinMeetingLockedMeetingTitle() = R.string.title_join_meeting_locked_meeting

    override fun unableToJoinMeeting() = R.string.unable_to_join_meeting

    override fun unlockMeeting() = R.string.unlock_meeting

    override fun unlockMeetingFailed() = R.string.unlock_meeting_failed

    override fun unlockMeetingFailedMsg() = R.string.unlock_meeting_failed_msg

    override fun videoDisabledByModerator() = R.string.video_disabled_by_moderator

    /**
     * Also a core_-prefixed id, unlike waitingRoomTitle below it.
     */
    override fun waitForHost() = R.string.core_wait_for_host

    override fun waitingRoomTitle() = R.string.waiting_room_title
}
