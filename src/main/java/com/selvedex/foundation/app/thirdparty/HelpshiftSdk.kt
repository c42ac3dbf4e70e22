package com.selvedex.foundation.app.thirdparty

import android.app.Activity
import android.util.Log

/** Help-center wrapper: the help-center service is not part of this build, so no help center opens. */
class HelpshiftSdk private constructor() {

    fun showHelpCenter(activity: Activity) {
        Log.i("HelpshiftSdk", "showHelpCenter ${activity.localClassName}")
    }

    companion object {
        private val instance = HelpshiftSdk()

        @JvmStatic
        fun getInstance(): HelpshiftSdk = instance
    }
}
