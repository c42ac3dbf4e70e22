/*
 * Status carrying a nullable audio route model, applied with tinted icons.
 */
package torravik

import app.state.AudioRouteModel

class AudioRouteStateItem(val routeState: AudioRouteModel?) : MenuStatus(MenuItemId.AUDIO_ROUTE)
