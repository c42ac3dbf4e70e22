/*
 * Contract for views that show the outcome of an upgrade request.
 */
package com.selvedex.foundation.phoenix.view

import base.BaseView

interface PhoenixPromptView : BaseView {

    fun showUpgradeNotificationResult(success: Boolean)
}
