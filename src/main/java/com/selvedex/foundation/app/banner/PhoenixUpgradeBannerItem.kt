/*
 * Upgrade prompt banner whose wording depends on an UpgradeMode and whose taps are passed to
 * PhoenixUpgradeBannerItemPresenter. setUpgradeType records the mode and picks the prompt text.
 * Tapping the banner or its close icon passes that mode to the presenter, and closing also hides
 * the banner. The presenter is started and stopped with the banner's onStart and onStop.
 */
package com.selvedex.foundation.app.banner

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.UpgradePromptBannerBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.foundation.phoenix.UpgradeMode
import com.selvedex.uikit.base.activity.ActivityHost

class PhoenixUpgradeBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "PHOENIX_UPGRADE") {

    companion object {
        const val ACTION_UPGRADE_BANNER_CLOSED = "ACTION_PHOENIX_UPGRADE_BANNER_CLOSED"
    }

    private lateinit var binding: UpgradePromptBannerBinding
    private var promptView: TextView? = null

    /**
     * Used until setUpgradeType is called, so taps before then report this mode.
     */
    private var upgradeType: UpgradeMode = UpgradeMode.FREE_TO_RCO_NON_ADMIN_USER
    private val context: Context = parent.context
    private val presenter = PhoenixUpgradeBannerItemPresenter(this)

    private val icon by lazy { binding.closeBannerIconView }

    private val prompt by lazy { binding.learnMore }

    init {
        setListener(bannerItemListener)
    }

    private fun onBannerClicked(view: View) {
        presenter.onBannerTapped(view.context, upgradeType)
    }

    private fun onCloseClicked(view: View) {
        // The presenter is told before the banner hides.
        presenter.onCloseButtonTapped(upgradeType)
        hide()
    }

    fun setUpgradeType(type: UpgradeMode) {
        upgradeType = type
        // Six modes map to three titles; for example, FREE_TO_PAID_FREE_ADMIN_USER gives the
        // free-account title.
        val promptResId = when (type) {
            UpgradeMode.FREE_TO_RCO_ADMIN_USER, UpgradeMode.FREE_TO_RCO_NON_ADMIN_USER -> {
                R.string.phoenix_free_to_rco_banner_title
            }
            UpgradeMode.FREE_TO_PAID_FREE_NON_ADMIN_USER, UpgradeMode.FREE_TO_PAID_FREE_ADMIN_USER -> {
                R.string.phoenix_free_to_paid_banner_title_for_free_account
            }

            UpgradeMode.FREE_TO_PAID_PAID_NON_ADMIN_USER, UpgradeMode.FREE_TO_PAID_PAID_ADMIN_USER -> {
                R.string.phoenix_free_to_paid_banner_title_for_paid_non_admin
            }
        }
        // promptView is null before onViewCreated, so an earlier call only stores the type, and
        // this class does not apply the text later.
        promptView?.text = context.getString(promptResId)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = UpgradePromptBannerBinding.bind(view)
        // The whole banner view is a tap target, and the close icon has its own listener for
        // closing.
        view.setOnClickListener {
            onBannerClicked(it)
        }
        icon.setOnClickListener {
            onCloseClicked(it)
        }
        promptView = view.findViewById(R.id.phoenixUpgradePrompt)
        prompt.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun getLayoutResId(): Int {
        return R.layout.phoenix_upgrade_banner_item_view
    }

    override fun onStart() {
        super.onStart()

        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }
}
