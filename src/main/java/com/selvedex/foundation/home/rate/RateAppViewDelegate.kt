/*
 * View contract for the rate presenter: show the dialog and deliver survey properties.
 */
package com.selvedex.foundation.home.rate

import java.util.HashMap
import base.BaseView

interface RateAppViewDelegate : BaseView {
    fun showLoveAppDialog()

    fun sendRateProperties(properties: HashMap<String, String>)
}
