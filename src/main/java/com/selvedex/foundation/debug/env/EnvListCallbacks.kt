package com.selvedex.foundation.debug.env

import com.selvedex.core.common.IEnvModel

/**
 * Results of loading the environment list and of the user picking an entry.
 */
interface EnvListCallbacks {
    /**
     * Callback when the env list is empty.
     */
    fun onEnvListEmpty()

    /**
     * Callback when the env list is loaded.
     * @param envList The env list.
     * @param selectedId The selected env id.
     */
    fun onEnvsLoaded(envList: List<IEnvModel>, selectedId: Long)

    /**
     * Callback when the env is selected.
     * @param envId The selected env id.
     */
    fun onEnvSelected(envId: Long)
}
