/*
 * Bundles what is needed to join a group meeting: ids, optional password and join link, and audio
 * and video connect options. It also holds mute states and an optional audio route.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

import app.audio2.AudioRouteManager
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EVideoConnectOption

data class JoinGroupMeetingRequest(
    val meetingId: String,
    val meetingPassword: String?,
    val groupId: Long,
    val itemId: Long?,
    val joinUrl: String?,
    val audioOption: EAudioConnectOption,
    val videoOption: EVideoConnectOption,
    val isMuteAudio: Boolean,
    val isMuteVideo: Boolean?,
    val audioRoute: AudioRouteManager.AudioRoute2?
) : LauncherUtils()
