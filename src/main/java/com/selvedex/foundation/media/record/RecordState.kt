/*
 * Recorder states; only RECORDING changes the icon or the toggle branch.
 */
package com.selvedex.foundation.media.record

enum class RecordState {
    IDLE,
    RECORDING,
    PAUSE,
    STOP,
    FINISH
}
