/*
 * Fills the audio-type and auto-recording drop-down preferences from meeting-setting structs. Each
 * binder rebuilds the item list from the struct's show flags, selects the struct's chosen value
 * and applies its lock. It returns the same preference it was given, or null when it was given
 * null.
 */
package com.selvedex.video.settings

import com.selvedex.video.meeting.zoom.viemodel.getAudioTypeLabelRes
import com.selvedex.video.meeting.zoom.viemodel.getAutoRecordLabelRes
import android.content.Context
import com.selvedex.core.video.EAudioOptions
import com.selvedex.core.video.ZoomMeetingSettingAudioOptionStruct
import com.selvedex.core.video.ZoomMeetingSettingAutoRecordingStruct
import com.selvedex.settings.base.preference.DisableAppearanceDropDownPreference

object ZoomPreferenceBinder {

    fun bindAudioOptions(
        context: Context,
        dropDownPreference: DisableAppearanceDropDownPreference?,
        meetingSettings: ZoomMeetingSettingAudioOptionStruct
    ): DisableAppearanceDropDownPreference? {
        if (dropDownPreference == null) {
            return null
        }

        // The list is cleared first, so binding again does not duplicate items.
        dropDownPreference.clearItems()
        // Items are added in a fixed order: telephone, VoIP, both, third party. Hidden options are
        // left out; for example, showInternetAudio and showThirdParty alone give two items, VoIP
        // then third party.
        if (meetingSettings.showTelephone) {
            EAudioOptions.TELEPHONE.let {
                dropDownPreference.addItem(context.getString(it.getAudioTypeLabelRes()), it)
            }
        }
        if (meetingSettings.showInternetAudio) {
            EAudioOptions.VOIP.let {
                dropDownPreference.addItem(context.getString(it.getAudioTypeLabelRes()), it)
            }
        }
        if (meetingSettings.showTelephoneAndInternetAudio) {
            EAudioOptions.BOTH.let {
                dropDownPreference.addItem(context.getString(it.getAudioTypeLabelRes()), it)
            }
        }
        if (meetingSettings.showThirdParty) {
            EAudioOptions.THIRD_PARTY_AUDIO.let {
                dropDownPreference.addItem(context.getString(it.getAudioTypeLabelRes()), it)
            }
        }
        // On Booleans, or does not short-circuit, but gives the same result as ||. VOIP becomes
        // the default even when VoIP itself is hidden, for example when only showTelephone is
        // true.
        if (meetingSettings.showInternetAudio or
            meetingSettings.showTelephone or
            meetingSettings.showTelephoneAndInternetAudio or
            meetingSettings.showThirdParty
        ) {
            // Default choice VoIP when any option is shown
            dropDownPreference.setDefaultValue(EAudioOptions.VOIP)
        }

        // Selection runs after the items are added, and the lock is applied last.
        dropDownPreference.selectValue(meetingSettings.selectedItem)
        dropDownPreference.setLocked(meetingSettings.locked)
        return dropDownPreference
    }

    fun bindAutoRecording(
        context: Context,
        dropDownPreference: DisableAppearanceDropDownPreference?,
        meetingSettings: ZoomMeetingSettingAutoRecordingStruct
    ): DisableAppearanceDropDownPreference? {
        if (dropDownPreference == null) {
            return null
        }

        // Unlike the audio binder, this hides the preference when neither recording option is
        // offered.
        if (meetingSettings.showCloudRecording || meetingSettings.showLocalRecording) {
            dropDownPreference.isVisible = true

            dropDownPreference.clearItems()
            // "none" is always the first item when the preference is visible; for example, local
            // only gives "none" then "local".
            dropDownPreference.addItem(context.getString("none".getAutoRecordLabelRes()), "none")
            if (meetingSettings.showCloudRecording) {
                dropDownPreference.addItem(context.getString("cloud".getAutoRecordLabelRes()), "cloud")
            }
            if (meetingSettings.showLocalRecording) {
                dropDownPreference.addItem(context.getString("local".getAutoRecordLabelRes()), "local")
            }

            dropDownPreference.selectValue(meetingSettings.selectedItem)
            dropDownPreference.setLocked(meetingSettings.locked)
        } else {
            // Only visibility changes here, so the earlier items, selection and lock stay as they
            // were.
            dropDownPreference.isVisible = false
        }
        return dropDownPreference
    }
}
