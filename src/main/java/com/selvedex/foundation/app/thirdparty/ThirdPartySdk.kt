package com.selvedex.foundation.app.thirdparty

import analytics.TrackingEvent
import android.util.Log

/** Hands the screens' crumbs to the third-party trackers; none has a destination in this build. */
object ThirdPartySdk {
    @JvmStatic
    fun configure(crumb: TrackingEvent?) {
        if (crumb != null) Log.d("ThirdPartySdk", "crumb $crumb")
    }
}
