/*
 * Gating values for the automatic rate prompt: the host must be HomeActivity, the brand must
 * match, and there is a fixed delay.
 */
package com.selvedex.foundation.home.rate

import android.app.Activity
import com.selvedex.common.branding.Brand
import com.selvedex.foundation.home.HomeActivity
import app.resources3.AppConfig

internal object RateAppHelper {
    fun isHomeActivity(activity: Activity): Boolean {
        return activity is HomeActivity
    }

    fun isSupportedBrand(): Boolean {
        return AppConfig.brand == Brand.IXLEVAN
    }

    fun getRateDelayMs(): Long {
        // The delay before the automatic check runs, as used by RateAppView.scheduleRateCheck.
        return 3000L // 3 seconds
    }
}
