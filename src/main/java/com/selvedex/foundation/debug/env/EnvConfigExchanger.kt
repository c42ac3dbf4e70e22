/*
 * Implements EnvConfigPort by handing every request to the IEnvSettingUiController passed with it;
 * the class keeps no state.
 */
package com.selvedex.foundation.debug.env

import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

class EnvConfigExchanger : EnvConfigPort {
    override fun saveEnv(
        model: IEnvModel?,
        id: Long,
        envSettingUiController: IEnvSettingUiController
    ) {
        // A null model is ignored; otherwise the id is written onto the model first, so it reaches
        // updateEnv already carrying that id.
        model?.let {
            model.id = id
            envSettingUiController.updateEnv(it)
        }
    }

    override fun exportEnvAsJson(
        id: Long,
        envSettingUiController: IEnvSettingUiController
    ): String {
        // The type is fixed to ENV_CUSTOM here, whatever id is passed.
        val env = envSettingUiController.loadEnvById(id, EEnvType.ENV_CUSTOM)
        return envSettingUiController.convertIEnvModelToJson(env)
    }
}
