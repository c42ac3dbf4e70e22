/*
 * Drives a banner that invites the user to connect a contact account for one source type, with
 * titles set for Google and Microsoft. Two LiveData streams from the host's view models feed
 * applyStatus: per-source sync status and per-source enabled flags. applyStatus combines the
 * latest value of each. The banner appears only when the source is enabled and its sync status
 * changes to FSYNC_FINISHED compared with the cached syncStatus; a main-looper handler then hides
 * it after ten seconds. Dismissing, the delayed hide and onStop all hide it, and the first two
 * cache FSYNC_FINISHED so that the same status cannot show it again.
 */
package com.selvedex.foundation.app.banner.contactaccount

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import banner.viewmodel.BannerViewModel
import app.binding.ConnectBannerBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.ESyncStatus
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.widgets.icon.FontIconTextView
import accountstatus.SyncStatusItem as SourceSyncState

class GalAccountConnectBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener,
    contactSourceType: EContactSourceType
) : BaseBannerItem(bannerHostView, parent, "GAL_ACCOUNT_CONNECT") {

    private lateinit var authAccountStatusProviderViewModel: AccountStatusProviderViewModel
    private lateinit var accountBannerViewModel: BannerViewModel
    /**
     * Last sync status this banner has acted on; each new status is compared against it, so only a
     * change can show the banner.
     */
    private var syncStatus: ESyncStatus? = null

    private val contactSourceType = contactSourceType
    private val titleText: TextView by lazy { contactAccountConnectItemViewBinding.connectText }
    private val bannerLayout: ConstraintLayout by lazy { contactAccountConnectItemViewBinding.layout }
    private val manageText: TextView by lazy { contactAccountConnectItemViewBinding.manageTextView }
    private val dismissIcon: FontIconTextView by lazy { contactAccountConnectItemViewBinding.closeBannerIconView }

    private lateinit var contactAccountConnectItemViewBinding: ConnectBannerBinding
    private var context: Context = parent.context

    companion object {
        /**
         * 10000 ms, so an automatically shown banner hides itself after ten seconds.
         */
        const val HIDE_DELAY_MILLIS = 10000L
        const val MSG_HIDE_BANNER = 0
    }

    init {
        initViewModels()
        setListener(bannerItemListener)
    }

    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main thread; the delayed hide records FSYNC_FINISHED, so later FINISHED
        // emissions match the cache and cannot show the banner again.
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_HIDE_BANNER) {
                hide()
                syncStatus = ESyncStatus.FSYNC_FINISHED
            } else {
                super.handleMessage(msg)
            }
        }
    }

    private fun setupViews() {
        // Any other source type keeps whatever title text the layout itself provides.
        if (contactSourceType == EContactSourceType.GOOGLE) {
            titleText.text = context.getString(
                R.string.account_connect_banner_title,
                context.getString(R.string.account_source_title_google)
            )
        } else if (contactSourceType == EContactSourceType.MICROSOFT) {
            titleText.text = context.getString(
                R.string.account_connect_banner_title,
                context.getString(R.string.account_source_title_microsoft)
            )
        }

        bannerLayout.setOnClickListener {
            onBannerClick(it)
        }

        val styleSpan = SpannableString(
            context.resources.getString(R.string.manage)
        )
        // The span covers the whole Manage string, underlining it and recolouring it to
        // colorSuccessF11.
        styleSpan.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorSuccessF11)
            }
        }, 0, styleSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        titleText.append(" ")
        manageText.text = styleSpan

        dismissIcon.setOnClickListener {
            onDismissClick(it)
        }
    }

    private fun onBannerClick(view: View) {
        SettingsNavigator.openAccountSettings(context, contactSourceType)
    }

    private fun onDismissClick(view: View) {
        // Caching FINISHED before hiding means a later FINISHED emission compares equal and will
        // not bring the banner back.
        syncStatus = ESyncStatus.FSYNC_FINISHED
        hide()
    }

    private fun initViewModels() {
        authAccountStatusProviderViewModel = ViewModelProvider(mBannerHostView).get(AccountStatusProviderViewModel::class.java)
        accountBannerViewModel = ViewModelProvider(mBannerHostView).get(BannerViewModel::class.java)
        val galSyncStatusModel = authAccountStatusProviderViewModel.getGalSyncStatusLiveData()
        // Seeds the cache from the current value, so a status already present at construction does
        // not count as a change.
        syncStatus = galSyncStatusModel.value?.get(contactSourceType)?.syncStatus

        galSyncStatusModel.observe(mBannerHostView) {
            onAccountStatusChanged(it)
        }
        // Each observer reads the other stream's latest value directly, so whichever stream emits
        // last decides visibility with current data from both.
        accountBannerViewModel.sourceEnabled.observe(mBannerHostView) { it ->
            onSyncStatusChanged(galSyncStatusModel, it)
        }
    }

    private fun onAccountStatusChanged(galSyncStatusModel: HashMap<EContactSourceType, SourceSyncState>) {
        val status = galSyncStatusModel[contactSourceType]?.syncStatus
        applyStatus(status, accountBannerViewModel.sourceEnabled.value)
    }

    private fun onSyncStatusChanged(
        galSyncStatusModel: LiveData<HashMap<EContactSourceType, SourceSyncState>>,
        map: HashMap<EContactSourceType, Boolean>?
    ) {
        val status = galSyncStatusModel.value?.get(contactSourceType)?.syncStatus
        applyStatus(status, map)
    }

    private fun applyStatus(syncStatus: ESyncStatus?, sourceSyncedStatusModel: HashMap<EContactSourceType, Boolean>?) {
        // A missing map, or a source absent from it, counts as disabled.
        val visible = sourceSyncedStatusModel?.get(contactSourceType) ?: false
        if (visible) {
            // Example: cache FSYNC_ONGOING, enabled true, new FSYNC_FINISHED. The values differ,
            // so handleSyncStatus shows the banner; an equal status does nothing.
            if (this.syncStatus != syncStatus) {
                handleSyncStatus(syncStatus)
            }
        } else {
            hide()
            /**
             * if Status is changed from ESyncStatus.FSYNC_ONGOING --> ESyncStatus.FSYNC_FINISHED
             * and it's source Synced Status is closed, the banner will be disappeared,
             * In order to show banner again, will don't cache the status
             */
            if (syncStatus != ESyncStatus.FSYNC_FINISHED) {
                this.syncStatus = syncStatus
            }
        }
    }

    private fun handleSyncStatus(syncStatus: ESyncStatus?) {
        // On FINISHED the cache stays unchanged until the delayed hide runs, so repeated FINISHED
        // emissions within the ten seconds call show2 again; the hasMessages check keeps only one
        // hide pending.
        if (syncStatus == ESyncStatus.FSYNC_FINISHED) {
            show2()
            val hasMessage = messageHandler.hasMessages(MSG_HIDE_BANNER)
            if (!hasMessage) {
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_BANNER, HIDE_DELAY_MILLIS)
            }
        } else {
            // Statuses other than FINISHED, including null, are cached so that a later switch to
            // FINISHED registers as a change.
            this.syncStatus = syncStatus
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.contact_account_connect_item_view
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        contactAccountConnectItemViewBinding = ConnectBannerBinding.bind(view)
        setupViews()
    }

    override fun onStop() {
        super.onStop()
        // Removing the pending hide stops the handler from acting on this item after the host
        // stops; the banner is hidden directly instead, without updating the cache.
        messageHandler.removeMessages(MSG_HIDE_BANNER)
        hide()
    }
}
