/*
 * Hosts JoinNowFragment in a single fragment container.
 */
package com.selvedex.ui.joinnow

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class JoinNowActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.join_now_activity)
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the previous one, and replacing it again would create a new instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                JoinNowFragment()
            ).commit()
        } else {
            supportFragmentManager.findFragmentById(R.id.fragment_container)
        }
    }

    override fun getAppBarLayoutId(): Int {
        return 0
    }
}
