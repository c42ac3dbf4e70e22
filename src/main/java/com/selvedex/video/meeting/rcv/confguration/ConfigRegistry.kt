/*
 * Holds two lookup tables shared across the process: configMap maps a string key to a
 * MenuConfiguration, and controllerMap maps a controller class to a UI controller class. Each
 * table is built by a Function0 object passed to lazy, which by default runs the factory once,
 * under synchronization, on first access and then caches the map.
 */
package com.selvedex.video.meeting.rcv.confguration

import com.selvedex.video.meeting.common.controller.ParticipantListController
import meetingconfig.MenuConfiguration
import meetingui.ParticipantListUiController

class ConfigRegistry {
    companion object {
        val configMap: Map<String, MenuConfiguration> by lazy(ConfigMapFactory)
        val controllerMap: Map<Class<*>, Class<*>> by lazy(ControllerMapFactory)
    }
}

private object ConfigMapFactory : Function0<Map<String, MenuConfiguration>> {
    /**
     * Looking up any key other than these four returns null, so callers must use exactly these
     * strings.
     */
    override fun invoke(): Map<String, MenuConfiguration> = mapOf(
        "more_menu" to InTorraVikConfiguration(),
        "setting" to InTorraVikConfigurationAlt(),
        "copy" to MeetingStringIds(),
        "meeting" to MeetingInfoFragmentProvider()
    )
}

private object ControllerMapFactory : Function0<Map<Class<*>, Class<*>>> {
    override fun invoke(): Map<Class<*>, Class<*>> = mapOf<Class<*>, Class<*>>(
        ParticipantListController::class.java to ParticipantListUiController::class.java
    )
}
