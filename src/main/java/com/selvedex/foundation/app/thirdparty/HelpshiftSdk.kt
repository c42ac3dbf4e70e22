package com.selvedex.foundation.app.thirdparty

import android.app.Activity
import com.selvedex.common.branding.BrandConstant
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.uikit.utils.IntentUtils

/** Help-center wrapper: the help-desk service is not part of this build, so help opens the brand's support page. */
class HelpshiftSdk private constructor() {
    fun showHelpCenter(activity: Activity) {
        IntentUtils.openUrl(activity, DynamicAppConfig.getStringConfig(BrandConstant.GET_SUPPORT_URL))
    }

    companion object {
        private val instance = HelpshiftSdk()

        @JvmStatic
        fun getInstance(): HelpshiftSdk = instance
    }
}
