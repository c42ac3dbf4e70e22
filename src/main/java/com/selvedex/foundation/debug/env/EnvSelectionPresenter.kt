package com.selvedex.foundation.debug.env

import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

/**
 * Loads the envs of one env type and switches the current env.
 */
class EnvSelectionPresenter(
    private val view: EnvListCallbacks,
    private val envType: EEnvType?
) {
    companion object {
        private const val DEFAULT_ENV_NAME = "GLIP"
    }

    private val envSettingUiController = IEnvSettingUiController.create()

    private fun getCurrentEnvId(): Long {
        val currentEnvId = envSettingUiController.currentEnv()
        return if (currentEnvId != null && currentEnvId.envType == envType) {
            // Only get the id when the type of current environment is the type of target list
            currentEnvId.id
        } else {
            // If the type of current environment is not the same, we
            // will not show it in the target list.
            -1L
        }
    }

    private fun shouldWarnOnSwitch(model: IEnvModel): Boolean {
        val currentBuildName = DEFAULT_ENV_NAME
        val isBeta = !currentBuildName.equals("Glip", ignoreCase = true)
        return isBeta && model.isProductionEnv
    }

    fun refresh() {
        val currentId = getCurrentEnvId()
        val envs = envSettingUiController.loadEnvList(envType)
        view.onEnvsLoaded(envs, currentId)
    }

    fun selectEnv(model: IEnvModel?) {
        model ?: return

        if (model.id == getCurrentEnvId()) {
            // same env
            return
        }

        if (shouldWarnOnSwitch(model)) {
            view.onEnvListEmpty()
        }
        envSettingUiController.setCurrentEnv(model)
        view.onEnvSelected(getCurrentEnvId())
    }
}
