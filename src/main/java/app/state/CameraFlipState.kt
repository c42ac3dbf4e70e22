/*
 * Progress of a camera flip: underway, finished, or failed.
 */
package app.state

enum class CameraFlipState {
    FLIPPING, FLIPPING_DONE, FLIPPING_ERROR
}
