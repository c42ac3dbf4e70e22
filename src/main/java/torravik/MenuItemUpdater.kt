/*
 * Turns meeting-state snapshots (MenuStatus subtypes) into the visual and accessibility fields of
 * a TorraVikItem. applyStatus dispatches on the status type and sets the title, icon, disabled
 * icon, style, badge, selection and visibility fields. It also stores extra values in the item's
 * keyTags SparseArray through setItemTag, where other code can read them. The private helpers
 * build spoken descriptions from string and plural resources and fill in audio route icons. After
 * the branch runs, an item whose isAllowed is false gets its description wrapped in the locked
 * wording, so that step must stay last.
 */
package torravik

import android.content.Context
import android.util.SparseArray
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlin.Pair as ValuePair
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.uikit.base.BaseApplication

/**
 * Joins the audio source label and the route text with a comma: BLUETOOTH gives the source label,
 * then ", ", then the Bluetooth text.
 */
private fun Context.audioSourceDescription(source: EAudioRouteType): String {
    return getString(R.string.accessibility_audio_source) + ", " + audioRouteText(source)
}

/**
 * Only BLUETOOTH, HEADPHONE and SPEAKER have their own text; every other route, BUILT_IN_RECEIVER
 * included, reads as speaker off.
 */
private fun Context.audioRouteText(source: EAudioRouteType): String {
    return when (source) {
        EAudioRouteType.BLUETOOTH -> getString(R.string.accessibility_bluetooth)
        EAudioRouteType.HEADPHONE -> getString(R.string.accessibility_headset)
        EAudioRouteType.SPEAKER -> getString(R.string.accessibility_speaker_on)
        else -> getString(R.string.accessibility_speaker_off)
    }
}

/**
 * The unread part is added only for a positive count. The count picks the plural form and also
 * fills its format argument, so 3 gives the chat label followed by the plural text for 3.
 */
private fun Context.chatDescription(unreadCount: Int): String {
    val description = StringBuilder()
    description.append(getString(R.string.accessibility_chat))
    if (unreadCount > 0) {
        description.append(", ").append(resources.getQuantityString(R.plurals.accessibility_unread_item, unreadCount, unreadCount))
    }
    return description.toString()
}

// A waiting-room count stored in the primary badge tag takes precedence over the participant count.
private fun TorraVikItem.participantsDescription(context: Context): String {
    // The tag is used only if it holds a Pair whose first value is an Int. Anything else, or a
    // count of zero or less, falls back to badgeNumber. The singular strings are chosen only for
    // exactly 1, so a badge of 0 uses the plural participants string.
    val details = keyTags?.get(R.id.tag_rcv_primary_badge) as? ValuePair<*, *>
    val count = details?.first as? Int ?: 0
    return if (details == null || count <= 0) {
        if (badgeNumber == 1) {
            context.getString(R.string.accessibility_participant, badgeNumber)
        } else {
            context.getString(R.string.accessibility_participants, badgeNumber)
        }
    } else {
        if (details.first == 1) {
            context.getString(R.string.accessibility_participant_in_waiting_room, count)
        } else {
            context.getString(R.string.accessibility_participants_in_waiting_room, count)
        }
    }
}

/**
 * Creates the tag array on first use with room for two entries. A later put under the same tag
 * replaces its value. A stored null is returned by get just like a missing key.
 */
fun TorraVikItem.setItemTag(tag: Int, data: Any?) {
    if (keyTags == null) {
        keyTags = SparseArray(2)
    }
    keyTags?.put(tag, data)
}

/**
 * The multi icon is used when several routes can be chosen, and the single icon otherwise. The
 * disableResId passed here overwrites whatever the caller set before.
 */
private fun applyAudioRouteIcons(
    item: TorraVikItem,
    multi: Boolean,
    @DrawableRes multiResId: Int,
    @DrawableRes singleResId: Int,
    @StringRes titleResId: Int,
    @DrawableRes disableResId: Int
) = item.run {
    resId = if (multi) multiResId else singleResId
    titleId = titleResId
    this.disableResId = disableResId
}

/**
 * Takes strings from the application context, so it needs no view. Only the branch for the
 * status's runtime type runs, and unmatched types change nothing before the lock step. Fields that
 * a branch does not touch keep their earlier values.
 */
