package com.selvedex.foundation.debug.env

enum class EnvEditMode {
    /**
     * Adds a new env, starting from the custom env template
     */
    ADD,

    UPDATE,

    /**
     * Adds a new env based on a selected env
     */
    DUPLICATE
}
