/*
 * Display contract for a fax entry's title, subtitle and status icon.
 */
package com.selvedex.phone.fax

import androidx.annotation.DrawableRes

interface FaxInfoView {

    fun showTitle(title: String)

    fun showSubtitle(subtitle: String)

    fun showStatusIcon(localStatus: String, @DrawableRes iconId: Int)

}
