package com.selvedex.foundation.sign.welcome.continueas

import com.selvedex.foundation.app.platform.WeakGuard
import base.BaseView

/**
 * Wraps a [ContinueAsCallback] together with a checker for UI readiness.
 */
class ContinueAsWrapper(delegate: ContinueAsCallback, uiReadyChecker: BaseView) :
    ContinueAsCallback {

    private var uiReadyDelegate = WeakGuard<ContinueAsCallback>(delegate, uiReadyChecker)
}
