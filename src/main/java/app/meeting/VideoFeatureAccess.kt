/*
 * Looks up the video module on every access and forwards to it; each accessor yields null when
 * that lookup yields null.
 */
package app.meeting

import app.modules.ModuleRegistry

object VideoFeatureAccess {
    const val VIDEO_MODULE_NAME = "video"

    @JvmStatic
    val config
        get() = getVideoFeature()?.getConfig()

    val router
        @JvmName("router") get() = getRouter()

    @JvmStatic
    fun getRouter() = getVideoFeature()?.getRouter()

    @JvmStatic
    fun getVideoFeature(): VideoFeatureProvider? {
        // A registered module of another type makes this cast throw ClassCastException.
        return ModuleRegistry.getModule(VIDEO_MODULE_NAME) as VideoFeatureProvider?
    }

    @JvmStatic
    val analytics
        get() = getVideoFeature()?.getAnalytics()

    @JvmStatic
    val uiController
        get() = getVideoFeature()?.getUiController()
}
