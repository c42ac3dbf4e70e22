/*
 * Supplies one pager tab per env type: the tab title is a string resource chosen by the type, and
 * the content is an EnvListFragment built for that same type.
 */
package com.selvedex.foundation.debug.env

import android.content.Context
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.core.common.EEnvType
import com.selvedex.widgets.viewpage.PagerItem

class EnvSettingsPage(context: Context, private val envType: EEnvType) : PagerItem(context) {
    override fun createTitle(): CharSequence = when (envType) {
        EEnvType.ENV_STABLE -> context.getString(R.string.production)
        EEnvType.ENV_CUSTOM -> context.getString(R.string.lab)
        else -> {
            throw IllegalArgumentException("$envType is not supported.")
        }
    }

    override fun createFragment(): Fragment {
        return EnvListFragment.newInstance(envType)
    }
}
