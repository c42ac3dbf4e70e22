/*
 * Shows a full-screen recovery message that names the app and ignores the Back key. The companion
 * start method launches it with no transition animation, as the only activity in a fresh task.
 */
package com.selvedex.ui.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class RecoverLoadingActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.glip_recover_loading_activity)
        findViewById<TextView>(com.selvedex.ui.R.id.glipRecoverText).apply {
            // The recovery string is a format string, and it receives the app's full name as its
            // argument.
            text = getString(R.string.glip_attempting_to_recover, getString(R.string.full_app_name))
        }
    }

    override fun getMenuResId(): Int {
        return R.layout.glip_down_recover_loading_app_bar
    }

    override fun onBackPressed() {
        // Back presses are ignored so the activity stays in the foreground.
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RecoverLoadingActivity::class.java)
            // NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK finishes
            // every activity already in that task, so nothing is left beneath it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            context.startActivity(intent)
        }
    }
}
