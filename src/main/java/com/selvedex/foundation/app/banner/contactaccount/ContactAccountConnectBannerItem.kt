/*
 * Shows a banner inviting the user to connect a Google or Microsoft account for contacts, and
 * displays it for a limited time when that source's contact sync reaches FSYNC_FINISHED while the
 * source is marked enabled. Construction registers observers on two host-scoped view models: one
 * for the contact sync status map and one for BannerViewModel's sourceEnabled map. Each observer
 * feeds updateSyncState together with the latest value of the other. scheduleDismiss shows the
 * banner and queues one MSG_SYNC_FINISHED on the main-thread handler, and handling that message
 * hides the banner and records the finish. onViewCreated binds and wires the views, and onStop
 * drops the pending message and hides.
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
import java.util.HashMap

class ContactAccountConnectBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener,
    contactSourceType: EContactSourceType
) : BaseBannerItem(bannerHostView, parent, "CONTACT_ACCOUNT_CONNECT") {

    companion object {
        /**
         * The what code of the auto-dismiss message; at most one is queued at a time.
         */
        const val MSG_SYNC_FINISHED = 0
        const val AUTO_DISMISS_DELAY = 10000L
    }

    private var context: Context = parent.context
    private val sourceType = contactSourceType
    private var binding: ConnectBannerBinding? = null
    private var authStatusViewModel: AccountStatusProviderViewModel? = null
    private var accountBannerViewModel: BannerViewModel? = null

    /**
     * Last status acted on. FSYNC_FINISHED is stored only by the dismiss message or the close
     * icon, not when the banner is shown, so repeated finished emissions during the 10 s still
     * reach scheduleDismiss.
     */
    private var syncStatus: ESyncStatus? = null

    override fun getLayoutResId(): Int {
        return R.layout.contact_account_connect_item_view
    }

    private val titleView: TextView by lazy {
        binding?.connectText ?: throw UninitializedPropertyAccessException("contactAccountConnectItemViewBinding")
    }

    private val manageView: TextView by lazy {
        binding?.manageTextView ?: throw UninitializedPropertyAccessException("contactAccountConnectItemViewBinding")
    }

    private val rootLayout: ConstraintLayout by lazy {
        binding?.layout ?: throw UninitializedPropertyAccessException("contactAccountConnectItemViewBinding")
    }

    private val iconView: FontIconTextView by lazy {
        binding?.closeBannerIconView ?: throw UninitializedPropertyAccessException("contactAccountConnectItemViewBinding")
    }

    init {
        observeViewModels()
        setListener(bannerItemListener)
    }

    /**
     * Runs on the main looper, so the dismiss message is handled on the UI thread.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        // Recording FSYNC_FINISHED after hiding makes later finished emissions equal to
        // syncStatus, so the same finish does not show the banner again.
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_SYNC_FINISHED) {
                hide()
                syncStatus = ESyncStatus.FSYNC_FINISHED
            } else {
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Called from both observers. A null map, or a missing or false entry, counts as disabled.
     * Example: with the source disabled and status FSYNC_FINISHED, the banner hides and syncStatus
     * keeps its old value; when sourceEnabled later turns true, that finished status differs from
     * syncStatus and the banner is shown.
     */
    private fun updateSyncState(status: ESyncStatus?, enabledMap: HashMap<EContactSourceType, Boolean>?) {
        val isContactEnabled = enabledMap?.get(sourceType)
        if (isContactEnabled == true) {
            if (syncStatus != status) {
                scheduleDismiss(status)
            }
        } else {
            // Source not enabled: hide the banner and keep only a non-finished status
            hide()
            if (status != ESyncStatus.FSYNC_FINISHED) {
                syncStatus = status
            }
        }
    }

    private fun setupViews() {
        when {
            sourceType === EContactSourceType.GOOGLE -> {
                titleView.text = context.getString(
                    R.string.account_connect_banner_title, context.getString(R.string.account_source_title_google)
                )
            }
            sourceType === EContactSourceType.MICROSOFT -> {
                titleView.text = context.getString(
                    R.string.account_connect_banner_title, context.getString(R.string.account_source_title_microsoft)
                )
            }
            else -> {
                // Unsupported source type
            }
        }
        // Tapping anywhere on the banner opens the account settings for this source.
        rootLayout.setOnClickListener { SettingsNavigator.openAccountSettings(context, sourceType) }
        val manageSpannable = SpannableString(context.resources.getString(R.string.manage))
        // The span covers the whole label; super draws the underline, and then the color is forced
        // to colorSuccessF11.
        manageSpannable.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorSuccessF11)
            }
        }, 0, manageSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView.append(" ")
        manageView.text = manageSpannable
        // Storing FSYNC_FINISHED before hiding stops later finished emissions from reopening a
        // banner the user closed.
        iconView.setOnClickListener {
            syncStatus = ESyncStatus.FSYNC_FINISHED
            hide()
        }
    }

    private fun observeViewModels() {
        authStatusViewModel = ViewModelProvider(mBannerHostView).get(AccountStatusProviderViewModel::class.java)
        accountBannerViewModel = ViewModelProvider(mBannerHostView).get(BannerViewModel::class.java)
        // Seeded from the current value so that observe's first delivery of the same status is not
        // treated as a change.
        val contactSyncStatusModel = authStatusViewModel!!.getContactSyncStatusLiveData()
        val modelMap = contactSyncStatusModel.value
        syncStatus = modelMap?.get(sourceType)?.syncStatus
        // Reads sourceEnabled's current value, which may still be null, so a status that arrives
        // before the enabled map is treated as disabled.
        contactSyncStatusModel.observe(mBannerHostView) { sourceStateMap ->
            updateSyncState(sourceStateMap[sourceType]?.syncStatus, accountBannerViewModel!!.sourceEnabled.value)
        }
        // Re-evaluates with the latest contact status whenever the enabled map changes, so
        // enabling a source whose sync has already finished can show the banner.
        accountBannerViewModel!!.sourceEnabled.observe(mBannerHostView) { enabledMap ->
            updateSyncState(contactSyncStatusModel.value?.get(sourceType)?.syncStatus, enabledMap)
        }
    }

    /**
     * A finished status calls show2 on every call but queues the dismiss only if none is pending,
     * so the 10 s count from the first show. Any other status is stored right away.
     */
    private fun scheduleDismiss(status: ESyncStatus?) {
        if (status == ESyncStatus.FSYNC_FINISHED) {
            show2()
            if (!handler.hasMessages(MSG_SYNC_FINISHED)) {
                handler.sendEmptyMessageDelayed(MSG_SYNC_FINISHED, AUTO_DISMISS_DELAY)
            }
        } else {
            syncStatus = status
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = ConnectBannerBinding.bind(view)
        setupViews()
    }

    override fun onStop() {
        super.onStop()
        // Only the dismiss message is removed; syncStatus is not set to FSYNC_FINISHED here, so a
        // later finished emission can show the banner again.
        handler.removeMessages(MSG_SYNC_FINISHED)
        hide()
    }
}
