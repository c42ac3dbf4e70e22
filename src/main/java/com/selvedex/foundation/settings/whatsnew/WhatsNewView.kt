/*
 * View contract that reports a tapped action for a version.
 */
package com.selvedex.foundation.settings.whatsnew

import app.whatsnew.WhatsNewVersion
import base.BaseView

interface WhatsNewView : BaseView {
    fun onActionClicked(version: WhatsNewVersion)
}
