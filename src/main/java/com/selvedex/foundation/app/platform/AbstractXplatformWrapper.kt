package com.selvedex.foundation.app.platform

import base.BaseView

/**
 * Holds the ready-check scope that controllers without a screen are created with.
 */
abstract class AbstractXplatformWrapper {
    companion object {
        @JvmStatic
        fun defaultUiReadyChecker(ready: Boolean): BaseView =
            com.selvedex.foundation.app.platform.defaultUiReadyChecker(ready)
    }
}
