/*
 * Text banner telling the user that only phone calls are available.
 * PhoneCallsOnlyBannerItemPresenter decides its visibility and is refreshed on each start. Tapping
 * the banner asks the presenter to show an explanatory alert, which comes back through
 * showErrorToast.
 */
package com.selvedex.foundation.app.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.TextBanner
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.uikit.utils.DialogUtils

/**
 * Handles the view and logic of the Phone Calls Only banner for the application.
 */
class PhoneCallsOnlyBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : TextBanner(
    bannerHostView,
    "PHONE_CALLS_ONLY",
    parent
) {
    private val presenter: PhoneCallsOnlyBannerItemPresenter

    init {
        // Building the presenter already shows or hides the banner through
        // ErrorBannerItemPresenter's init, before the listener is set below.
        presenter = PhoneCallsOnlyBannerItemPresenter(this)

        setListener(bannerItemListener)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val text: String = parent.resources.getString(R.string.phone_calls_only)
        setText(text)
    }

    override fun onStart() {
        super.onStart()
        presenter.refresh()
    }

    override fun onClick(v: View) {
        presenter.showCallsOnlyAlert(v.context)
    }

    /**
     * Shows a dialog, not a toast.
     */
    fun showErrorToast(context: Context, @StringRes titleResId: Int, @StringRes messageResId: Int) {
        DialogUtils.showDialogWithResIds(context, titleResId, messageResId)
    }
}
