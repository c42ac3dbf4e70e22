/*
 * Converts audio options in both directions between EAudioOptions and two other sets of values:
 * the schedule AudioOption values and the q0_2.a_2 constants. It also picks a string resource
 * label for each option. The label lookup goes through toSdkAudioType, so the converter and the
 * label table must stay in step.
 */
package com.selvedex.video.meeting.zoom.viemodel

import androidx.annotation.StringRes
import com.attofficeathand.android.R
import com.selvedex.core.video.EAudioOptions
import com.selvedex.video.meeting.zoom.schedule.AudioOption
import us.zoom.sdk.q0_2

/**
 * This when has no else branch, so a new EAudioOptions value fails to compile here until it is
 * mapped.
 */
fun EAudioOptions.toScheduleAudioType(): AudioOption {
    return when (this) {
        EAudioOptions.BOTH -> AudioOption.TELEPHONE_AND_VOIP
        EAudioOptions.THIRD_PARTY_AUDIO -> AudioOption.THIRD_PARTY_AUDIO
        EAudioOptions.TELEPHONE -> AudioOption.TELEPHONE_ONLY
        EAudioOptions.VOIP -> AudioOption.VOIP_ONLY
    }
}

/**
 * This is the inverse of toScheduleAudioType, so a round trip keeps the value, for example BOTH ->
 * TELEPHONE_AND_VOIP -> BOTH.
 */
fun AudioOption.fromScheduleAudioType(): EAudioOptions {
    return when (this) {
        AudioOption.VOIP_ONLY -> EAudioOptions.VOIP
        AudioOption.TELEPHONE_AND_VOIP -> EAudioOptions.BOTH
        AudioOption.THIRD_PARTY_AUDIO -> EAudioOptions.THIRD_PARTY_AUDIO
        AudioOption.TELEPHONE_ONLY -> EAudioOptions.TELEPHONE
    }
}

fun EAudioOptions.toSdkAudioType(): q0_2.a_2 {
    return when (this) {
        EAudioOptions.BOTH -> q0_2.a_2.AUDIO_TYPE_VOIP_AND_TELEPHONEY
        EAudioOptions.THIRD_PARTY_AUDIO -> q0_2.a_2.AUDIO_TYPE_THIRD_PARTY_AUDIO
        EAudioOptions.TELEPHONE -> q0_2.a_2.AUDIO_TYPE_TELEPHONY
        EAudioOptions.VOIP -> q0_2.a_2.AUDIO_TYPE_VOIP
    }
}

/**
 * This undoes toSdkAudioType pair for pair, for example VOIP -> AUDIO_TYPE_VOIP -> VOIP.
 */
fun q0_2.a_2.fromSdkAudioType(): EAudioOptions {
    return when (this) {
        q0_2.a_2.AUDIO_TYPE_VOIP -> EAudioOptions.VOIP
        q0_2.a_2.AUDIO_TYPE_VOIP_AND_TELEPHONEY -> EAudioOptions.BOTH
        q0_2.a_2.AUDIO_TYPE_THIRD_PARTY_AUDIO -> EAudioOptions.THIRD_PARTY_AUDIO
        q0_2.a_2.AUDIO_TYPE_TELEPHONY -> EAudioOptions.TELEPHONE
    }
}

/**
 * The map is built on the first label lookup and then reused; it has one entry for each q0_2.a_2
 * constant that toSdkAudioType can produce.
 */
private val labelMap by lazy {
    linkedMapOf(
        q0_2.a_2.AUDIO_TYPE_TELEPHONY to R.string.telephone_only,
        q0_2.a_2.AUDIO_TYPE_VOIP to R.string.internet_audio_only,
        q0_2.a_2.AUDIO_TYPE_VOIP_AND_TELEPHONEY to R.string.telephone_and_internet_audio,
        q0_2.a_2.AUDIO_TYPE_THIRD_PARTY_AUDIO to R.string.third_party_audio
    )
}

@StringRes
fun EAudioOptions.getAudioTypeLabelRes(): Int {
    // The result is -1 only if the converted key has no entry. For example, TELEPHONE becomes
    // AUDIO_TYPE_TELEPHONY, which gives telephone_only.
    return labelMap[toSdkAudioType()] ?: -1
}
