/*
 * Wraps an E911 UI controller, created once at construction, and forwards prompt acceptance to it.
 */
package com.selvedex.foundation.sign.welcome

import com.selvedex.core.IE911UiController
import com.selvedex.foundation.app.platform.createE911UiController

class E911Controller {

    private val controller: IE911UiController

    init {
        controller = createE911UiController()
    }

    fun acceptPrompt() {
        controller.accept()
    }
}
