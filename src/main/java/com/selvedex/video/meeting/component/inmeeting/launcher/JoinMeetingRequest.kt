/*
 * Bundles what is needed to join a meeting: meeting id, optional bridge, password and join URL,
 * and user name. It also holds audio and video options, mute flags, audio route and a switch-over
 * flag.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

import app.audio2.AudioRouteManager
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EVideoConnectOption

data class JoinMeetingRequest(
    val meetingId: String,
    val bridgeId: String?,
    val meetingPassword: String?,
    val userName: String,
    val itemId: Long?,
    val joinUrl: String?,
    val audioOption: EAudioConnectOption,
    val videoOption: EVideoConnectOption,
    val isMuteAudio: Boolean,
    val isMuteVideo: Boolean?,
    val audioRoute: AudioRouteManager.AudioRoute2?,
    val isSwitchOverMeeting: Boolean?
) : LauncherUtils()
