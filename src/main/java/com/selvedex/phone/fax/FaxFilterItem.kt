/*
 * Describes one fax filter page for a pager. createTitle turns the FaxFilterType into a localized
 * label, getTitle gives the enum name as a fixed string, and createFragment builds a
 * FaxListFragment for that type with any extras.
 */
package com.selvedex.phone.fax

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.widgets.viewpage.PagerItem

class FaxFilterItem(context: Context, val type: FaxFilterType, private val extras: Bundle?) : PagerItem(context) {

    constructor(context: Context, type: FaxFilterType) : this(context, type, null)

    override fun createTitle(): CharSequence {
        return when (type) {
            FaxFilterType.ALL -> {
                context.getString(R.string.all)
            }
            FaxFilterType.SENT -> {
                context.getString(R.string.sent)
            }
            FaxFilterType.RECEIVED -> {
                context.getString(R.string.received)
            }
            FaxFilterType.DRAFT -> {
                context.getString(R.string.draft)
            }
            FaxFilterType.FAILED -> {
                context.getString(R.string.failed)
            }
        }
    }

    /**
     * Returns the enum constant's name rather than the localized label, so the value is the same
     * in every language.
     */
    override fun getTitle(): String {
        return type.name
    }

    override fun createFragment(): Fragment {
        return FaxListFragment.newInstance(type, extras)
    }
}
