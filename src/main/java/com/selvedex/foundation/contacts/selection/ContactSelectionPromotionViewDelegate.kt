/*
 * Builds and refreshes the promotion banners above a contact selection list, asking the host to
 * clear, add or remove banner views rather than attaching them itself. The observer on the
 * account-status view model's sync-status LiveData and a local broadcast for feature-manager
 * initialization both lead to scheduleUpdate. scheduleUpdate debounces onto the main thread before
 * updateBanners rebuilds every banner from preferences, feature permissions and connection state.
 * syncStatusMap holds the last seen sync status per source and is shared by the observer,
 * isAnySourceLoading and isSourceConnected. Create it after the fragment's view exists, because
 * init observes with viewLifecycleOwner, and call release when done.
 */
package com.selvedex.foundation.contacts.selection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.contacts.common.DeviceContactActionHandler
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import app.resources3.AppConfig
import app.contacts.SourceConnectionChecker
import accountstatus.SyncStatusItem

/**
 * A null settingsProvider makes the contacts and pro-tip checks read false. container is only the
 * layout parent for inflation. deferRefresh true makes the first sync-status emission refresh with
 * no delay.
 */
class ContactSelectionPromotionViewDelegate(
    private val host: PromotionHost,
    private val fragment: Fragment,
    private val settingsProvider: ContactSelectionConfig?,
    private val container: ViewGroup?,
    private var deferRefresh: Boolean
) : DeviceContactActionHandler.DeviceContactListener {

    /**
     * Owner of the banner area. It reports loading state and gets onPromotionRequested when a
     * source finishes a full sync or a device-contact sync is requested.
     */
    interface PromotionHost {
        fun clearBanners()

        fun addBannerView(view: View)

        fun removeBannerView(view: View)

        fun onPromotionRequested()

        fun setLoading(isLoading: Boolean)
    }

    companion object {
        private const val TAG = "PromotionViewDelegate"

        /**
         * Each scheduleUpdate call restarts this wait, so a burst of calls yields one rebuild 500
         * ms after the last call.
         */
        private const val DEFAULT_DELAY_MS = 500L // 0.5s
    }

    private val context: Context = fragment.requireContext()

    /**
     * Scoped to the fragment, so it is the same instance that other ViewModelProvider(fragment)
     * lookups for this fragment return.
     */
    private val viewModel = ViewModelProvider(fragment).get(AccountStatusProviderViewModel::class.java)

    /**
     * Compared against each new emission to detect a source moving into FSYNC_FINISHED, then
     * replaced by that emission.
     */
    private val syncStatusMap = HashMap<EContactSourceType, SyncStatusItem>()

    /**
     * Main-looper handler, so banner views are only touched on the UI thread whichever thread
     * calls scheduleUpdate.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * One shared instance, so removeCallbacks in scheduleUpdate can cancel a pending refresh
     * before reposting.
     */
    private val refreshRunnable = Runnable {
        runBannerUpdate()
    }

    /**
     * Receives this delegate as its listener; registered in init and unregistered in release.
     */
    private val contactsDelegate: DeviceContactActionHandler = DeviceContactActionHandler(this)

    // Refreshes the banners once the feature manager has finished initializing
    private val featureManagerInitFinishedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.i(TAG, "receive feature manager init finished")
            scheduleUpdate()
        }
    }

    init {
        // Seeding before observe matters because LiveData delivers its current value on the first
        // observation. Without the seed, a source that had already finished would compare against
        // an empty map and look like a new full-sync completion.
        viewModel.contactSyncStatusLiveData.value?.let {
            syncStatusMap.putAll(it)
        }
        viewModel.contactSyncStatusLiveData.observe(fragment.viewLifecycleOwner) { data ->
            val needUpdateData = arrayOf(
                EContactSourceType.DEVICE,
                EContactSourceType.GOOGLE,
                EContactSourceType.MICROSOFT
            ).any {
                // Example: stored GOOGLE status FSYNC_LOADING or absent, incoming FSYNC_FINISHED,
                // counts as a transition. Stored FSYNC_FINISHED again does not, and a source
                // missing from the new data never triggers.
                val status = syncStatusMap[it]?.syncStatus
                status != ESyncStatus.FSYNC_FINISHED &&
                    data[it]?.syncStatus == ESyncStatus.FSYNC_FINISHED
            }
            if (needUpdateData) {
                Logger.i(TAG, "onContactFullSyncFinished")
                host.onPromotionRequested()
            }
            // Replaced wholesale, so a source missing from the new data is dropped rather than
            // kept from the previous emission.
            syncStatusMap.clear()
            syncStatusMap.putAll(data)

            // Loading is true while any of device, Microsoft or Google is FSYNC_LOADING; a missing
            // status counts as not loading.
            host.setLoading(isAnySourceLoading())
            if (deferRefresh) {
                scheduleUpdate(0L)
            } else {
                scheduleUpdate()
            }
            // Cleared after the first emission, so every later emission waits the default delay.
            deferRefresh = false
        }

        // Registered on the application's LocalBroadcastManager, the same instance release
        // unregisters from.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(
            featureManagerInitFinishedReceiver,
            IntentFilter().apply {
                addAction("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED")
            }
        )
        contactsDelegate.register(context)
    }

    /**
     * Cancels any pending refresh and unregisters both receivers. The LiveData observer needs no
     * removal here because it is bound to viewLifecycleOwner.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(BaseApplication.getInstance())
            .unregisterReceiver(featureManagerInitFinishedReceiver)
        contactsDelegate.unregister(context)
    }

    private fun isContactsEnabled(): Boolean {
        // Reads showGoogleAndMicrosoftCalendarHeader as the switch for Google and Microsoft
        // contact banners and checks; a null provider counts as off.
        return settingsProvider?.showGoogleAndMicrosoftCalendarHeader ?: false
    }

    private fun isDeviceContactsEnabled(): Boolean {
        // Only the stored hint flag decides; no config or permission is checked for device
        // contacts.
        return AppSharedPreferences.instance.isEnableYourDeviceContactHint
    }

    private fun isGoogleContactsEnabled(): Boolean {
        // Google banner needs three things: the contacts switch, the Google hint preference and
        // the GOOGLE_CONTACT feature permission.
        val isGoogleSwitchOn =
            isContactsEnabled() && AppSharedPreferences.instance.isEnableGoogleContactHint
        val isGoogleFeatureOn =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CONTACT)
        return isGoogleSwitchOn && isGoogleFeatureOn
    }

    private fun isMicrosoftContactsEnabled(): Boolean {
        // Microsoft banner needs three things: the contacts switch, the Office hint preference and
        // the MICROSOFT_CONTACT feature permission.
        val isMicrosoftSwitchOn =
            isContactsEnabled() && AppSharedPreferences.instance.isEnableOfficeContactHint
        val isMicrosoftFeatureOn =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CONTACT)
        return isMicrosoftSwitchOn && isMicrosoftFeatureOn
    }

    private fun isSyncEnabled(): Boolean {
        return settingsProvider?.showProTip ?: false
    }

    private fun isSmsEnabled(): Boolean {
        // Requires both the IXLEVAN brand and the SMS send permission.
        return AppConfig.brand == Brand.IXLEVAN && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)
    }

    override fun onSyncRequested() {
        // Guarded by isAdded so the host is not asked for a promotion after the fragment has been
        // detached.
        if (fragment.isAdded) {
            host.onPromotionRequested()
        }
    }

    override fun onPermissionGranted() {
        // Do nothing
    }

    override fun onPermissionUpdated() {
        // Do nothing
    }

    private fun showTitleBanner(resId: Int) {
        // Inflated against container for layout params but not attached; the host adds it. A
        // missing title view leaves the text unset but the banner is still added.
        val titleView = LayoutInflater.from(context).inflate(R.layout.contacts_list_promotion_title, container, false)
        titleView.findViewById<TextView>(R.id.huddleStatusTitleTextView)?.setText(resId)
        host.addBannerView(titleView)
    }

    /**
     * Each known source gets its own dismiss handler, logo and text; any other source type keeps
     * the layout defaults and only gets the invite handler.
     */
    private fun showSourceBanner(sourceType: EContactSourceType) {
        val bannerView = LayoutInflater.from(context).inflate(R.layout.contacts_banner_access_view, container, false)
        val logoImageView = bannerView.findViewById<ImageView>(R.id.contact_icon_image_view)
        val logoTextView = bannerView.findViewById<FontIconTextView>(R.id.icon_text_view)
        val closeButton = bannerView.findViewById<View>(R.id.btn_dismiss_device_contacts_hint)
        val inviteButton = bannerView.findViewById<View>(R.id.contacts_list_permission_view)
        val textView = bannerView.findViewById<TextView>(R.id.contact_access_text_view)
        when (sourceType) {
            EContactSourceType.MICROSOFT -> {
                closeButton.setOnClickListener {
                    dismissMicrosoftBanner(bannerView, it)
                }
                logoImageView.setImageResource(R.drawable.ic_contacts_banner_office)
                textView.setText(R.string.connect_office_contacts)
            }
            EContactSourceType.GOOGLE -> {
                closeButton.setOnClickListener {
                    dismissGoogleBanner(bannerView, it)
                }
                logoImageView.setImageResource(R.drawable.ic_contacts_banner_google)
                textView.setText(R.string.connect_google_contacts)
            }
            EContactSourceType.DEVICE -> {
                closeButton.setOnClickListener {
                    dismissDeviceBanner(bannerView, it)
                }
                // Device uses a font icon instead of an image, so the image is hidden and the icon
                // text shown.
                logoImageView.isVisible = false
                logoTextView.setText(R.string.icon_banner_device)
                logoTextView.isVisible = true
                textView.setText(R.string.enable_your_device_contacts)
            }
            else -> {}
        }
        inviteButton.setOnClickListener {
            onInviteClicked(sourceType, it)
        }
        AccessibilityUtils.setNotHeadingDelegate(bannerView)
        host.addBannerView(bannerView)
    }

    private fun dismissMicrosoftBanner(bannerView: View, clickedView: View) {
        // Storing false keeps this banner out of later rebuilds, since isMicrosoftContactsEnabled
        // reads the same flag.
        AppSharedPreferences.instance.setEnableOfficeContactHint(false)
        host.removeBannerView(bannerView)
        refreshIfNeeded()
    }

    private fun dismissGoogleBanner(bannerView: View, clickedView: View) {
        // Storing false keeps this banner out of later rebuilds, since isGoogleContactsEnabled
        // reads the same flag.
        AppSharedPreferences.instance.setEnableGoogleContactHint(false)
        host.removeBannerView(bannerView)
        refreshIfNeeded()
    }

    private fun dismissDeviceBanner(bannerView: View, clickedView: View) {
        // Storing false keeps this banner out of later rebuilds, since isDeviceContactsEnabled
        // reads the same flag.
        AppSharedPreferences.instance.setEnableYourDeviceContactHint(false)
        host.removeBannerView(bannerView)
        refreshIfNeeded()
    }

    private fun onInviteClicked(sourceType: EContactSourceType, view: View) {
        // Every invite click is logged under the same fixed analytics source label.
        openAccountSetup(sourceType, "invite anyone screen")
    }

    /**
     * True only when device contacts are connected and, with contacts enabled, each of Google and
     * Microsoft is connected whenever its feature permission is on. Example: contacts enabled,
     * Google permission on, Google not connected gives false; with the Google permission off,
     * Google connection is not checked.
     */
    private fun shouldShowPromotion(): Boolean {
        // Device contacts should enabled first
        if (!isSourceConnected(EContactSourceType.DEVICE)) return false
        val isGoogleAuthed = isSourceConnected(EContactSourceType.GOOGLE)
        // Google contacts should be authorized if the Google contact feature is enabled
        if (isContactsEnabled()) {
            val isGoogleCccEnable = RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.GOOGLE_CONTACT
            )
            if (isGoogleCccEnable && !isGoogleAuthed) {
                return false
            }
        }
        val isMicrosoftAuthed = isSourceConnected(EContactSourceType.MICROSOFT)
        // Microsoft contacts should be authorized if the Microsoft contact feature is enabled
        if (isContactsEnabled()) {
            val isMicrosoftCccEnable = RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.MICROSOFT_CONTACT
            )
            if (isMicrosoftCccEnable && !isMicrosoftAuthed) {
                return false
            }
        }
        return true
    }

    private fun refreshIfNeeded() {
        // After a dismissal it rebuilds only once every applicable hint is off. Otherwise the
        // remaining banners stay, since the dismissed view was already removed.
        if (needsContactAccess()) {
            scheduleUpdate()
        }
    }

    private fun openAccountSetup(sourceType: EContactSourceType, source: String) {
        // Device asks only for the CONTACTS scope group; other sources take their scopes from the
        // view model. The token-expired state decides the request path, and the request is logged
        // afterwards.
        val scopes = if (sourceType == EContactSourceType.DEVICE) arrayListOf(EScopeGroup.CONTACTS) else viewModel.getScopesToAuth(sourceType)
        ContactSourceDelegateFactory.requestScopes(
            fragment,
            viewModel.isUnderTokenExpired(sourceType),
            sourceType,
            scopes
        )
        SettingsAnalytics.logConnectThirdPartyAccount(source, sourceType)
    }

    private fun updateBanners() {
        // The connect branch needs at least one hint still on and all required sources connected.
        // It then adds the pro-tip title, then source banners in the order device, Microsoft,
        // Google. Otherwise only the SMS pro-tip can appear, which requires the brand and SMS
        // check and showProTip.
        val shouldShowPromotion = !needsContactAccess() && shouldShowPromotion()
        // Cleared first so a rebuild never stacks duplicates of banners already shown.
        host.clearBanners()
        if (shouldShowPromotion) {
            if (isSyncEnabled()) {
                showTitleBanner(R.string.contact_selection_protip_connect_contacts)
            }
            if (isDeviceContactsEnabled()) {
                showSourceBanner(EContactSourceType.DEVICE)
            }
            if (isMicrosoftContactsEnabled()) {
                showSourceBanner(EContactSourceType.MICROSOFT)
            }
            if (isGoogleContactsEnabled()) {
                showSourceBanner(EContactSourceType.GOOGLE)
            }
        } else {
            if (isSmsEnabled() && isSyncEnabled()) {
                showTitleBanner(R.string.contact_selection_protip_sms)
            }
        }
    }

    /**
     * Returns false as soon as any hint still applies: the device hint, or the Google or Microsoft
     * hint while contacts and that feature are enabled. Example: device hint dismissed, contacts
     * enabled, Google permission and hint on gives false. True means every applicable hint has
     * been dismissed.
     */
    private fun needsContactAccess(): Boolean {
        val isDeviceContactNeedAccess = AppSharedPreferences.instance.isEnableYourDeviceContactHint

        if (isDeviceContactNeedAccess) {
            return false
        }
        val isGoogleAccessGranted =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CONTACT)
        if (isContactsEnabled() && isGoogleAccessGranted && AppSharedPreferences.instance.isEnableGoogleContactHint) {
            return false
        }
        val isMicrosoftAccessGranted =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CONTACT)
        if (isContactsEnabled() && isMicrosoftAccessGranted && AppSharedPreferences.instance.isEnableOfficeContactHint) {
            return false
        }
        return true
    }

    private fun isAnySourceLoading(): Boolean {
        return syncStatusMap[EContactSourceType.DEVICE]?.syncStatus == ESyncStatus.FSYNC_LOADING ||
            syncStatusMap[EContactSourceType.MICROSOFT]?.syncStatus == ESyncStatus.FSYNC_LOADING ||
            syncStatusMap[EContactSourceType.GOOGLE]?.syncStatus == ESyncStatus.FSYNC_LOADING
    }

    private fun isSourceConnected(sourceType: EContactSourceType): Boolean {
        // Passes the view model's current LiveData values as they stand, which are null until
        // first set, along with the live syncStatusMap.
        return SourceConnectionChecker.isConnected(
            viewModel.authStatusLiveData.value,
            viewModel.scopeGroupsByType.value,
            syncStatusMap,
            sourceType
        )
    }

    private fun runBannerUpdate() {
        // A posted refresh can run after detach if release was not called first; isAdded skips it
        // then.
        if (fragment.isAdded) {
            updateBanners()
        }
    }

    /**
     * Only one refresh is ever pending. Example: calls at 0 ms and 300 ms with the default delay
     * give a single rebuild at 800 ms. A delay of 0 still runs on a later pass of the main loop.
     */
    fun scheduleUpdate(delay: Long = DEFAULT_DELAY_MS) {
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, delay)
    }
}
