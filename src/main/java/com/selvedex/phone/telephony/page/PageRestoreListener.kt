/*
 * Callback that receives a page's restored state bundle, which may be null.
 */
package com.selvedex.phone.telephony.page

import android.os.Bundle

interface PageRestoreListener {
    fun onPageStateRestored(bundle: Bundle?)
}
