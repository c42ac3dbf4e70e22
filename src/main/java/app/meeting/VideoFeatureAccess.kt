package app.meeting

import app.modules.ModuleRegistry

object VideoFeatureAccess {
    const val VIDEO_MODULE_NAME = "video"

    /**
     * Looked up again on each access; nothing is cached.
     */
    @JvmStatic
    fun getConfig() = getVideoFeature()?.getConfig()

    @JvmStatic
    fun getRouter() = getVideoFeature()?.getRouter()

    @JvmStatic
    fun getVideoFeature(): VideoFeatureProvider? {
        // A null lookup passes through as null; a module of another type throws
        // ClassCastException.
        return ModuleRegistry.getModule(VIDEO_MODULE_NAME) as VideoFeatureProvider?
    }

    @JvmStatic
    fun getAnalytics() = getVideoFeature()?.getAnalytics()

    @JvmStatic
    fun getUiController() = getVideoFeature()?.getUiController()
}
