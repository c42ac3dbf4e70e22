/*
 * Shows a screen with the configured desktop-app download link and a close button. onCreate sets
 * the display-cutout mode from the current orientation, sets the layout, binds it and only then
 * wires the views. The lazy view fields read the binding, so nothing may touch them before
 * onCreate assigns it.
 */
package com.selvedex.foundation.settings.about

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandConstant
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.widgets.button.FontIconButton

import app.binding.DownloadPromoBinding

class DesktopAppActivity : AbstractBaseActivity() {
    private lateinit var desktopAppActivityBinding: DownloadPromoBinding
    private val closeButton: FontIconButton by lazy {
        desktopAppActivityBinding.closeBtn
    }
    private val titleView: TextView by lazy {
        desktopAppActivityBinding.urlTextView
    }

    /**
     * Fills the text view with the link string read from the dynamic app config; tapping the close
     * button simply finishes the activity.
     */
    private fun setupViews() {
        closeButton.setOnClickListener { closeActivity(it) }
        // Set the desktop app download link text
        val url = DynamicAppConfig.getStringConfig(BrandConstant.DESKTOP_APP_DOWNLOAD_LINK)
        titleView.text = url
    }

    private fun closeActivity(view: View) {
        finish()
    }

    override fun getToolbarLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisplayCutoutUtils.setCutoutMode(this, ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE)
        setContentView(R.layout.desktop_app_activity)
        desktopAppActivityBinding = DownloadPromoBinding.bind(contentView)
        setupViews()
    }
}
