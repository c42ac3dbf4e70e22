/*
 * Hosts ManageCalendarsFragment for one contact source, which is passed as the enum's name string.
 * start launches it for a result that is delivered to the calling fragment under requestCode.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.core.common.EContactSourceType
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class ManageCalendarsActivity : AbstractBaseActivity() {

    companion object {
        const val EXTRA_SOURCE_TYPE = "source_type"

        @JvmStatic
        fun start(fragment: Fragment, sourceType: EContactSourceType, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), ManageCalendarsActivity::class.java)
                .putExtra(EXTRA_SOURCE_TYPE, sourceType.name)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // first creation avoids a duplicate.
        if (savedInstanceState == null) {
            addCalendarsFragment()
        }
    }

    private fun addCalendarsFragment() {
        // Without the extra no fragment is added and the container stays empty.
        intent.getStringExtra(EXTRA_SOURCE_TYPE)?.let { sourceType ->
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, ManageCalendarsFragment.newInstance(sourceType))
                .commit()
        }
    }

    override fun getContentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.fragment_container)
    }
}
