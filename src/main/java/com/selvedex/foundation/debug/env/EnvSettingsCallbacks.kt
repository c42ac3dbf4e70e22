package com.selvedex.foundation.debug.env

/**
 * Events from the environment settings screen: a name edit, cancel and save.
 */
interface EnvSettingsCallbacks {
    /**
     * Callback when the env name is changed.
     * @param envName The env name.
     */
    fun onEnvNameChanged(envName: String)

    /**
     * Callback when the settings is cancelled.
     */
    fun onSettingsCancelled()

    /**
     * Callback when the settings are saved.
     */
    fun onSettingsSaved()
}
