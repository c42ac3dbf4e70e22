/*
 * Immutable value pairing a long tag with a float animation interval.
 */
package app.state

data class AnnotationsData(val tag: Long, val animationInterval: Float)
