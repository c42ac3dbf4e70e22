/*
 * Builds the About settings screen: rows for rating the app, the legal page, the privacy link,
 * third-party licenses and the app version, each filled in by bindItem only if its layout exists.
 * The activity is the click listener for the four action rows, and onClick sends each to its own
 * open method by view id. The version row is not handled in onClick; instead a
 * MultipleClickDetector on it opens the debug menu. The rate-app presenter is created lazily, so
 * it exists only after the first rate tap.
 */
package com.selvedex.ui.settings.about

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.core.EUrlType
import com.selvedex.core.MyProfileInformation
import com.selvedex.ui.common.UrlUtils
import com.selvedex.ui.debug.DebugAssertions
import com.selvedex.ui.settings.SettingsNavigator
import com.selvedex.ui.settings.SettingsTracker
import com.selvedex.ui.utils.ViewUtils
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.activity.WebViewActivity
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.widgets.view.MultipleClickDetector

class AboutSettingsActivity : AbstractBaseActivity(), View.OnClickListener {

    /**
     * Lazy, so the presenter is built on the first call to openRateApp and reused for later taps.
     */
    private val rateAppPresenter by lazy {
        RateAppPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.about_settings_activity)

        initSettingsItems()
    }

    private fun initSettingsItems() {
        val rateAppLayout = findViewById<View>(R.id.rateAppLayout)
        // Each row is optional in the layout; a missing row is skipped rather than bound or made
        // clickable.
        if (null != rateAppLayout) {
            val title = getString(R.string.rate_application)
            bindItem(rateAppLayout, title, null)
            c_2.a(rateAppLayout, this)
        }
        val legalLayout = findViewById<View>(R.id.legalLayout)
        if (null != legalLayout) {
            val title = getString(R.string.legal)
            bindItem(legalLayout, title, null)
            c_2.a(legalLayout, this)
        }
        val privacyLinkLayout = findViewById<View>(R.id.privacyLinkLayout)
        if (null != privacyLinkLayout) {
            val title = getString(R.string.do_not_sell_my_personal_information)
            bindItem(privacyLinkLayout, title, null)
            c_2.a(privacyLinkLayout, this)
        }
        val thirdPartySoftwareLicensesLayout = findViewById<View>(R.id.thirdPartySoftwareLicensesLayout)
        if (null != thirdPartySoftwareLicensesLayout) {
            val title = getString(R.string.third_party_software_licenses)
            bindItem(thirdPartySoftwareLicensesLayout, title, null)
            c_2.a(thirdPartySoftwareLicensesLayout, this)
        }
        val versionLayout = findViewById<View>(R.id.versionLayout)
        if (null != versionLayout) {
            val titleBuilder = StringBuilder("20.1.30.013")
            if (DebugAssertions.isEnabled) {
                titleBuilder.append('-')
                    .append("attPlaystore")
                    .append('-')
                    .append("release")
            }

            val title = getString(R.string.version)
            bindItem(versionLayout, title, titleBuilder.toString())
            // The accessibility description uses the same text as the visible summary, including
            // any debug suffix.
            ViewUtils.setContentDescription(versionLayout, titleBuilder)
            versionLayout.isLongClickable = true
            setupVersionLongClick(versionLayout)
        }
    }

    /**
     * Title and summary views are looked up by the platform ids android.R.id.title and summary,
     * and either may be absent. A null or empty summary hides its view with GONE, so only the
     * version row, the one caller passing a summary, shows a second line.
     */
    private fun bindItem(postOffice: View, title: String, summary: String?) {
        val titleView = postOffice.findViewById<TextView>(android.R.id.title)
        if (null != titleView) {
            titleView.text = title
        }
        val summaryView = postOffice.findViewById<TextView>(android.R.id.summary)
        if (null != summaryView) {
            if (summary.isNullOrEmpty()) {
                summaryView.setVisibility(View.GONE)
            } else {
                summaryView.setVisibility(View.VISIBLE)
                summaryView.text = summary
            }
        }
    }

    private fun setupVersionLongClick(view: View) {
        val detector = MultipleClickDetector(view)
        // The callback fires on repeated clicks of the version row; the debug menu is reached only
        // this way.
        detector.setOnMultipleClickListener(object : MultipleClickDetector.OnMultipleClickListener {
            override fun onMultipleClicked() {
                DebugAssertions.showDebugMenu(this@AboutSettingsActivity)
            }
        })
    }

    override fun onClick(v: View) {
        // Ids not listed here, including versionLayout, fall through with no action.
        when (v.id) {
            R.id.legalLayout -> openLegal()
            R.id.privacyLinkLayout -> openPrivacyLink()
            R.id.rateAppLayout -> openRateApp()
            R.id.thirdPartySoftwareLicensesLayout -> openThirdPartyLicenses()
        }
    }

    private fun openThirdPartyLicenses() {
        val uri = Uri.parse("file:///android_asset/thirdPartyLicenses.html")
        val title = getString(R.string.third_party_software_licenses)
        WebViewActivity.start(this, uri, title, null)
    }

    private fun openRateApp() {
        rateAppPresenter.openStorePage(this)
        SettingsTracker.tracker.trackRateAppTapped()
    }

    private fun openLegal() {
        SettingsNavigator.openLegalPage(this)
    }

    private fun openPrivacyLink() {
        // The privacy URL comes from the profile data and is passed through ensureScheme before
        // use. If EmailComposer.canOpen accepts it, it goes to openUrl; otherwise it opens in the
        // browser.
        val uriInfo = UrlUtils.ensureScheme(
            MyProfileInformation.getUrlByType(EUrlType.PRIVACY_LINK)
        )
        if (EmailComposer.canOpen(this, uriInfo)) {
            EmailComposer.openUrl(this, uriInfo)
        } else {
            EmailComposer.openUrlInBrowser(this, uriInfo)
        }
    }

    companion object
}
