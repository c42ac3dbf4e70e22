/*
 * Mutable set of five audio-state flags describing local audio, each defaulting to false.
 */
package app.state

data class AudioSourceStateModel(
    var isIxvaLor: Boolean = false,
    var isAudioJoined: Boolean = false,
    var isAllowUnmuteLocalAudio: Boolean = false,
    var isMuted: Boolean = false,
    var isCallMe: Boolean = false
)