fun TorraVikItem.applyStatus(status: MenuStatus) {
    val context = BaseApplication.getAppContext()
    when (status) {
        is CheckedMenuItem -> isEnabled = status.checked
        is SelectableMenuItem -> isSelected = status.selected
        is ToggleMenuItem -> isVisible = status.toggled
        is ChatItem -> {
            // The badge count and the visible flag come from separate status fields, so a count
            // can be set while the item stays hidden.
            badgeNumber = status.unreadCount
            isVisible = status.unread
            contentDescription = context.chatDescription(status.unreadCount)
        }
        is VideoItem -> {
            // Title, icon and description all describe the next action: with video on, they offer
            // to stop it.
            titleId = if (status.videoOn) R.string.stop_video else R.string.start_video
            resId = if (status.videoOn) R.drawable.ic_toolbar_camera else R.drawable.ic_toolbar_camera_off
            contentDescription = context.getString(
    if (status.videoOn) R.string.accessibility_turn_off_video
            else R.string.accessibility_turn_on_video
)
            // The permission is kept both as a tag and in isAllowed; isAllowed drives the lock
            // wording at the end.
            setItemTag(R.id.tag_is_allow_enable_video, status.allowVideo)
            isAllowed = status.allowVideo
        }
        is ShareItem -> {
            titleId = if (status.sharing) R.string.stop_share else R.string.share
            resId = if (status.sharing) R.drawable.ic_toolbar_share_white else R.drawable.ic_toolbar_share_blue
            contentDescription = context.getString(
    if (status.sharing) R.string.accessibility_stop_sharing else R.string.accessibility_share
)
            // The sharing background and the sharing style are applied together, and both are
            // reset together when sharing stops (to -1 and the base style).
            bgDrawableId = if (status.sharing) R.drawable.rcv_menu_sharing_item_bg else -1
            attrRes = if (status.sharing) R.style.GlipWidget_TorraVikItemView_Sharing else R.style.GlipWidget_TorraVikItemView
            isSelected = status.sharing
            setItemTag(R.id.tag_screen_sharing_on, status.sharing)
            setItemTag(R.id.tag_is_allow_sharing_screen, status.allowed)
            isAllowed = status.allowed
        }
        is ParticipantCountItem -> {
            // The description is rebuilt from the new badge number and from the primary badge tag
            // left by the last ParticipantBadgeItem.
            badgeNumber = status.participantCount
            hasBadgeBg = false
            contentDescription = participantsDescription(context)
        }
        is AudioSourceItem -> {
        // The model is tagged even when it is null, which clears the tag. A null model also sets
        // isAllowed to false and leaves title, icon and description as they were, so the lock
        // wording wraps the old description.
        val audioMuteState = status.source
        setItemTag(R.id.tag_audio_source_state_model, audioMuteState)
        isAllowed = audioMuteState?.isAllowUnmuteLocalAudio ?: false

        if (audioMuteState != null) {
            // Four cases, checked in order: audio joined; not joined but isIxvaLor; neither and
            // not isCallMe, which offers to join; and the call-me case. Every case except joining
            // marks that a permission check is needed.
            if (audioMuteState.isAudioJoined) {
                titleId = if (audioMuteState.isMuted) R.string.unmute else R.string.mute
                if (audioMuteState.isIxvaLor) {
                    resId = if (!audioMuteState.isMuted) R.drawable.ic_toolbar_ixvalor_level1 else R.drawable.ic_toolbar_ixvalor_mute
                    contentDescription =
                        context.getString(if (!audioMuteState.isMuted) R.string.accessibility_phone_mute
                        else R.string.accessibility_phone_unmute)
                    disableResId = R.drawable.ic_toolbar_dial_in_grey
                } else {
                    resId = if (!audioMuteState.isMuted) R.drawable.ic_toolbar_audio_unmute else R.drawable.ic_toolbar_mute
                    contentDescription =
                        context.getString(if (!audioMuteState.isMuted) R.string.mute else R.string.unmute)
                    disableResId = R.drawable.ic_toolbar_mute_grey
                }
                setItemTag(R.id.rcv_toolbar_need_check_permission, true)
            } else if (audioMuteState.isIxvaLor) {
                resId = if (!audioMuteState.isMuted) R.drawable.ic_toolbar_ixvalor_level1 else R.drawable.ic_toolbar_ixvalor_mute
                contentDescription =
                    context.getString(if (!audioMuteState.isMuted) R.string.accessibility_phone_mute
                    else R.string.accessibility_phone_unmute)
                titleId = if (!audioMuteState.isMuted) R.string.mute else R.string.unmute
                disableResId = R.drawable.ic_toolbar_dial_in_grey
                setItemTag(R.id.rcv_toolbar_need_check_permission, true)
            } else if (!audioMuteState.isCallMe) {
                resId = R.drawable.ic_toolbar_joinaudio
                contentDescription = context.getString(R.string.accessibility_connect_to_audio)
                titleId = R.string.join_audio
                setItemTag(R.id.rcv_toolbar_need_check_permission, false)
            } else {
                // This case leaves titleId unchanged.
                contentDescription = context.getString(R.string.call_me)
                resId = R.drawable.ic_toolbar_ixvalor_level1
                disableResId = R.drawable.ic_toolbar_dial_in_grey
                setItemTag(R.id.rcv_toolbar_need_check_permission, true)
            }
        }
        }
        is AudioRouteItem -> {
            val audioRouteModel = status.route
if (audioRouteModel != null) {
    isEnabled = audioRouteModel.isEnable
    disableResId = R.drawable.ic_toolbar_no_speaker_tint
    // More than two available routes selects the multi icons: 3 routes give the multi variant,
    // while 2 routes or a null list give the single one.
    val needAllowChange = (audioRouteModel.availableAudioRoutes?.size ?: 0) > 2
    // A null route, or any route other than the three listed, falls to the speaker icons.
    when (audioRouteModel.currentAudioRoute) {
        EAudioRouteType.BLUETOOTH -> applyAudioRouteIcons(
            this,
            needAllowChange,
            R.drawable.ic_toolbar_multi_bluetooth, R.drawable.ic_toolbar_bluetooth, R.string.bluetooth,
            R.drawable.ic_toolbar_no_speaker_tint
        )
        EAudioRouteType.HEADPHONE -> applyAudioRouteIcons(
            this,
            needAllowChange,
            R.drawable.ic_toolbar_multi_earphone, R.drawable.ic_toolbar_earphone, R.string.wired_headset,
            R.drawable.ic_toolbar_no_speaker_tint
        )
        EAudioRouteType.BUILT_IN_RECEIVER -> applyAudioRouteIcons(
            this,
            needAllowChange,
            R.drawable.ic_toolbar_multi_phone, R.drawable.ic_toolbar_phone, R.string.phone,
            R.drawable.ic_toolbar_no_speaker_tint
        )
        else -> applyAudioRouteIcons(
            this,
            needAllowChange,
            R.drawable.ic_toolbar_multi_speaker, R.drawable.ic_toolbar_speaker, R.string.speaker,
            R.drawable.ic_toolbar_no_speaker_tint
        )
    }

    // With a null current route the icons still switch to speaker, but the description is not
    // updated.
    audioRouteModel.currentAudioRoute?.let { contentDescription = context.audioSourceDescription(it) }
}
        }
        is AudioRouteStateItem -> {
            val audioRouteModel = status.routeState
if (audioRouteModel != null) {
    isEnabled = audioRouteModel.isEnable
    disableResId = R.drawable.ic_toolbar_multi_no_speaker_tint
    // Same choice as the AudioRouteItem branch, but with the tinted drawables and the multi
    // no-speaker disabled icon.
    val needAllowChange = (audioRouteModel.availableAudioRoutes?.size ?: 0) > 2
    when (audioRouteModel.currentAudioRoute) {
        EAudioRouteType.BLUETOOTH -> applyAudioRouteIcons(
            this,
            needAllowChange,
            R.drawable.ic_toolbar_multi_bluetooth_tint, R.drawable.ic_toolbar_bluetooth_tint, R.string.bluetooth,
            R.drawable.ic_toolbar_multi_no_speaker_tint
        )
        EAudioRouteType.HEADPHONE -> applyAudioRouteIcons(
            this,
            needAllowChange,
            R.drawable.ic_toolbar_multi_earphone_tint, R.drawable.ic_toolbar_earphone_tint, R.string.wired_headset,
            R.drawable.ic_toolbar_multi_no_speaker_tint
        )
        EAudioRouteType.BUILT_IN_RECEIVER -> applyAudioRouteIcons(
            this,
            needAllowChange,
            R.drawable.ic_toolbar_multi_phone_tint, R.drawable.ic_toolbar_phone_tint, R.string.phone,
            R.drawable.ic_toolbar_multi_no_speaker_tint
        )
        else -> applyAudioRouteIcons(
            this,
            needAllowChange,
            R.drawable.ic_toolbar_multi_speaker_tint, R.drawable.ic_toolbar_speaker_tint, R.string.speaker,
            R.drawable.ic_toolbar_multi_no_speaker_tint
        )
    }

    audioRouteModel.currentAudioRoute?.let { contentDescription = context.audioSourceDescription(it) }
}
        }
        is RecordingItem -> {
            // While recording, the item shows pause and tags the elapsed time. When stopped, a
            // nonzero elapsed value means a paused recording to resume. Exactly 0 means none was
            // started, which also clears the duration tag.
            if (status.recording) {
                resId = R.drawable.ic_moremenu_pause_tint
                titleId = R.string.pause
                attrRes = R.style.GlipWidget_TorraVikItemView_Recording
                setItemTag(R.id.tag_duration_suffix, status.elapsed)
            } else {
                resId = R.drawable.ic_moremenu_rec_tint
                if (status.elapsed != 0L) {
                    titleId = R.string.resume
                    setItemTag(R.id.tag_duration_suffix, status.elapsed)
                } else {
                    titleId = R.string.start_recording
                    setItemTag(R.id.tag_duration_suffix, null)
                }
                // Only the stopped case takes its style from durationSuffix; the recording case
                // uses a fixed recording style.
                attrRes = status.durationSuffix
            }
        }
        is AudioConnectionItem -> {
            if (status.connected) {
                resId = R.drawable.ic_moremenu_disconnect_audio_tint
                titleId = R.string.disconnect_audio
            } else {
                resId = R.drawable.ic_moremenu_connect_audio_tint
                titleId = R.string.connect_audio
            }
        }
        is LeaveItem -> {
            if (status.endForAll) {
                titleId = R.string.end
                contentDescription = context.getString(R.string.accessibility_end_meeting)
            } else {
                titleId = R.string.leave
                contentDescription = context.getString(R.string.accessibility_leave_meeting)
            }
        }
        is ParticipantBadgeItem -> {
            // Only a positive count is stored, as Pair(count, true). Zero or less removes the
            // waiting-room count, so participantsDescription falls back to badgeNumber.
            if (status.count > 0) {
                setItemTag(R.id.tag_rcv_primary_badge, ValuePair(status.count, true))
            } else {
                setItemTag(R.id.tag_rcv_primary_badge, null)
            }
            // Must run after the tag is updated, since the description reads it.
            contentDescription = participantsDescription(context)
        }
        is ClosedCaptionsItem -> {
            titleId = if (status.enabled) R.string.disable_closed_captions else R.string.enable_closed_captions
            resId = if (status.enabled) R.drawable.ic_moremenu_closed_captions_disable_tint
            else R.drawable.ic_moremenu_closed_captions_enable_tint
        }
        is TranscriptItem -> {
            // The title has three outcomes but the icon has two. When the transcript is hidden,
            // canStartTranscription chooses between start and view, and both use the show icon.
            titleId = if (status.transcriptShown) R.string.hide_transcript
            else if (status.canStartTranscription) R.string.start_transcription else R.string.view_transcript
            resId = if (status.transcriptShown) R.drawable.ic_moremenu_hide_transcript
            else R.drawable.ic_moremenu_show_transcript
        }
        is RaiseHandItem -> {
            resId = if (!status.raisedHand) R.drawable.ic_raise_hand_icon_tool_bar
            else R.drawable.ic_lower_hand_icon_tool_bar
            titleId = if (!status.raisedHand) R.string.raise_hand else R.string.lower_hand
            // Reads titleId right after it is assigned, so the description always matches the
            // title.
            contentDescription = context.getString(titleId)
        }
        else -> Unit
    }
    // Items the user may not use announce themselves as locked.
    if (!isAllowed) {
        // The current description fills the format argument, so the locked string wraps it; for
        // example, a share item with allowed false wraps the share description.
        contentDescription = context.getString(
    R.string.accessibility_locked,
    contentDescription
)
    }
}
