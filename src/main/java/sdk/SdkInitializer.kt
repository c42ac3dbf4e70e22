package sdk

import com.selvedex.uikit.utils.Logger

/** Starts the SDKs that have no wrapper of their own; those here need no set-up. */
object SdkInitializer {
    @JvmStatic
    fun init() {
        Logger.info("SdkInitializer", "init")
    }
}
