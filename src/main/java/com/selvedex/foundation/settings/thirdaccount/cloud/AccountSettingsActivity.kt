/*
 * Hosts the account settings screen for one contact source (Google or Microsoft), which is read
 * from the launching intent. onCreate reads the source type first, then sets the title, places the
 * settings fragment with that type as its argument, and configures banners, so both helpers rely
 * on sourceType already being set. The activity-scoped BannerViewModel is told which screen is
 * showing. Each value its sourceType LiveData emits opens the account selection dialog.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import banner.viewmodel.AccountBannerScreen
import banner.viewmodel.BannerViewModel
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.settings.thirdaccount.device.AccountSelectionDialogFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.EnumExtras

class AccountSettingsActivity : AbstractBaseActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(BannerViewModel::class.java)
    }
    private var sourceType: EContactSourceType? = null

    private fun setupFragment() {
        // Reuses a fragment the fragment manager already restored into the container, so
        // recreation does not stack a second copy. In either case the fragment's arguments are
        // replaced with the current source type.
        var fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment == null) {
            fragment = AccountSettingsFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
        fragment.arguments = Bundle().also {
            EnumExtras.putEnumArgument(it, EXTRA_SOURCE_TYPE, sourceType)
        }
    }

    private fun setupContent() {
        // Banner flags are OR-combined: GOOGLE yields COMMON_BANNERS or GOOGLE_BANNERS, MICROSOFT
        // adds MICROSOFT_BANNERS, and null or any other type keeps only the common set.
        var aldaNix = AldaNix.COMMON_BANNERS
        when (sourceType) {
            EContactSourceType.GOOGLE -> {
                aldaNix = aldaNix or AldaNix.GOOGLE_BANNERS
            }
            EContactSourceType.MICROSOFT -> {
                aldaNix = aldaNix or AldaNix.MICROSOFT_BANNERS
            }
            else -> {}
        }
        setBannerController(BannerController(aldaNix))

        viewModel.updateScreen(
            accountBannerScreen = AccountBannerScreen.ACCOUNT_SETTING
        )

        viewModel.sourceType.observe(this) {
            showAccountSelection(this, it)
        }
    }

    private fun showAccountSelection(activity: AccountSettingsActivity, type: EContactSourceType?) {
        AccountSelectionDialogFragment.showAndAttach(
            fragmentManager = supportFragmentManager,
            sourceType = sourceType,
            openType = 2
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        sourceType = intent?.let {
            EnumExtras.getEnumExtra(it, EContactSourceType::class.java, EXTRA_SOURCE_TYPE)
        }
        // Any source other than GOOGLE, null included, gets the Microsoft title.
        title = if (sourceType == EContactSourceType.GOOGLE) {
            getString(R.string.google_account)
        } else {
            getString(R.string.microsoft_account)
        }

        setupFragment()
        setupContent()
    }

    companion object {
        const val EXTRA_SOURCE_TYPE = "source_type"
    }
}
