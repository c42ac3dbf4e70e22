package videoconfig

import com.selvedex.video.meeting.rcv.confguration.ConfigRegistry
import meetingconfig.ActiveCallStrings

/** Hands out the meeting configurations that ConfigRegistry registers, by their keys. */
object VideoConfigurationCenter {
    @JvmStatic
    fun copy(): ActiveCallStrings = ConfigRegistry.configMap.getValue("copy") as ActiveCallStrings
}
