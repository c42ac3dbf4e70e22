/*
 * Keeps every ToggleFlags default unchanged: hidden, pinned, not collapsed.
 */
package app.toggle

class ToggleFlagsImpl : ToggleFlags
