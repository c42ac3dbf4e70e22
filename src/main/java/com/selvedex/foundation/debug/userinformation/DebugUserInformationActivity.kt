/*
 * Shows user information as text on a debug screen: onCreate sets the layout, then passes itself
 * as the view to a new delegate and requests the data.
 */
package com.selvedex.foundation.debug.userinformation

import android.os.Bundle
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class DebugUserInformationActivity : AbstractBaseActivity(), DebugUserInformationView {
    private val infoView: TextView? by lazy {
        findViewById(R.id.debug_user_information_view)
    }

    override fun showUserInformation(userInformation: String) {
        infoView?.let { view ->
            view.post {
                view.text = userInformation.trim()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.debug_user_information_activity)

        val delegate = DebugUserInformationDelegate(this)
        delegate.requestUserInformation()
    }
}
