/*
 * Shows or hides a calendar duplication prompt banner based on
 * AccountStatusProviderViewModel.shouldShowDuplicationBanner(). The check runs once at
 * construction, using whatever the view model already holds. It runs again each time
 * getScopeGroupsByType() emits while the host is active, and the emitted value itself is ignored.
 * The title text is filled in only after the base class inflates the layout and calls
 * onViewCreated.
 */
package com.selvedex.foundation.app.banner.contactaccount

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.DuplicateTextViewBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.uikit.base.activity.ActivityHost

class CalendarDuplicatePromptBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "CALENDAR_DUPLICATE_PROMPT") {

    /**
     * Lazy so that it is read only after onViewCreated assigns the binding; reading it earlier
     * throws because the lateinit binding is still unset.
     */
    private val titleView: TextView by lazy { contactCalendarDuplicatePromptItemViewBinding.duplicateTextView }
    private lateinit var contactCalendarDuplicatePromptItemViewBinding: DuplicateTextViewBinding
    private var context: Context = parent.context

    init {
        observeAccountStatus()
        setListener(bannerItemListener)
    }

    private fun observeAccountStatus() {
        val accountStatusProviderViewModel = ViewModelProvider(mBannerHostView)
            .get(AccountStatusProviderViewModel::class.java)
        val viewModel = ViewModelProvider(mBannerHostView).get(AccountStatusProviderViewModel::class.java)
        // The observer discards the emitted groups and asks the view model again, so any change in
        // them re-evaluates the banner.
        viewModel.getScopeGroupsByType().observe(mBannerHostView) {
            updateVisibility(accountStatusProviderViewModel.shouldShowDuplicationBanner())
        }

        // try to update banner state by cached data
        updateVisibility(accountStatusProviderViewModel.shouldShowDuplicationBanner())
    }

    private fun updateVisibility(visible: Boolean) {
        if (visible) {
            show2()
        } else {
            hide()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.contact_calendar_duplicate_prompt_item_view
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        contactCalendarDuplicatePromptItemViewBinding = DuplicateTextViewBinding.bind(view)
        titleView.text = context.getString(R.string.calendar_duplicate_prompt)
    }
}
