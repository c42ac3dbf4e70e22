/*
 * Holds audio connect, mute and speaking flags, with a level defaulting to 0.
 */
package meeting.state

data class AudioState(
    val isConnect: Boolean,
    val isMute: Boolean,
    val isSpeaking: Boolean,
    val isIxvaLor: Boolean = false,
    val audioLevel: Float = 0f
)
