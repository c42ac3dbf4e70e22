/*
 * Hosts one preview fragment per activity in fragment_container, and subclasses choose that
 * fragment through createFragment. On first creation the new fragment is added. After recreation
 * the activity reuses the fragment that the fragment manager restored, so no second copy is
 * stacked.
 */
package com.selvedex.ui.messages.preview

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.ui.app.options.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/**
 * An abstract activity for post preview.
 */
abstract class PostPreviewActivity : AbstractBaseActivity() {
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.atmention_post_activity)
        setToolbarOption(ActivityConfigOption(1))

        // On a fresh start savedInstanceState is null, so the lookup is skipped and a fragment is
        // always created.
        currentFragment = savedInstanceState?.let { supportFragmentManager.findFragmentById(R.id.fragment_container) }
        if (currentFragment == null) {
            // Throws ClassCastException if the returned fragment is not a Fragment.
            val fragment = createFragment() as Fragment
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
            currentFragment = fragment
        }
    }

    /**
     * Create an instance of PostPreviewFragment for this activity.
     */
    abstract fun createFragment(): PostPreviewFragment
}
