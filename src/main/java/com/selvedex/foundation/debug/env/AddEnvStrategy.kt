/*
 * Adding strategy for env editing: export ignores the passed id and always loads the custom env
 * (CUSTOM_ENV_ID, ENV_CUSTOM) as the template, and save adds any non-null model as a new env.
 */
package com.selvedex.foundation.debug.env

import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

class AddEnvStrategy : EnvConfigPort {
    companion object {
        private const val CUSTOM_ENV_ID = 101L
    }

    override fun exportEnvAsJson(id: Long, envSettingUiController: IEnvSettingUiController): String {
        val currentEnv = envSettingUiController.loadEnvById(CUSTOM_ENV_ID, EEnvType.ENV_CUSTOM)
        // Clears the template's id to -1 before conversion; a null load stays null and is passed
        // on as null.
        currentEnv?.id = -1L
        return envSettingUiController.convertIEnvModelToJson(currentEnv)
    }

    override fun saveEnv(model: IEnvModel?, id: Long, envSettingUiController: IEnvSettingUiController) {
        model?.let { envSettingUiController.addEnv(it) }
    }
}
