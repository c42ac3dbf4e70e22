/*
 * Recording state, elapsed time, and the style used when not recording.
 */
package torravik

class RecordingItem(val recording: Boolean, val elapsed: Long, val durationSuffix: Int) : MenuStatus(MenuItemId.RECORD)
