/*
 * Receives the new audio route each time MediaManager broadcasts a route change.
 */
package com.selvedex.foundation.media;

import app.audio2.AudioRouteManager.AudioRoute2;

public interface AudioRouteCallback {
    void onRouteChanged(AudioRoute2 audioRoute);
}
