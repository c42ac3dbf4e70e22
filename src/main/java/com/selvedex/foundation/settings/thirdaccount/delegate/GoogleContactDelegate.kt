/*
 * Ties the shared third-account delegate to Google through providerId, and inherits the rest from
 * ThirdAccountDelegate.
 */
package com.selvedex.foundation.settings.thirdaccount.delegate

import android.app.Activity
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EProviderId

class GoogleContactDelegate(activity: Activity) : ThirdAccountDelegate(activity) {
    private val sourceType: EContactSourceType
        get() = EContactSourceType.GOOGLE
    /**
     * Being a var, this can be reassigned after construction.
     */
    override var providerId: EProviderId = EProviderId.GOOGLE
}
