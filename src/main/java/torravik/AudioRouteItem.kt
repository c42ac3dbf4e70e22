/*
 * Status for the audio route menu entry; the route may be null.
 */
package torravik

import app.state.AudioRouteModel

class AudioRouteItem(val route: AudioRouteModel?) : MenuStatus(MenuItemId.AUDIO_ROUTE)
