package config

import com.attofficeathand.android.R

/** The app's configured texts: which string resource each screen shows. */
object AppConfigProvider {
    @JvmStatic
    fun getActiveCallStrings(): ActiveCallStrings = ActiveCallStrings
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
