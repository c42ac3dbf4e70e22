package appcore

import com.selvedex.video.meeting.rcv.confguration.ConfigRegistry

/** Creates the implementation that ConfigRegistry registers for a controller type. */
object ComponentFactory {
    @JvmStatic
    fun <T> get(type: Class<T>): T =
        type.cast(ConfigRegistry.controllerMap.getValue(type).getDeclaredConstructor().newInstance())
}
