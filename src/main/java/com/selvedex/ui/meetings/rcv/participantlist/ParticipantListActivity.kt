/*
 * Screen that puts a new ParticipantListFragment into the content container view when it is
 * created.
 */
package com.selvedex.ui.meetings.rcv.participantlist

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.ui.meetings.rcv.participantlist.fragment.ParticipantListFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class ParticipantListActivity : AbstractBaseActivity() {
    override fun getLayoutResourceId() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses replace, so on recreation any fragment restored into the container is swapped for a
        // fresh one.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content_container_view, ParticipantListFragment())
            .commit()
    }
}
