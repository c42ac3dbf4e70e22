/*
 * Shows the detail screen for one feature, filled from Intent extras: title, summary, description,
 * an optional deeplink button and a drawable image. onCreate inflates the layout, locks portrait,
 * turns off cutout mode, then fills the views. The image height comes from the drawable's decoded
 * bounds, so the image keeps its aspect ratio. Leaving by the back button or a back press rounds
 * the image's bottom corners, then finishes with the exit transition.
 */
package com.selvedex.foundation.settings.whatsnew

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import app.binding.FeatureIntroBinding
import com.attofficeathand.android.R
import com.selvedex.container.deeplink.DeeplinkHandlerActivity
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.google.android.material.shape.CornerFamily

class WhatsNewDetailActivity : AbstractBaseActivity() {

    private lateinit var bind: FeatureIntroBinding
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.whats_new_detail_activity)
        // bind must be set before populateFromIntent, which writes into its views.
        bind = FeatureIntroBinding.bind(contentView)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        DisplayCutoutUtils.setCutoutMode(this, false)
        populateFromIntent()
        bind.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun populateFromIntent() {
        if (intent == null) {
            return
        }
        // A missing title becomes an empty string, so the view and the analytics call both still
        // get a string.
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""
        bind.titleView.text = title
        intent.getStringExtra(SUMMARY_EXTRA)?.let {
            bind.keyFeatureSummary.text = it
        }
        intent.getStringExtra(DESCRIPTION_EXTRA)?.let {
            bind.keyFeatureDescription.text = it
        }
        // Without this extra the button keeps its layout visibility; an empty deeplink hides it.
        intent.getStringExtra(DEEPLINK_EXTRA)?.let { deeplink ->
            val ctaButton = bind.ctaButton
            if (deeplink.isNotEmpty()) {
                ctaButton.isVisible = true
                ctaButton.setOnClickListener {
                    launchDeeplink(deeplink)
                    // The click opens the deeplink first, then logs the action under this screen's
                    // title.
                    SettingsAnalytics.logWhatsNewCtaAction(title)
                }
            } else {
                ctaButton.isVisible = false
            }
        }

        val picture = intent.getIntExtra(IMAGE_EXTRA, 0)
        with(bind.keyFeatureImage) {
            layoutParams = layoutParams.apply {
                height = computeImageHeight(picture)
            }
            setImageResource(picture)
        }
    }

    // Scales the image to 1.2x the screen width while keeping its aspect ratio
    private fun computeImageHeight(@DrawableRes picture: Int): Int {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and builds no
        // bitmap.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, picture, options)
        // For example, a 600x400 image on a 1080-pixel-wide screen gives 400/600 ≈ 0.667; times
        // 1296 (1080 × 1.2), that is a height of 864.
        val heightToWidthRatio = (options.outHeight / options.outWidth.toFloat())
        return (heightToWidthRatio * resources.displayMetrics.run { widthPixels * 1.2f }).toInt()
    }

    private fun roundBottomCorners() {
        val cornerRadius =
            resources.getDimensionPixelSize(R.dimen.dimen_20dp).toFloat()
        val shapeAppearanceModel =
            bind.keyFeatureImage.shapeAppearanceModel.toBuilder()
                .setBottomRightCorner(CornerFamily.ROUNDED, cornerRadius)
                .setBottomLeftCorner(CornerFamily.ROUNDED, cornerRadius)
                .build()
        bind.keyFeatureImage.shapeAppearanceModel = shapeAppearanceModel
    }

    private fun launchDeeplink(deeplink: String) {
        val intent = Intent(this, DeeplinkHandlerActivity::class.java)
        intent.data = Uri.parse(deeplink)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // The corners are rounded before the exit transition starts.
        roundBottomCorners()
        super.finishAfterTransition()
    }

    override fun getToolbarType(): Int = 0

    companion object {
        const val TITLE_EXTRA = "EXTRA_TITLE"
        const val IMAGE_EXTRA = "EXTRA_IMAGE"
        const val SUMMARY_EXTRA = "EXTRA_SUMMARY"
        const val DESCRIPTION_EXTRA = "EXTRA_DESCRIPTION"
        const val DEEPLINK_EXTRA = "EXTRA_DEEPLINK"
    }
}
