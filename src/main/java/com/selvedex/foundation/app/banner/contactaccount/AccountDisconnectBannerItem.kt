/*
 * Shows a banner telling the user that a third-party contact account needs reconnecting, for the
 * one source type given to the constructor. Three view models are fetched from the host at
 * construction. Two of their LiveData streams, auth status and enabled sources, feed a single
 * visibility check, and each reads the other's latest value. The banner is therefore shown only
 * when the source is enabled and its token has expired. Views are wired in onViewCreated once the
 * binding exists; tapping the banner starts reconnection and tapping the close icon asks a view
 * model to dismiss it.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import banner.viewmodel.BannerViewModel
import accountstatus.AuthStatusItem as AccountAuthStatus
import app.binding.BannerBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.ThirdAccountBannerViewModel
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.widgets.icon.FontIconTextView

class AccountDisconnectBannerItem(bannerHostView: ActivityHost, parent: ViewGroup, bannerItemListener: BannerItemListener, private val contactSourceType: EContactSourceType) : BaseBannerItem(bannerHostView, parent, "ACCOUNT_DISCONNECT") {
    /**
     * Assigned in onViewCreated. The lazy view fields below read it on first access, so none of
     * them may be touched earlier, and each keeps the view from that first access.
     */
    private lateinit var contactAccountDisconnectItemViewBinding: BannerBinding

    private lateinit var authAccountStatusProviderViewModel: AccountStatusProviderViewModel
    private lateinit var contactAuthBannerViewModel: ThirdAccountBannerViewModel
    private lateinit var accountBannerViewModel: BannerViewModel

    private val titleTextView: TextView by lazy { contactAccountDisconnectItemViewBinding.contentView }

    private val rootLayout: ConstraintLayout by lazy { contactAccountDisconnectItemViewBinding.container }

    private val iconView: FontIconTextView by lazy { contactAccountDisconnectItemViewBinding.closeIconView }

    private val reconnectTextView: TextView by lazy { contactAccountDisconnectItemViewBinding.disconnectView }

    /**
     * Taken from the parent at construction; it supplies strings and colors, and decides whether
     * reconnection can run at all through the FragmentActivity check.
     */
    private val context: Context = parent.context

    /**
     * View models and observers are set up here, before any view exists, so LiveData callbacks
     * reach the visibility logic independently of setupViews.
     */
    init {
        initViewModels()
        setListener(bannerItemListener)
    }

    /**
     * There are two gates. The source's entry in savedToken must be exactly true; a null map, a
     * missing key or false all hide the banner. Only then is the auth status consulted. Example:
     * {GOOGLE=true} with TOKEN_EXPIRED for GOOGLE shows it, while {GOOGLE=false} hides it whatever
     * the status.
     */
    private fun updateBannerVisibility(authStatus: EAuthStatus?, savedToken: HashMap<EContactSourceType, Boolean>?) {
        if (savedToken?.get(contactSourceType) == true) {
            handleAuthStatus(authStatus)
        } else {
            hide()
        }
    }

    /**
     * Does nothing unless the parent context is a FragmentActivity. A null or empty scope list
     * means nothing is left to authorize, so the source is handed to accountBannerViewModel.
     * Otherwise a delegate for the source requests the scopes.
     */
    private fun onReconnectClick() {
        if (context is FragmentActivity) {
            val scopeToAuth = authAccountStatusProviderViewModel.getScopesToAuth(contactSourceType)
            if (scopeToAuth.isNullOrEmpty()) {
                // No scopes to authorize: hand the source over to the banner view model
                accountBannerViewModel.selectSourceType(contactSourceType)
            } else {
                // Otherwise, request the scopes still to authorize
                val oauthDelegate = ContactSourceDelegateFactory.createDelegate(context, contactSourceType)
                // The delegate may be null, and then no request is made, but the analytics event
                // on the next line is still logged.
                oauthDelegate?.requestScopes(authAccountStatusProviderViewModel.getScopesToAuth(contactSourceType))
                SettingsAnalytics.logConnectThirdPartyAccount("Token expire banner", contactSourceType)
            }
        }
    }

    /**
     * Only GOOGLE and MICROSOFT get a formatted title; any other source keeps the layout's text.
     * The whole container starts reconnection, while the close icon only dismisses.
     */
    private fun setupViews() {
        when (contactSourceType) {
            EContactSourceType.GOOGLE -> {
                titleTextView.text = context.getString(
                    R.string.contacts_account_disconnect_banner_title,
                    context.getString(R.string.account_source_title_google)
                )
            }
            EContactSourceType.MICROSOFT -> {
                titleTextView.text = context.getString(
                    R.string.contacts_account_disconnect_banner_title,
                    context.getString(R.string.account_source_title_microsoft)
                )
            }
            else -> {
            }
        }
        rootLayout.setOnClickListener {
            onReconnectClick()
        }
        iconView.setOnClickListener {
            onIconClick()
        }
        // The label is underlined across its full length and recolored to the danger color inside
        // the span's paint update, not through the TextView's own text color.
        val s = SpannableString(context.resources.getString(R.string.reconnect))
        s.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorDangerF11)
            }
        }, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Adds a separating space after whatever title text is present.
        titleTextView.append(" ")
        reconnectTextView.text = s
    }

    private fun onIconClick() {
        // Dismissal goes through the shared view model; this method does not call hide itself.
        contactAuthBannerViewModel.dismissTokenExpiredBanner(contactSourceType)
    }

    /**
     * ViewModelProvider on the host returns instances scoped to that host, so other items on the
     * same host share these view models and their state. Both observers end in
     * updateBannerVisibility.
     */
    private fun initViewModels() {
        authAccountStatusProviderViewModel = ViewModelProvider(mBannerHostView).get(AccountStatusProviderViewModel::class.java)
        contactAuthBannerViewModel = ViewModelProvider(mBannerHostView).get(ThirdAccountBannerViewModel::class.java)
        accountBannerViewModel = ViewModelProvider(mBannerHostView).get(BannerViewModel::class.java)
        authAccountStatusProviderViewModel.getAuthStatusLiveData().observe(mBannerHostView) { onAccountStatusChanged(it) }
        accountBannerViewModel.sourceEnabled.observe(mBannerHostView) { handleUserTokenExist(it) }
    }

    private fun onAccountStatusChanged(status: HashMap<EContactSourceType, AccountAuthStatus>) {
        // Pairs the new status for this source with the current enabled-source map. A missing
        // entry yields a null status, which hides the banner.
        updateBannerVisibility(status[contactSourceType]?.status(), accountBannerViewModel.sourceEnabled.value)
    }

    private fun handleUserTokenExist(savedToken: HashMap<EContactSourceType, Boolean>) {
        updateBannerVisibility(authAccountStatusProviderViewModel.getAuthStatus(contactSourceType), savedToken)
    }

    /**
     * Only TOKEN_EXPIRED shows the banner; every other status, including null, hides it.
     */
    private fun handleAuthStatus(status: EAuthStatus?) {
        when (status) {
            EAuthStatus.TOKEN_EXPIRED -> show2()
            else -> hide()
        }
    }

    override fun onViewCreated(bannerView: View) {
        super.onViewCreated(bannerView)
        // The binding must be assigned before setupViews, because every lazy view field reads it
        // on first access.
        contactAccountDisconnectItemViewBinding = BannerBinding.bind(bannerView)
        setupViews()
    }

    override fun getLayoutResId() = R.layout.contact_account_disconnect_item_view
}
