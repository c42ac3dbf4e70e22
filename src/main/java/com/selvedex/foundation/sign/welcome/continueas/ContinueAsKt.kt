@file:JvmName("ContinueAsKt")

package com.selvedex.foundation.sign.welcome.continueas

import base.BaseView

/**
 * Wraps this delegate together with a checker for UI readiness.
 *
 * @param uiReadyChecker BaseView that is used to check whether the UI is ready.
 *
 * @return the wrapped delegate.
 */
fun ContinueAsCallback.wrapWithUiReady(uiReadyChecker: BaseView): ContinueAsWrapper {
    return ContinueAsWrapper(this, uiReadyChecker)
}
