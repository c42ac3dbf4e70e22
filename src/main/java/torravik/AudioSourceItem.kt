/*
 * Status for the audio source menu entry; the source may be null.
 */
package torravik

import app.state.AudioSourceStateModel

class AudioSourceItem(val source: AudioSourceStateModel?) : MenuStatus(MenuItemId.AUDIO_SOURCE)
