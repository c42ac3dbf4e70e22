/*
 * Lets the debug delegate hand fetched user information to a screen.
 */
package com.selvedex.foundation.debug.userinformation

import base.BaseView

interface DebugUserInformationView : BaseView {
    /**
     * Shows user related information.
     */
    fun showUserInformation(userInformation: String)
}
