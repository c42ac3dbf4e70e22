/*
 * Builds call parameters from the launching intent's extras and passes them to the shared
 * MakeCallRegistry. The activity closes once a result arrives, whatever its value, or at once when
 * the intent has no extras.
 */
package com.selvedex.ui.phone.makecall

import android.os.Bundle
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class MakeCallActivity : AbstractBaseActivity() {
    override fun getLayoutResId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params = intent.extras?.let { MakeCallParams(it) }

        if (params == null) {
            finish()
            return
        }

        MakeCallRegistry.getInstance().makeCall(params, this, object : MakeCallResultListener {
            override fun onMakeCallResult(result: Boolean) {
                finish()
            }
        })
    }
}
