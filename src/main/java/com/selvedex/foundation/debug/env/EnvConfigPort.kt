/*
 * Declares env saving and JSON export by id, with the working IEnvSettingUiController passed into
 * each call.
 */
package com.selvedex.foundation.debug.env

import com.selvedex.core.common.IEnvModel
import com.selvedex.core.common.IEnvSettingUiController

interface EnvConfigPort {
    fun exportEnvAsJson(id: Long, envSettingUiController: IEnvSettingUiController): String

    fun saveEnv(
        model: IEnvModel?,
        id: Long,
        envSettingUiController: IEnvSettingUiController
    )
}
