/*
 * Audio level status, filed under the same AUDIO_SOURCE id as AudioSourceItem.
 */
package torravik

class VolumeItem(val level: Float) : MenuStatus(MenuItemId.AUDIO_SOURCE)
