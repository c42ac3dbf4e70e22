/*
 * Carries nullable banner text and audio state plus flags; connect state defaults to null.
 */
package meeting.state

data class MeetingPreviewBannerInfo(
    val bannerText: String?,
    val audioState: AudioState?,
    val isInWaitingRoomBanner: Boolean,
    val isInBreakoutRoomTransition: Boolean = false,
    val meetingConnectState: MeetingConnectState? = null
)
