/*
 * Hosts the moderator-assignment screen: reads the leave type from the launching intent and, only
 * when it is present, puts a fragment built with it into the content container.
 */
package com.selvedex.video.meeting.component.inmeeting.assign

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class AssignModeratorActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val leaveType = intent?.getStringExtra(AssignModeratorFragment.LEAVE_TYPE)
        if (leaveType != null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.content_container_view,
                AssignModeratorFragment.newInstance(leaveType)
            ).commit()
        }
    }
}
