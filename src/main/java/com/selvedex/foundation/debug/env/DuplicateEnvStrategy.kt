/*
 * Duplicate strategy: export loads the env with the given id as a stable env and converts it with
 * its id kept, and save adds any non-null model as a new env.
 */
package com.selvedex.foundation.debug.env

import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

class DuplicateEnvStrategy : EnvConfigPort {
    override fun exportEnvAsJson(id: Long, envSettingUiController: IEnvSettingUiController): String {
        val shardEnvModel = envSettingUiController.loadEnvById(id, EEnvType.ENV_STABLE)
        return envSettingUiController.convertIEnvModelToJson(shardEnvModel)
    }

    override fun saveEnv(model: IEnvModel?, id: Long, envSettingUiController: IEnvSettingUiController) {
        model?.let { envSettingUiController.addEnv(it) }
    }
}
