/*
 * Hosts the RC conference screen: after base setup, onCreate inflates rc_conference_activity and
 * then applies an ActivityConfigOption built from a fixed code.
 */
package com.selvedex.ui.rcconference

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/**
 * RC conference activity class
 *
 */
class RcConferenceActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_conference_activity)
        setActivityOption(ActivityConfigOption(499))
    }

    companion object
}
