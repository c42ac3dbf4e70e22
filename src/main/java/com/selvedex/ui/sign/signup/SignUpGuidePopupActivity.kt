/*
 * Shows the sign-up guide popup layout and turns the toolbar navigation icon into a close button
 * that logs a "close" analytics action and then finishes.
 */
package com.selvedex.ui.sign.signup

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.ui.sign.SignInAnalytics
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class SignUpGuidePopupActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_up_guide_popup_activity)
        getToolbar().setNavigationIcon(R.drawable.ic_action_navigation_close)
        getToolbar().setNavigationOnClickListener {
            SignInAnalytics.logSignUpGuideAction("close")
            finish()
        }
    }
}
