/*
 * Shows a banner warning that syncing a third-party account failed, for the part of the app
 * currently on screen. Six LiveData streams from two host-scoped view models are observed at
 * construction. Five of them ignore their payload, and all six end in refreshBanner, which works
 * out visibility again from current state. The stored screen chooses both the scope group sent to
 * the status view model and the title text. The banner appears only when the source is enabled and
 * needsSyncErrorBanner agrees for that scope group. The title and the details link open account
 * settings, and the close icon closes the error for that scope group.
 */
package com.selvedex.foundation.app.banner.contactaccount

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import banner.viewmodel.AccountBannerScreen
import banner.viewmodel.BannerViewModel
import accountstatus.AuthStatusItem as AccountAuthStatus
import app.binding.SyncErrorBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.ThirdAccountBannerViewModel
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.icon.FontIconTextView
import app.contacts.ContactSourceHelper

class AccountSyncErrorBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener,
    private val contactSourceType: EContactSourceType
) : BaseBannerItem(
    bannerHostView,
    parent,
    "ACCOUNT_SYNC_ERROR"
) {
    /**
     * Assigned in onViewCreated; the lazy view fields read it on first access and keep those views
     * afterward.
     */
    private lateinit var mAccountSyncErrorItemViewBinding: SyncErrorBinding
    private lateinit var authAccountStatusProviderViewModel: AccountStatusProviderViewModel
    private lateinit var accountSyncViewModel: ThirdAccountBannerViewModel
    private lateinit var accountBannerViewModel: BannerViewModel
    private val context: Context = parent.context
    /**
     * Stays NONE until the screen LiveData delivers a value. While NONE, getScopeGroup falls
     * through to CALENDAR and updateBannerView only logs.
     */
    private var screen: AccountBannerScreen = AccountBannerScreen.NONE

    private val titleView: TextView by lazy { mAccountSyncErrorItemViewBinding.syncErrorText }

    private val moreDetailsView: TextView by lazy { mAccountSyncErrorItemViewBinding.moreDetailText }

    private val iconView: FontIconTextView by lazy { mAccountSyncErrorItemViewBinding.closeBannerIconView }

    init {
        initViewModels()
        setListener(bannerItemListener)
    }

    companion object {
        const val TAG = "AccountSyncErrorBannerItem"
    }

    private fun onIconClick() {
        retrySync()
    }

    /**
     * Reports the close for the current screen's scope group, then hides this item at once rather
     * than waiting for a LiveData update.
     */
    private fun retrySync() {
        authAccountStatusProviderViewModel.closeEcm103ErrorBanner(contactSourceType, getScopeGroup())
        hide()
    }

    /**
     * COMPANY_TAB maps to DIRECTORY and PERSONAL_TAB to CONTACTS; every other screen, including
     * CALENDAR and NONE, maps to CALENDAR.
     */
    private fun getScopeGroup() = when (screen) {
        AccountBannerScreen.COMPANY_TAB -> EScopeGroup.DIRECTORY

        AccountBannerScreen.PERSONAL_TAB -> EScopeGroup.CONTACTS

        else -> EScopeGroup.CALENDAR
    }

    /**
     * Only an explicit true entry for this source goes on to the scope check; a null map, a
     * missing key or false hides the banner.
     */
    private fun handleAccountStatus(savedToken: HashMap<EContactSourceType, Boolean>?) {
        when (savedToken?.get(contactSourceType)) {
            true -> showErrorIfNeeded()

            else -> hide()
        }
    }

    private fun openSettings() {
        SettingsNavigator.openAccountSettings(context, contactSourceType)
    }

    /**
     * Instances come from the host's view model store, so they are shared with other items on the
     * same host. Every observer below leads to refreshBanner.
     */
    private fun initViewModels() {
        authAccountStatusProviderViewModel = ViewModelProvider(mBannerHostView).get(AccountStatusProviderViewModel::class.java)
        accountSyncViewModel = ViewModelProvider(mBannerHostView).get(ThirdAccountBannerViewModel::class.java)
        accountBannerViewModel = ViewModelProvider(mBannerHostView).get(BannerViewModel::class.java)
        authAccountStatusProviderViewModel.getAuthStatusLiveData().observe(mBannerHostView) { onSyncStateChanged(it) }
        authAccountStatusProviderViewModel.connectionLiveData.observe(mBannerHostView) { onConnectionChanged(it) }
        authAccountStatusProviderViewModel.permissionLiveData.observe(mBannerHostView) { onPermissionChanged(it) }
        authAccountStatusProviderViewModel.settingsLiveData.observe(mBannerHostView) { onSettingsChanged(it) }
        accountBannerViewModel.sourceEnabled.observe(mBannerHostView) { onAccountBannerChanged(it) }
        accountBannerViewModel.screen.observe(mBannerHostView) { onScreenChanged(it) }
    }

    /**
     * The payload is ignored because refreshBanner rereads all state itself, so the result depends
     * only on the values current when it runs.
     */
    private fun onSyncStateChanged(unused: HashMap<EContactSourceType, AccountAuthStatus>) {
        refreshBanner()
    }

    private fun onConnectionChanged(unused: HashMap<EContactSourceType, Boolean>) {
        refreshBanner()
    }

    private fun onPermissionChanged(unused: HashMap<EContactSourceType, ArrayList<EScopeGroup>>) {
        refreshBanner()
    }

    private fun onSettingsChanged(unused: HashMap<EContactSourceType, Boolean>) {
        refreshBanner()
    }

    private fun onAccountBannerChanged(unused: HashMap<EContactSourceType, Boolean>) {
        refreshBanner()
    }

    /**
     * The screen is stored before refreshing so that the scope group and title used by the refresh
     * belong to the new screen.
     */
    private fun onScreenChanged(currentScreen: AccountBannerScreen) {
        screen = currentScreen
        refreshBanner()
    }

    private fun isScopeEnabled(): Boolean {
        return authAccountStatusProviderViewModel.needsSyncErrorBanner(contactSourceType, getScopeGroup())
    }

    /**
     * Single entry point for working out visibility again. Example: source MICROSOFT, screen
     * PERSONAL_TAB and sourceEnabled {MICROSOFT=true}, with needsSyncErrorBanner(MICROSOFT,
     * CONTACTS) true, lead to show2 and the contacts error title. With sourceEnabled null the
     * banner hides.
     */
    private fun refreshBanner() {
        handleAccountStatus(accountBannerViewModel.sourceEnabled.value)
    }

    /**
     * The text is rebuilt after showing so that it matches the current screen.
     */
    private fun showErrorIfNeeded() {
        when (isScopeEnabled()) {
            true -> {
                show2()
                updateBannerView()
            }

            else -> {
                hide()
            }
        }
    }

    /**
     * Reads the binding-backed views, so it relies on onViewCreated having assigned the binding.
     * Each title branch replaces the text and uses the same source label. An unmatched screen
     * keeps the previous text and only logs.
     */
    private fun updateBannerView() {
        when (screen) {
            AccountBannerScreen.COMPANY_TAB -> {
                titleView.text = context.getString(
                    R.string.account_sync_gal_error_title,
                    ContactSourceHelper.getAccessibilityContactsSource(context, contactSourceType)
                )
            }

            AccountBannerScreen.PERSONAL_TAB -> {
                titleView.text = context.getString(
                    R.string.account_sync_contacts_error_title,
                    ContactSourceHelper.getAccessibilityContactsSource(context, contactSourceType)
                )
            }

            AccountBannerScreen.CALENDAR -> {
                titleView.text = context.getString(
                    R.string.account_sync_calendar_error_title,
                    ContactSourceHelper.getAccessibilityContactsSource(context, contactSourceType)
                )
            }

            else -> {
                Logger2.log(TAG, "(AccountSyncErrorBannerItem.kt:94) updateBannerView currentScreen : $screen")
            }
        }

        // Listeners are set again on every call; each setOnClickListener replaces the earlier one,
        // so each view keeps a single handler.
        titleView.setOnClickListener {
            onTitleClick()
        }
        moreDetailsView.setOnClickListener {
            onMoreDetailsClick()
        }
        iconView.setOnClickListener {
            onIconClick()
        }
        // The more-details label is underlined across its full length and recolored to the danger
        // color inside the span's paint update.
        val s = SpannableString(context.resources.getString(R.string.more_details))
        s.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorDangerF11)
            }
        }, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Appends a space to the title; in the three title branches the text was just replaced, so
        // exactly one trailing space follows.
        titleView.append(" ")
        moreDetailsView.text = s
    }

    private fun onTitleClick() {
        openSettings()
    }

    private fun onMoreDetailsClick() {
        openSettings()
    }

    /**
     * Binds first, then fills the views for whatever screen is known at that moment. Later updates
     * rebuild the text only when showErrorIfNeeded shows the banner.
     */
    override fun onViewCreated(bannerView: View) {
        super.onViewCreated(bannerView)
        mAccountSyncErrorItemViewBinding = SyncErrorBinding.bind(bannerView)
        updateBannerView()
    }

    override fun getLayoutResId() = R.layout.m_account_sync_error_item_view
}
