/*
 * A warning banner for parked calls, driven by ParkLocationViewModel's parkedCallStatus pair of
 * the alerts setting and the parked call count. It observes the view model from init and pulls a
 * fresh status on every onStart. It shows a plural message only when alerts are on and the count
 * is positive. Tapping it opens the park location screen and reports the last seen count.
 */
package com.selvedex.foundation.app.banner.parklocation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import call.launcher.CallAnalyticsTracker
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.foundation.app.banner.WarningBannerItem
import com.selvedex.uikit.base.activity.ActivityHost

class ParkLocationBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : WarningBannerItem(
    bannerHostView, "PARKED_CALLS", parent
) {

    /**
     * The last count received from the view model, kept for the tracking call made on click.
     */
    private var parkedCallCount: Int = 0
    private lateinit var viewModel: ParkLocationViewModel

    init {
        setListener(bannerItemListener)
        initViewModel()
    }

    private fun initViewModel() {
        val factory = ParkLocationViewModel.ParkLocationViewModelFactory()
        // The factory builds the view model with its no-argument constructor; it is scoped to the
        // host's store.
        viewModel = ViewModelProvider(mBannerHostView, factory).get(ParkLocationViewModel::class.java)
        viewModel.parkedCallStatus.observe(mBannerHostView) {
            onStatusChanged(it)
        }
    }

    private fun onStatusChanged(status: Pair<Boolean, Int>) {
        val settingEnabled = status.first
        parkedCallCount = status.second
        // Example: (true, 2) shows the banner with the plural text for 2, while (true, 0) or
        // (false, 5) hides it.
        if (settingEnabled && parkedCallCount > 0) {
            show2()
            updateBannerText(parkedCallCount)
        } else {
            hide()
        }
    }

    private fun onBannerClicked(v: View) {
        val context: Context = v.context
        CallLauncher.openParkLocation(context, false, false)
        CallAnalyticsTracker.trackParkBannerDisplay(parkedCallCount)
    }

    private fun updateBannerText(count: Int) {
        // Without a created view, the text is left unchanged until a later status arrives.
        val context = getView()?.context ?: return
        setBannerText(
            context.resources.getQuantityString(
                R.plurals.parked_call_alerts_banner_content, count, count
            )
        )
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setOnClickListener(this::onBannerClicked)
    }

    override fun onStart() {
        super.onStart()
        // Pulls the current status so that changes made while the host was stopped appear on
        // return.
        viewModel.refreshParkedCallStatus()
    }
}
