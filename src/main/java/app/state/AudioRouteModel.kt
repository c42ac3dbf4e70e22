/*
 * Mutable holder for the available audio routes, the current route and an enable flag; both route
 * fields start as null.
 */
package app.state

import com.selvedex.core.rcv.EAudioRouteType

data class AudioRouteModel(
    var availableAudioRoutes: Set<EAudioRouteType>? = null,
    var currentAudioRoute: EAudioRouteType? = null,
    var isEnable: Boolean = false
)
