/*
 * Status for the audio connection menu entry, holding whether audio is connected.
 */
package torravik

class AudioConnectionItem(val connected: Boolean) : MenuStatus(MenuItemId.AUDIO_CONNECTION)
