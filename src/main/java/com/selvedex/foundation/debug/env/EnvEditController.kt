/*
 * Chooses an EnvConfigPort from the edit mode once, at construction, and routes every export and
 * save through it. applyEnv sends the exported JSON to the view. saveEnv parses the JSON into a
 * model, reports a cancel when parsing gives null, and otherwise saves through the strategy and
 * reports success.
 */
package com.selvedex.foundation.debug.env

import com.selvedex.core.common.IEnvSettingUiController

/**
 * Exports an env as JSON and saves edited JSON back, using the strategy of the given edit mode.
 */
class EnvEditController(
    private val view: EnvSettingsCallbacks,
    envEditMode: EnvEditMode
) {
    private val envSettingUiController = IEnvSettingUiController.create()
    private val strategy: EnvConfigPort = when (envEditMode) {
        EnvEditMode.ADD -> AddEnvStrategy()
        EnvEditMode.UPDATE -> EnvConfigExchanger()
        EnvEditMode.DUPLICATE -> DuplicateEnvStrategy()
    }

    fun applyEnv(id: Long) {
        val targetEnvJson = strategy.exportEnvAsJson(id, envSettingUiController)
        view.onEnvNameChanged(targetEnvJson)
    }

    fun saveEnv(id: Long, envJson: String) {
        val targetEnv = envSettingUiController.convertJsonToIEnvModel(envJson)
        if(targetEnv == null) {
            view.onSettingsCancelled()
        } else {
            strategy.saveEnv(targetEnv, id, envSettingUiController)
            view.onSettingsSaved()
        }
    }
}
