/*
 * Shows a full-screen recovery message that names the app. launch starts it as the only activity
 * of a fresh task, and back presses are ignored, so the user stays on this screen.
 */
package com.selvedex.foundation.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import app.binding.RecoverTextBinding

class RecoverLoadingActivity : AbstractBaseActivity() {

    /**
     * This is lazy, so it must first be read after onCreate assigns binding. Reading it earlier
     * throws, because binding is lateinit.
     */
    private val loadingText: TextView by lazy {
        binding.recoverText
    }

    private lateinit var binding: RecoverTextBinding

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, RecoverLoadingActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so
            // this screen becomes its only one and appears without a transition.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    override fun getAppBarLayout(): Int {
        return R.layout.glip_down_recover_loading_app_bar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.glip_recover_loading_activity)
        binding = RecoverTextBinding.bind(contentView)
        loadingText.text =
            getString(R.string.glip_attempting_to_recover, getString(R.string.full_app_name))
    }

    /**
     * Overriding without calling super keeps back from closing the screen.
     */
    override fun onBackPressed() {
        // Do Nothing.
    }
}
