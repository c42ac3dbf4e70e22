/*
 * Shows the personal contacts list, with a source filter spinner, dismissible "connect this
 * source" banners added as list header views, and an empty state that depends on each source's
 * sync status. Contact data comes from ContactListViewModel.contacts into updateAdapter, which
 * either adds banners or draws an empty state. Sync, auth and scope changes come from
 * AccountStatusProviderViewModel and lead to the same banner and empty-state paths.
 * contactFilterType and the cached syncStatusMap are shared by nearly every method, and the cache
 * must be updated only after the new map has been compared against it.
 */
package com.selvedex.foundation.contacts.personal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.HeaderViewListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.ContactSourceUtil
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EExternalContactErrorCode
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.common.AbstractContactsListFragment
import com.selvedex.foundation.contacts.common.ContactsDataSource
import com.selvedex.foundation.contacts.common.DeviceContactActionHandler
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory
import com.selvedex.foundation.settings.thirdaccount.delegate.SyncErrorDialogHelper
import com.selvedex.foundation.settings.thirdaccount.device.AccountSelectionDialogFragment
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.view.spinner.FilterSpinner
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import accountstatus.SyncStatusItem
import app.debug.ui.DebugNavigator
import banner.viewmodel.AccountBannerScreen
import banner.viewmodel.BannerViewModel
import app.contacts.ContactSourceHelper
import app.contacts.SourceConnectionChecker
import app.crumb.ModelProvider

/**
 * Item clicks open a contact profile, DeviceContactListener callbacks trigger a refetch, and
 * ModelProvider supplies the crumb model for this screen.
 */
