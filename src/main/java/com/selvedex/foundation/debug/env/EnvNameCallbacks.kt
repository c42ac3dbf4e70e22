package com.selvedex.foundation.debug.env

/**
 * Events from editing an environment name: entered, cancelled and validated, each carrying the
 * current name.
 */
interface EnvNameCallbacks {

    /**
     * Callback when the env name has been entered.
     * @param envName The entered env name.
     */
    fun onEnvNameEntered(envName: String)

    /**
     * Callback when the user cancels the edit of the env name.
     */
    fun onEnvNameCancelled()

    /**
     * Callback when the env name is validated.
     * @param envName The env name.
     */
    fun onEnvNameValidated(envName: String)
}
