/*
 * Starts the recommended features screen from any context and holds no state.
 */
package com.selvedex.foundation.settings.resourcecenter

import android.content.Context
import android.content.Intent
import com.selvedex.foundation.settings.recommended.RecommendedFeaturesActivity

object ResourceCenterLauncher {
    const val VIDEO_URL = "https://player.vimeo.com/video/415166458"

    @JvmStatic
    fun launchRecommendedFeatures(context: Context) {
        // A non-activity context may need a new-task flag, which is not added here.
        context.startActivity(Intent(context, RecommendedFeaturesActivity::class.java))
    }
}
