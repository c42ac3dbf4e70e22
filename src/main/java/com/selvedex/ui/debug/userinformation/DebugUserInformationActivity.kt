/*
 * Shows user information as text. onCreate starts a UserInformationPresenter and passes this
 * activity as the view that receives the result.
 */
package com.selvedex.ui.debug.userinformation

import android.os.Bundle
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class DebugUserInformationActivity : AbstractBaseActivity(), UserInformationView {

    private val userInformationTextView: TextView? by lazy { findViewById<TextView?>(R.id.debug_user_information_view) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_user_information_activity)
        UserInformationPresenter(this).loadUserInformation()
    }

    override fun showUserInformation(userInformation: String) {
        userInformationTextView?.apply {
            // View.post queues the update on the UI thread, so this method can be called from any
            // thread. If the view is missing, nothing happens.
            post {
                text = userInformation.trim()
            }
        }
    }
}
