/*
 * Recording lifecycle states: started and ended, plus network, start and pause errors.
 */
package app.state

enum class RecordingState {
    START_RECORDING,
    END_RECORDING,
    NETWORK_ERROR,
    START_ERROR,
    PAUSE_ERROR
}