class PersonalContactListFragment : AbstractContactsListFragment(), AdapterView.OnItemClickListener,
    DeviceContactActionHandler.DeviceContactListener, ModelProvider {

    /**
     * Current filter, where NONE means the "All" entry. It picks what is fetched, which empty
     * layout is shown, and banners appear only while it is NONE. It is saved and restored under
     * FILTER_TYPE_KEY.
     */
    private var contactFilterType = EContactSourceType.NONE
    /**
     * Enum names of the supported sources with NONE at index 0. They match the spinner positions
     * one to one, so FilterSelectionListener can turn a position back into an EContactSourceType
     * with valueOf.
     */
    private var filterLabels = arrayOf<CharSequence>()
    private var filterSpinner: FilterSpinner? = null

    /**
     * Held so onDestroyView can unregister the same instance from LocalBroadcastManager.
     */
    private var featurePermissionReceiver: BroadcastReceiver? = null

    private lateinit var accountStatusViewModel: AccountStatusProviderViewModel
    private var parentViewModel: BannerViewModel? = null

    private var errorHandler: SyncErrorDialogHelper? = null

    /**
     * The three banner fields keep the exact header views that were added, so the dismiss
     * listeners and removeBanners can remove them. Each field is overwritten whenever its banner
     * is inflated again.
     */
    private var deviceBannerView: View? = null
    private var googleBannerView: View? = null
    private var officeBannerView: View? = null

    /**
     * Registered in onViewCreated and unregistered in onDestroyView. Its callbacks arrive through
     * onSyncRequested.
     */
    private val contactSyncTracker = DeviceContactActionHandler(this)

    private var personalViewModel: ContactListViewModel? = null

    /**
     * Order is the priority: find returns the first match, so Google wins over Microsoft and
     * Microsoft over Device.
     */
    private val supportedSourceTypes = arrayOf(
        EContactSourceType.GOOGLE,
        EContactSourceType.MICROSOFT,
        EContactSourceType.DEVICE
    )

    // cache sync status for select filter type
    private var syncStatusMap = HashMap<EContactSourceType, SyncStatusItem>()

    override fun createFilterView(parent: ViewGroup): View? {
        // attachToRoot is false because the returned view is attached by the base class.
        val root = LayoutInflater.from(parent.context).inflate(R.layout.personal_contact_filter, parent, false)

        filterLabels = createFilterLabels()
        filterSpinner = root.findViewById(R.id.filter_spinner)

        setupFilterSpinner(filterLabels)

        return root
    }

    /**
     * The filter bar is only shown for RC accounts, so only then is the progress view pushed down
     * by the filter height to keep it from sitting under the bar.
     */
    override fun inflateProgressView() {
        super.inflateProgressView()
        if (CommonProfileInformation.isRcAccount()) {
            val layoutParams = progressView.layoutParams as ViewGroup.MarginLayoutParams
            val filterHeight = ResourceUtils.getDimensionPixel(requireContext(), R.dimen.personal_filter_height)
            layoutParams.topMargin = filterHeight
        }
    }

    override fun initViews() {
        // Intentionally empty: this tab sets up its own state.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contactSyncTracker.register(context)

        if (CommonProfileInformation.isRcAccount()) {
            showFilter()
        }

        // observeViewModels must run first because it initializes the lateinit
        // accountStatusViewModel, which the empty-state and banner helpers read.
        observeViewModels()

        initViewModels()

        // Register the receiver to handle feature control change broadcast from the feature manager
        registerFeaturePermissionReceiver()
    }

    /**
     * Fetches using contactFilterType, which may already have been restored in onCreate.
     */
    override fun onFirstVisible(savedInstanceState: Bundle?) {
        onPermissionUpdated()
        personalViewModel?.fetchContactsByType(contactFilterType)
    }

    private fun observeViewModels() {
        errorHandler = SyncErrorDialogHelper()
        accountStatusViewModel = ViewModelProvider(this).get(AccountStatusProviderViewModel::class.java)
        // Seeds the cache with the current value (an empty map if the value is null), so the first
        // comparison in selectFilterForStatus has a baseline.
        syncStatusMap.putAll(accountStatusViewModel.contactSyncStatusLiveData.value ?: hashMapOf())
        accountStatusViewModel.contactSyncStatusLiveData.observe(viewLifecycleOwner) { syncStatus ->
            onStatusMapChanged(syncStatus)
        }
        accountStatusViewModel.errorCodeLiveData.observe(viewLifecycleOwner) { errorCode ->
            onErrorCodeChanged(errorCode)
        }
        accountStatusViewModel.authStatusLiveData.observe(viewLifecycleOwner) {
            refreshEmptyStateOrBanners()
        }
        accountStatusViewModel.scopeGroupsByType.observe(viewLifecycleOwner) {
            refreshEmptyStateOrBanners()
        }
        parentViewModel?.sourceType?.observe(viewLifecycleOwner, Observer { sourceType -> showAccountSelection(sourceType) })
    }

    private fun showAccountSelection(sourceType: EContactSourceType) {
        AccountSelectionDialogFragment.show(parentFragmentManager, sourceType, EScopeGroup.CONTACTS)
    }

    private fun onErrorCodeChanged(errorCode: EExternalContactErrorCode) {
        errorHandler?.handleError(requireActivity(), errorCode)
    }

    /**
     * Runs on auth or scope changes. Headers are removed first so banners are never added twice.
     * With no adapter yet, the condition is false and the banner path is taken.
     */
    private fun refreshEmptyStateOrBanners() {
        removeBanners()
        val adapter = listView.adapter
        if (adapter != null && adapter.count == 0) {
            refreshEmptyState()
        } else {
            addAvailableSourceBanners()
        }
    }

    private fun addAvailableSourceBanners() {
        // Each banner needs its hint flag still set, meaning it has not been dismissed. Google and
        // Microsoft also need their feature permission, while Device has no permission check.
        if (AppSharedPreferences.instance.isEnableYourDeviceContactHint) {
            addSourceBanner(EContactSourceType.DEVICE)
        }
        if (AppSharedPreferences.instance.isEnableGoogleContactHint &&
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CONTACT)
        ) {
            addSourceBanner(EContactSourceType.GOOGLE)
        }
        if (AppSharedPreferences.instance.isEnableOfficeContactHint &&
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CONTACT)
        ) {
            addSourceBanner(EContactSourceType.MICROSOFT)
        }
    }

    private fun addSourceBanner(sourceType: EContactSourceType) {
        // SourceConnectionChecker decides from auth, scopes and the cached sync map. The banner is
        // also suppressed whenever a specific source filter is selected.
        if (SourceConnectionChecker.shouldShowBanner(
                accountStatusViewModel.authStatusLiveData.value,
                accountStatusViewModel.scopeGroupsByType.value,
                syncStatusMap,
                sourceType
            ) && contactFilterType == EContactSourceType.NONE
        ) {
            val bannerView = LayoutInflater.from(listView.context)
                .inflate(R.layout.contacts_banner_access_view, listView, false)
            val iconImageView = bannerView.findViewById<ImageView>(R.id.contact_icon_image_view)
            val iconTextView: TextView = bannerView.findViewById<FontIconTextView>(R.id.icon_text_view)
            val dismissView = bannerView.findViewById<View>(R.id.btn_dismiss_device_contacts_hint)
            val permissionView = bannerView.findViewById<View>(R.id.contacts_list_permission_view)
            val accessTextView = bannerView.findViewById<TextView>(R.id.contact_access_text_view)
            when (sourceType) {
                EContactSourceType.MICROSOFT -> {
                    officeBannerView = bannerView
                    // Dismissing clears the persisted hint flag, so addAvailableSourceBanners
                    // skips this source from then on, and removes the view right away.
                    dismissView.setOnClickListener {
                        AppSharedPreferences.instance.setEnableOfficeContactHint(false)
                        listView.removeHeaderView(officeBannerView)
                    }
                    iconImageView.setImageResource(R.drawable.ic_contacts_banner_office)
                    accessTextView.setText(R.string.connect_office_contacts)
                }
                EContactSourceType.GOOGLE -> {
                    googleBannerView = bannerView
                    dismissView.setOnClickListener {
                        AppSharedPreferences.instance.setEnableGoogleContactHint(false)
                        listView.removeHeaderView(googleBannerView)
                    }
                    iconImageView.setImageResource(R.drawable.ic_contacts_banner_google)
                    accessTextView.setText(R.string.connect_google_contacts)
                }
                EContactSourceType.DEVICE -> {
                    deviceBannerView = bannerView
                    dismissView.setOnClickListener {
                        AppSharedPreferences.instance.setEnableYourDeviceContactHint(false)
                        listView.removeHeaderView(deviceBannerView)
                    }
                    // Device uses a font icon in the text view instead of a drawable.
                    iconImageView.visibility = View.GONE
                    iconTextView.setText(R.string.icon_banner_device)
                    iconTextView.visibility = View.VISIBLE
                    accessTextView.setText(R.string.enable_your_device_contacts)
                }
                else -> {}
            }
            // Tapping the banner body starts the scope request flow, and the label string is
            // passed on to analytics.
            permissionView.setOnClickListener {
                launchAccountSettings(sourceType, "Sign in banner under header bar")
            }
            AccessibilityUtils.setNotHeadingDelegate(bannerView)
            // Once a header exists, ListView wraps the adapter in HeaderViewListAdapter;
            // updateAdapter and onItemClick both depend on this. The null data object means the
            // header row yields no IContact.
            listView.addHeaderView(bannerView, null, true)
        }
    }

    /**
     * priority between Google、Microsoft and Device
     * 1. Google has higher priority than Microsoft
     * 2. Google and Microsoft has higer priority than Device
     */
    private fun onStatusMapChanged(syncStatus: HashMap<EContactSourceType, SyncStatusItem>) {
        // The incoming map is compared against the old syncStatusMap (in selectFilterForStatus and
        // updateEmptyStateFromMap) before the cache is replaced at the end. Moving the update
        // earlier would make every comparison see no change.
        hideProgress()
        removeBanners()
        // This is null when no adapter exists, and null is not 0, so the else branch runs.
        val contactsCount = listView?.adapter?.count
        if (contactsCount == 0) {
            updateEmptyStateFromStatus(syncStatus)
        } else {
            if (contactFilterType == EContactSourceType.NONE) {
                // Auto-switching the filter only happens from "All", so a filter the user picked
                // is never overridden.
                selectFilterForStatus(syncStatus)
            }
            addAvailableSourceBanners()
        }
        syncStatusMap.clear()
        syncStatusMap.putAll(syncStatus)
    }

    /**
     * Returns true if any source has just moved into a full-sync state (failed, loading or
     * finished). Incremental ISYNC states never count. For example, if Google was INIT in the
     * cache and is FSYNC_LOADING now, the spinner jumps to the GOOGLE label and the listener
     * refetches for it.
     */
    private fun selectFilterForStatus(syncStatus: HashMap<EContactSourceType, SyncStatusItem>): Boolean {
        val googleStatus = syncStatus[EContactSourceType.GOOGLE]?.syncStatus()
        val officeStatus = syncStatus[EContactSourceType.MICROSOFT]?.syncStatus()
        val deviceStatus = syncStatus[EContactSourceType.DEVICE]?.syncStatus()
        val fullSyncStatus = arrayOf(ESyncStatus.FSYNC_FAILED, ESyncStatus.FSYNC_LOADING, ESyncStatus.FSYNC_FINISHED)
        // A source missing from the old map reads as null, so its first full-sync status counts as
        // a change.
        val googleUpdated =
            (syncStatusMap[EContactSourceType.GOOGLE]?.syncStatus() != googleStatus && (googleStatus in fullSyncStatus))
        val officeUpdated =
            (syncStatusMap[EContactSourceType.MICROSOFT]?.syncStatus() != officeStatus && (officeStatus in fullSyncStatus))
        val deviceUpdated =
            (syncStatusMap[EContactSourceType.DEVICE]?.syncStatus() != deviceStatus && (deviceStatus in fullSyncStatus))
        if (googleUpdated) {
            filterSpinner?.setSelection(filterLabels.indexOf(EContactSourceType.GOOGLE.name))
        } else if (officeUpdated) {
            filterSpinner?.setSelection(filterLabels.indexOf(EContactSourceType.MICROSOFT.name))
        } else if (deviceUpdated) {
            filterSpinner?.setSelection(filterLabels.indexOf(EContactSourceType.DEVICE.name))
        }

        return googleUpdated || officeUpdated || deviceUpdated
    }

    private fun showFailedState() {
        // Only Microsoft and Google have failure layouts; any other filter gets 0.
        val layoutId = when (contactFilterType) {
            EContactSourceType.MICROSOFT -> R.layout.promote_office_fail_layout
            EContactSourceType.GOOGLE -> R.layout.promote_google_fail_layout
            else -> 0
        }

        emptyView.setImageResource(R.drawable.bg_error_contact)
        emptyView.containerGravity = Gravity.CENTER
        emptyView.descriptionLayout = layoutId

        // The try-again button is looked up after descriptionLayout is set, since it lives in that
        // layout. It refreshes the delegate for the current filter.
        emptyView.findViewById<View>(R.id.try_again_button).setOnClickListener {
            ContactSourceDelegateFactory.getDelegate(this, contactFilterType)?.refreshState()
        }

        emptyView.visibility = View.VISIBLE
    }

    /**
     * Used when the list is empty and a new status map arrives. It reads the incoming map rather
     * than the cache, which has not been updated yet.
     */
    private fun updateEmptyStateFromStatus(syncStatus: HashMap<EContactSourceType, SyncStatusItem>) {
        when (contactFilterType) {
            EContactSourceType.DEVICE, EContactSourceType.MICROSOFT, EContactSourceType.GOOGLE -> {
                when (syncStatus[contactFilterType]?.syncStatus()) {
                    ESyncStatus.FSYNC_LOADING, ESyncStatus.ISYNC_LOADING -> {
                        emptyView.visibility = View.GONE
                        onPermissionUpdated()
                    }
                    ESyncStatus.ISYNC_FINISHED, ESyncStatus.FSYNC_FINISHED -> showEmptyState(contactFilterType)
                    ESyncStatus.ISYNC_FAILED, ESyncStatus.FSYNC_FAILED -> showFailedState()
                    // INIT with a connected contacts scope means there really are no contacts;
                    // without one, the user is prompted to connect.
                    ESyncStatus.INIT -> if (hasContactsScopeConnected()) {
                        showEmptyState(contactFilterType)
                    } else {
                        showPromoteEmptyState()
                    }
                    ESyncStatus.NONE -> showPromoteEmptyState()
                    else -> {}
                }
            }
            EContactSourceType.CLOUD -> showEmptyState(contactFilterType)
            EContactSourceType.NONE -> updateEmptyStateFromMap(syncStatus)
            else -> {}
        }
    }

    /**
     * The "All" empty state, built from the cached map. Any source still full-syncing hides the
     * empty view. Otherwise, one source that is not finished, is permitted, and is not
     * INIT-while-connected gives the promote-all view; else the plain empty view.
     */
    private fun updateEmptyStateForAll() {
        val loadingType = supportedSourceTypes.find { type ->
            syncStatusMap[type]?.syncStatus() == ESyncStatus.FSYNC_LOADING
        }
        // Example: Google has no entry (status null) and its permission is on. null is not a
        // finished state and not INIT, so Google is returned and promote-all is shown.
        val promoteAllType = supportedSourceTypes.find { type ->
            val status = syncStatusMap[type]?.syncStatus()
            status !in arrayOf(
                ESyncStatus.FSYNC_FINISHED,
                ESyncStatus.ISYNC_FINISHED
            ) && isSourcePermissionEnabled(type) && (
                status != ESyncStatus.INIT || !hasContactsScopeConnected()
                )
        }
        if (loadingType != null) {
            emptyView.visibility = View.GONE
            onPermissionUpdated()
        } else {
            promoteAllType?.let { showPromoteAllEmptyState() } ?: showEmptyState(EContactSourceType.NONE)
        }
    }

    /**
     * priority between Google、Microsoft and Device
     * 1. Google has higher priority than Microsoft
     * 2. Google and Microsoft has higer priority than Device
     */
    private fun updateEmptyStateFromMap(currentMap: HashMap<EContactSourceType, SyncStatusItem>) {
        // Like updateEmptyStateForAll, but FSYNC_FINISHED is read from the incoming map while
        // ISYNC_FINISHED is read from the cache.
        val promoteAllType = supportedSourceTypes.find { type ->
            val status = currentMap[type]?.syncStatus()
            if (status == ESyncStatus.FSYNC_FINISHED ||
                syncStatusMap[type]?.syncStatus() == ESyncStatus.ISYNC_FINISHED ||
                !isSourcePermissionEnabled(type)
            ) {
                false
            } else {
                currentMap[type]?.syncStatus() != ESyncStatus.INIT || !hasContactsScopeConnected()
            }
        }
        // If the filter was switched, the refetch for the new filter draws the empty state, so
        // nothing is drawn here.
        val sucess = selectFilterForStatus(currentMap)
        if (!sucess) promoteAllType?.let { showPromoteAllEmptyState() } ?: showEmptyState(EContactSourceType.NONE)
    }

    private fun showPromoteAllEmptyState() {
        emptyView.setImageResource(R.drawable.bg_promote_contact)
        emptyView.containerGravity = Gravity.TOP
        emptyView.descriptionLayout = R.layout.promote_all_description_layout
        // The promote view gets the same auth, scope and cached sync data used for banners.
        // Tapping an entry requests access for that source.
        emptyView.findViewById<PromoteAllDescriptionView>(R.id.promote_all_description_view).apply {
            setPromoteData(
                accountStatusViewModel.authStatusLiveData.value,
                accountStatusViewModel.scopeGroupsByType.value,
                syncStatusMap
            )
            setOnPromoteAccessClickListener { contactType ->
                launchAccountSettings(contactType, "Personal contact tab")
            }
        }

        emptyView.visibility = View.VISIBLE
    }

    /**
     * The layout is picked by the type passed in rather than by contactFilterType, so
     * updateEmptyStateForAll can request the generic NONE layout.
     */
    private fun showEmptyState(emptySourceType: EContactSourceType) {
        val layoutId = when (emptySourceType) {
            EContactSourceType.MICROSOFT -> R.layout.office_contact_empty_layout
            EContactSourceType.GOOGLE -> R.layout.google_contact_empty_layout
            EContactSourceType.DEVICE -> R.layout.device_contact_empty_layout
            EContactSourceType.CLOUD -> R.layout.cloud_contact_empty_layout
            else -> R.layout.personal_contact_empty_view
        }

        emptyView.setImageResource(R.drawable.bg_empty_contact)
        emptyView.containerGravity = Gravity.CENTER
        emptyView.descriptionLayout = layoutId

        emptyView.visibility = View.VISIBLE

        // The cloud text view only exists in the cloud layout, so it is filled after
        // descriptionLayout is set.
        if (emptySourceType == EContactSourceType.CLOUD) {
            emptyView.findViewById<TextView>(R.id.cloud_empty_text_view).apply {
                text = requireContext().getString(R.string.promote_no_contacts, ContactSourceHelper.getContactSourceTitle(context, EContactSourceType.CLOUD))
            }
        }
    }

    private fun showPromoteEmptyState() {
        // Filters with no promote layout get 0.
        val layoutId = when (contactFilterType) {
            EContactSourceType.MICROSOFT -> R.layout.promote_office_description_layout
            EContactSourceType.GOOGLE -> R.layout.promote_google_description_layout
            EContactSourceType.DEVICE -> R.layout.promote_device_description_layout
            else -> 0
        }

        emptyView.setImageResource(R.drawable.bg_empty_contact)
        emptyView.containerGravity = Gravity.CENTER
        emptyView.descriptionLayout = layoutId
        emptyView.findViewById<View>(R.id.promote_access_view).setOnClickListener {
            launchAccountSettings(contactFilterType, "Personal contact tab")
        }

        emptyView.visibility = View.VISIBLE
    }

    /**
     * The parameter shadows the field of the same name. Device asks only for the CONTACTS scope
     * group, while other sources take whatever scopes the view model says still need auth. The
     * token-expired flag is passed so the delegate can re-authenticate.
     */
    private fun launchAccountSettings(contactFilterType: EContactSourceType, launchType: String) {
        val scopes = if (contactFilterType == EContactSourceType.DEVICE) {
            arrayListOf(EScopeGroup.CONTACTS)
        } else {
            accountStatusViewModel.getScopesToAuth(contactFilterType)
        }

        ContactSourceDelegateFactory.requestScopes(this, accountStatusViewModel.isUnderTokenExpired(contactFilterType), contactFilterType, scopes)
        SettingsAnalytics.logConnectThirdPartyAccount(launchType, contactFilterType)
    }

    /**
     * Same mapping as updateEmptyStateFromStatus, but it reads the cache and sends unknown or NONE
     * statuses to the promote view. "All" uses updateEmptyStateForAll, which never switches the
     * filter.
     */
    private fun refreshEmptyState() = when (contactFilterType) {
        EContactSourceType.MICROSOFT, EContactSourceType.GOOGLE, EContactSourceType.DEVICE -> {
            when (syncStatusMap[contactFilterType]?.syncStatus()) {
                ESyncStatus.ISYNC_LOADING, ESyncStatus.FSYNC_LOADING -> {
                    emptyView.visibility = View.GONE
                    onPermissionUpdated()
                }
                ESyncStatus.ISYNC_FINISHED, ESyncStatus.FSYNC_FINISHED -> showEmptyState(contactFilterType)
                ESyncStatus.ISYNC_FAILED, ESyncStatus.FSYNC_FAILED -> showFailedState()
                ESyncStatus.INIT -> if (hasContactsScopeConnected()) {
                    showEmptyState(contactFilterType)
                } else {
                    showPromoteEmptyState()
                }
                else -> showPromoteEmptyState()
            }
        }
        EContactSourceType.CLOUD -> showEmptyState(contactFilterType)
        EContactSourceType.NONE -> updateEmptyStateForAll()
        else -> {}
    }

    private fun initViewModels() {
        // Scoped to this fragment, so the contacts survive view recreation.
        val viewModel = ViewModelProvider(this).get(ContactListViewModel::class.java)
        viewModel.contacts.observe(viewLifecycleOwner, Observer { dataSource ->
            updateAdapter(dataSource)
        })
        personalViewModel = viewModel
        if (parentFragment != null) {
            // BannerViewModel is scoped to the parent fragment so its state is shared with the
            // parent. Without a parent it stays null, and onResume and onPause skip their updates.
            val bannerParentViewModel = ViewModelProvider(parentFragment as Fragment).get(BannerViewModel::class.java)
            parentViewModel = bannerParentViewModel
        }
    }

    private fun updateAdapter(dataSource: ContactsDataSource) {
        // The first data creates the adapter and the click listener. Later data reuses the
        // existing adapter.
        val adapter = if (listView.adapter == null) {
            PersonalContactAdapter(context, dataSource).also {
                listView.adapter = it
                listView.onItemClickListener = this
            }
        } else {
            // Once a banner is added with addHeaderView, ListView wraps the adapter in a
            // HeaderViewListAdapter. The PersonalContactAdapter has to be unwrapped before its
            // data source is replaced.
            val contactAdapter: PersonalContactAdapter = if (listView.adapter is HeaderViewListAdapter) {
                (listView.adapter as HeaderViewListAdapter).wrappedAdapter as PersonalContactAdapter
            } else {
                listView.adapter as PersonalContactAdapter
            }
            contactAdapter.setDataSource(dataSource)
            contactAdapter.notifyDataSetChanged()
            contactAdapter
        }

        hideProgress()
        // Banners are cleared before the count check so they are not added twice on each update.
        removeBanners()

        // With contacts, banners are added and the list is shown. With none, the empty state is
        // drawn and the list is hidden.
        if (adapter.count > 0) {
            addAvailableSourceBanners()
            onPermissionGranted()
        } else {
            refreshEmptyState()
            listView.visibility = View.GONE
        }
    }

    private fun removeBanners() {
        listView.removeHeaderView(deviceBannerView)
        listView.removeHeaderView(googleBannerView)
        listView.removeHeaderView(officeBannerView)
    }

    /**
     * Shows the list and hides the empty state.
     */
    override fun onPermissionGranted() {
        emptyView.visibility = View.GONE
        listView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val filterType = savedInstanceState.getString(FILTER_TYPE_KEY)
            if (filterType != null) {
                // The name was written by onSaveInstanceState from the same enum, so valueOf finds
                // it.
                contactFilterType = EContactSourceType.valueOf(filterType)
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering happens before super, while the context and the receiver reference are
        // still available.
        contactSyncTracker.unregister(context)

        if (featurePermissionReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(featurePermissionReceiver!!)
        }

        super.onDestroyView()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions include headers. The wrapping adapter returns the header's null data, so the
        // cast gives null and the click is ignored.
        val contact = parent?.adapter?.getItem(position) as? IContact
        DebugNavigator.assertTrue("The item should not be null.", contact != null)
        if (contact == null) {
            return
        }
        ContactNavigator.startContactProfile(context, contact.id, contact.type)
    }

    override fun onPause() {
        super.onPause()
        // Tells the shared banner model whether the personal tab is on screen.
        parentViewModel?.updateScreen(false, AccountBannerScreen.PERSONAL_TAB)
    }

    override fun onResume() {
        super.onResume()
        parentViewModel?.updateScreen(true, AccountBannerScreen.PERSONAL_TAB)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(FILTER_TYPE_KEY, contactFilterType.name)
    }

    /**
     * DeviceContactActionHandler callback; refetches with the current filter.
     */
    override fun onSyncRequested() {
        personalViewModel?.fetchContactsByType(contactFilterType)
    }

    /**
     * Sources other than Google and Microsoft are always treated as permitted.
     */
    private fun isSourcePermissionEnabled(sourceType: EContactSourceType) = when (sourceType) {
        EContactSourceType.MICROSOFT -> RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CONTACT)
        EContactSourceType.GOOGLE -> RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CONTACT)
        else -> true
    }

    /**
     * Both conditions are required: the CONTACTS scope group granted and auth CONNECTED. They are
     * checked for contactFilterType, not for a source passed in.
     */
    private fun hasContactsScopeConnected(): Boolean {
        val scopeGroups = accountStatusViewModel.getScopeGroupsOf(contactFilterType)
        val authStatus = accountStatusViewModel.getAuthStatus(contactFilterType)
        return scopeGroups.contains(EScopeGroup.CONTACTS) && authStatus == EAuthStatus.CONNECTED
    }

    private fun setupFilterSpinner(filterLabels: Array<CharSequence>) {
        // The labels always include NONE, so more than 2 means at least two real sources. For
        // example, [NONE, GOOGLE, DEVICE] shows the filter, while [NONE, DEVICE] hides it. Both
        // changes are posted to run after the view has been laid out.
        if (filterLabels.size > 2) {
            filterSpinner?.post { showFilter() }
            // Display entries, labels and ids are three arrays kept parallel by index, each with
            // the "All" slot at 0. A source without a title resource gets an empty id.
            val entries = ContactSourceUtil.getSupportedContactSourceForPersonalFilterTab().map {
                ContactSourceHelper.getContactSourceName(requireContext(), it, false)
            }.toMutableList()
            entries.add(0, getString(R.string.all))
            val filterEntries = entries.toTypedArray<CharSequence>()
            val ids = ContactSourceUtil.getSupportedContactSourceForPersonalFilterTab().map {
                val idRes = ContactSourceHelper.getContactSourceTitleRes(it)
                if (idRes != 0) {
                    getString(idRes)
                } else {
                    ""
                }
            }.toMutableList()
            ids.add(0, "")
            filterSpinner?.setFilterData(filterEntries, filterLabels, ids.toTypedArray<CharSequence>(), getString(R.string.contacts))
            // A new listener is created with the current labels, so positions map to the array
            // that was just set.
            filterSpinner?.setOnItemSelectedListener(FilterSelectionListener(filterLabels, this))
        } else {
            filterSpinner?.post { hideFilter() }
        }
    }

    private fun createFilterLabels(): Array<CharSequence> {
        // Index 0 is always NONE, which is what lets position 0 mean "All".
        return ContactSourceUtil.getSupportedContactSourceForPersonalFilterTab().map {
            it.name
        }.toMutableList().apply {
            add(0, EContactSourceType.NONE.name)
        }.toTypedArray()
    }

    private class FilterSelectionListener(private val filters: Array<CharSequence>, private val fragment: PersonalContactListFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position to label to enum. This relies on filters matching the spinner's current
            // entries.
            fragment.contactFilterType = EContactSourceType.valueOf(filters[position].toString())
            // Switching the filter refetches right away, and the new data then redraws banners or
            // the empty state.
            fragment.personalViewModel?.fetchContactsByType(fragment.contactFilterType)

            ContactAnalytics.logPersonalContactFilter(fragment.contactFilterType)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Do nothing.
        }
    }

    private fun registerFeaturePermissionReceiver() {
        // Rebuilds the labels on feature-permission broadcasts. The spinner is only reconfigured
        // when the labels actually differ, so repeat broadcasts leave it alone.
        featurePermissionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val message = "receive action : ${intent.action}"
                Logger2.d(LOG_TAG, "onReceive $message")

                // Handling feature permission changed broadcast.
                val newFilterLabels = createFilterLabels()
                if (!newFilterLabels.contentEquals(filterLabels)) {
                    filterLabels = newFilterLabels
                    setupFilterSpinner(newFilterLabels)
                }
            }
        }

        val intentFilter = IntentFilter().apply {
            // The action strings must match what the feature manager broadcasts, or the filter
            // never refreshes.
            addAction("ACTION_RC_FEATURE_PERMISSION_CHANGED")
            addAction("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED")
        }

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(featurePermissionReceiver!!, intentFilter)
    }

    override fun getModel(): CrumbModel {
        // Breadcrumb model for this screen.
        return CrumbModel("Contacts", "Glip_Mobile_contacts_personalContacts")
    }

    companion object {
        private const val LOG_TAG = "LocalContactListFragment"
        private const val FILTER_TYPE_KEY = "contact_filter_type"

        /**
         * Takes no arguments; the filter state comes only from saved instance state.
         */
        fun newInstance(): PersonalContactListFragment {
            return PersonalContactListFragment()
        }
    }
}
