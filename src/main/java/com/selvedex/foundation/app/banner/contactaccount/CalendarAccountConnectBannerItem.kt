/*
 * Shows a banner inviting the user to connect a Google or Microsoft account for calendar data, and
 * brings it up for a limited time when that source's calendar sync reaches FSYNC_FINISHED.
 * Construction registers an observer on the host-scoped AccountStatusProviderViewModel, and its
 * per-source status map drives updateSyncStatus and handleSyncFinished. Later, onViewCreated binds
 * the layout and wires the title, the manage link and the close icon. The main-thread handler
 * carries the delayed hide, and onStop clears it and hides the banner.
 */
package com.selvedex.foundation.app.banner.contactaccount

import android.content.Context
import android.os.Handler
import android.os.Looper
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

class CalendarAccountConnectBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    private val sourceType: EContactSourceType,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "CALENDAR_ACCOUNT_CONNECT") {

    companion object {
        /**
         * Milliseconds the banner stays up after a finished sync before it hides itself (10000 ms,
         * which is 10 s).
         */
        const val AUTO_DISMISS_DELAY = 10000L
    }

    private var context: Context = parent.context
    private var binding: ConnectBannerBinding? = null
    private var authStatusViewModel: AccountStatusProviderViewModel? = null
    /**
     * Last status seen for sourceType; each emission is compared against it so that only a change
     * acts.
     */
    private var syncStatus: ESyncStatus? = null
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread; onStop empties its
     * queue.
     */
    private var handler = Handler(Looper.getMainLooper())
    override fun getLayoutResId(): Int {
        return R.layout.contact_account_connect_item_view
    }

    /**
     * These lazy views throw until onViewCreated has set binding, and they keep the first view
     * they resolve after that.
     */
    private val titleView: TextView by lazy {
        binding?.connectText ?: throw UninitializedPropertyAccessException("contactAccountConnectItemViewBinding")
    }
    private val rootLayout: ConstraintLayout by lazy {
        binding?.layout ?: throw UninitializedPropertyAccessException("contactAccountConnectItemViewBinding")
    }
    private val manageView: TextView by lazy {
        binding?.manageTextView ?: throw UninitializedPropertyAccessException("contactAccountConnectItemViewBinding")
    }
    private val iconView: FontIconTextView by lazy {
        binding?.closeBannerIconView ?: throw UninitializedPropertyAccessException("contactAccountConnectItemViewBinding")
    }

    init {
        observeAuthStatus()
        setListener(bannerItemListener)
    }

    /**
     * handleSyncFinished runs before the new value is stored, so a repeated status is ignored.
     * With FSYNC_FINISHED already stored, another FSYNC_FINISHED emission shows nothing, while a
     * step from null or any other status to FSYNC_FINISHED shows the banner.
     */
    private fun updateSyncStatus(status: ESyncStatus?) {
        if (syncStatus != status) {
            handleSyncFinished(status)
            syncStatus = status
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
        // The span covers the whole label from 0 to its length; super draws the underline, and
        // then the color is forced to colorSuccessF11.
        manageSpannable.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorSuccessF11)
            }
        }, 0, manageSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The space goes after the title chosen above, or after the layout's existing text when
        // the source is unsupported.
        titleView.append(" ")
        manageView.text = manageSpannable
        iconView.setOnClickListener { hide() }
    }

    private fun observeAuthStatus() {
        authStatusViewModel = ViewModelProvider(mBannerHostView).get(AccountStatusProviderViewModel::class.java)
        val contactSyncStatusModel = authStatusViewModel!!.getCalendarSyncStatusLiveData()
        // Seeding from the current value means observe's first delivery of that same value is not
        // seen as a change, so an already finished sync does not show the banner when the item is
        // created.
        syncStatus = contactSyncStatusModel.value?.get(sourceType)?.syncStatus
        contactSyncStatusModel.observe(mBannerHostView) { modelMap ->
            val syncStatus = modelMap[sourceType]?.syncStatus
            updateSyncStatus(syncStatus)
        }
    }

    private fun handleSyncFinished(status: ESyncStatus?) {
        if (status == ESyncStatus.FSYNC_FINISHED) {
            show2()
            // The hide fires 10 s after show2 unless onStop removes it first.
            handler.postDelayed({ hide() }, AUTO_DISMISS_DELAY)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = ConnectBannerBinding.bind(view)
        setupViews()
    }

    override fun onStop() {
        super.onStop()
        // Passing null removes every pending callback and message on this handler, so no delayed
        // hide fires after the stop.
        handler.removeCallbacksAndMessages(null)
        hide()
    }
}
