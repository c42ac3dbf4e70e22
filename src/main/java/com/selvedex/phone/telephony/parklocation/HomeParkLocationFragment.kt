/*
 * Shows a list of park locations in one of two modes read from the arguments: parking the current
 * call at a location, or picking up a call parked at one. A ParkLocationPresenter, built with the
 * scenario type that matches the mode, drives the screen through the ParkLocationView callbacks,
 * refreshing rows, toggling the alerts switch, showing dialogs and toasts, starting calls and
 * closing the page. Row clicks go back to the presenter with their position, and the VoIP dialogs
 * reuse that position to retry a pickup. In pickup mode a one-second PollTimer repaints the
 * durations of visible rows while the page is in the foreground.
 */
package com.selvedex.phone.telephony.parklocation

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aldanix.AldaNix
import com.attofficeathand.android.R.id as ResourceIds
import analytics.TrackingEvent
import call.launcher.CallAnalyticsTracker
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.ECallSettingType
import com.selvedex.core.EParkLocationSenarioType
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.uikit.utils.PollTimer
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.recyclerview.WrapLinearLayoutManager
import com.selvedex.widgets.utils.AccessibilityStateHelper
import com.google.android.material.appbar.AppBarLayout

class HomeParkLocationFragment : AbstractHomePageFragment(), ParkLocationView, OnItemClickListener {
    /**
     * Assigned only in setupRecyclerView; refreshAdapter, notifyItemChangedAt and the duration
     * refresh throw UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var parkLocationAdapter: ParkLocationListAdapter
    private var isParking = false
    private var pageExist = false
    /**
     * Last clicked row, kept so the turn-on buttons of the VoIP dialogs can retry the pickup for
     * that same row.
     */
    private var selectedPosition = 0
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set by onPickupBlocked and consumed once by the next onResume, which shows the warning toast
     * and clears it.
     */
    private var showCannotPickupWarning = false
    /**
     * Stays null when the layout has no toolbar, because setupToolbar returns before creating it.
     */
    private var accessibilityStateHelper: AccessibilityStateHelper? = null

    /**
     * The scenario type is fixed at first access, so isParking must already hold the argument
     * value by then; in this class the first access is setupSwitch in onViewCreated.
     */
    private val presenter: ParkLocationPresenter by lazy {
        val type = if (isParking) EParkLocationSenarioType.PARK_CALL else EParkLocationSenarioType.PICK_UP_CALL
        ParkLocationPresenter(requireContext(), type, this)
    }

    // Periodically refreshes the parked-call durations of the visible rows.
    private val handler: PollTimer by lazy {
        // Runs on the main looper, so the adapter notifications it triggers happen on the UI
        // thread.
        PollTimer(Looper.getMainLooper()) { refreshVisibleDurations() }
    }

    private fun setupSwitch() {
        // Called before the listener is attached, so any setSwitchChecked the presenter makes
        // during this call does not reach the listener or the analytics.
        presenter.syncParkedCallAlerts()
        view?.findViewById<SwitchCompat>(ResourceIds.parkedCallAlertsSwitch)?.apply {
            setOnCheckedChangeListener { _, checked ->
                if (AppUtil.checkAppPermissions(requireContext())) {
                    presenter.setParkedCallAlerts(checked)
                    CallAnalyticsTracker.trackParkLocationsToggle(checked)
                } else {
                    // Without the needed permissions the toggle is flipped back, so the switch
                    // keeps showing its previous state and no setting is sent.
                    isChecked = !checked
                }
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter reads the presenter's viewModel directly, so the presenter must be ready
        // here; isParking lets the rows render for the current mode.
        parkLocationAdapter = ParkLocationListAdapter(presenter.viewModel, isParking).apply {
            setItemClickListener(this@HomeParkLocationFragment)
        }
        linearLayoutManager = WrapLinearLayoutManager(requireContext())
        view?.findViewById<RecyclerView>(ResourceIds.parkLocationList)?.apply {
            adapter = parkLocationAdapter
            layoutManager = linearLayoutManager
        }
    }

    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar) ?: return
        val textView = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbar.setNavigationContentDescription(getString(R.string.accessibility_back))
        setActionBar(toolbar)
        // The title follows the mode: "park" when parking a call, "park locations" when picking
        // one up.
        if (isParking) {
            textView.setText(R.string.park)
        } else {
            textView.setText(R.string.park_locations)
        }
        val context = requireContext()
        accessibilityStateHelper = AccessibilityStateHelper(
            context,
            viewLifecycleOwner,
            view.findViewById<AppBarLayout>(R.id.appbar),
            toolbar
        )
    }

    /**
     * Notifies every visible row from first to last inclusive with the DURATION_UPDATE payload,
     * which RecyclerView hands to onBindViewHolder's payload list. For example, with rows 2 to 5
     * visible, rows 2, 3, 4 and 5 are notified.
     */
    private fun refreshVisibleDurations() {
        var position = linearLayoutManager.findFirstVisibleItemPosition()
        val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
        // An inverted range means there is nothing to walk, so no row is notified.
        if (position > lastPosition) {
            return
        }
        while (true) {
            parkLocationAdapter.notifyItemChanged(position, DURATION_UPDATE)
            if (position == lastPosition) {
                return
            }
            position++
        }
    }

    private fun showCannotPickupWarningToast() {
        ToastUtils.makeToast(
            requireContext(),
            ToastUtils.ToastPosition.TOP,
            ToastUtils.ToastType.WARNING,
            getString(R.string.cannot_pickup_message)
        ).show()
    }

    override fun showTurnOnVoipDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.turn_on_voip_calling)
            .setMessage(R.string.turn_on_voip_calling_message)
            .setPositiveButton(R.string.turn_on) { _, _ ->
                presenter.setCallSettingType(ECallSettingType.WIFI_OR_MOBILE_DATA)
                // The setting change comes first, so the retried pickup runs with the new call
                // setting.
                presenter.onPickUpClicked(selectedPosition)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showCannotUpdateSettingsDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cannot_update_settings_title)
            .setMessage(R.string.cannot_update_settings_content)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun closePage() {
        finish()
    }

    /**
     * The number and parameters come from the presenter and are passed unchanged to CallLauncher
     * with the hosting activity.
     */
    override fun startParkCall(number: String, params: HashMap<String, String>) {
        CallLauncher.startSingleCallWithParams(requireActivity(), number, params)
    }

    override fun showParkLocationUnavailable() {
        ToastUtils.makeToast(
            requireContext(),
            ToastUtils.ToastPosition.TOP,
            ToastUtils.ToastType.WARNING,
            getString(R.string.park_location_unavailable_message)
        ).show()
    }

    override fun hideParkedCallAlertsSetting() {
        view?.findViewById<View>(ResourceIds.parkedCallAlertsSwitch)?.visibility = View.GONE
    }

    override fun setSwitchChecked(checked: Boolean) {
        view?.findViewById<SwitchCompat>(ResourceIds.parkedCallAlertsSwitch)?.isChecked = checked
    }

    override fun showCallParkedDialog(extension: String, name: String?) {
        // With a name, info becomes the formatted name-and-extension text; with a null or empty
        // name, info keeps that value.
        var info = name
        if (!name.isNullOrEmpty()) {
            info = getString(R.string.name_with_extension, name, extension)
        }
        // pageExist picks the variant that asks whether to page out; in both variants every button
        // and a cancel finish the page.
        if (pageExist) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.call_parked)
                .setMessage(getString(R.string.call_parked_page_out_message, info))
                .setNegativeButton(R.string.no) { _, _ ->
                    CallAnalyticsTracker.trackCallParkedPopupOption("No")
                    finish()
                }
                .setPositiveButton(R.string.yes) { _, _ ->
                    ContactNavigator.startPagingGroupSelect(requireContext())
                    CallAnalyticsTracker.trackCallParkedPopupOption("Yes")
                    finish()
                }
                .setOnCancelListener { finish() }
                .show()
        } else {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.call_parked)
                .setMessage(getString(R.string.call_parked_at_location, info))
                .setPositiveButton(R.string.ok) { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
        }
    }

    override fun refreshAdapter() {
        parkLocationAdapter.notifyDataSetChanged()
    }

    override fun notifyItemChangedAt(position: Int) {
        parkLocationAdapter.notifyItemChanged(position)
    }

    override fun onPickupBlocked() {
        // Only records the block; the toast waits for the next onResume.
        showCannotPickupWarning = true
    }

    override fun showVoipTurnedOffDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.voip_calling_is_turned_off)
            .setMessage(R.string.voip_calling_turned_off_message)
            .setPositiveButton(R.string.turn_on) { _, _ ->
                presenter.switchToDirectDial()
                // Switches to direct dial before retrying the pickup for the same row.
                presenter.onPickUpClicked(selectedPosition)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showVoipUnavailableDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.voip_unavailable)
            .setMessage(getString(R.string.pickup_sip_connect_failed))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showCountryBlockedDialog(isTablet: Boolean) {
        // Only the message differs between tablet and phone.
        if (isTablet) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.voip_unavailable)
                .setMessage(getString(R.string.pickup_country_block_for_tablet))
                .setPositiveButton(R.string.ok, null)
                .show()
        } else {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.voip_unavailable)
                .setMessage(getString(R.string.pickup_country_block_for_phone))
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        selectedPosition = position
        // The clicked view is ignored; the position goes to parkCall in park mode and to
        // onPickUpClicked in pickup mode.
        if (isParking) {
            presenter.parkCall(selectedPosition)
        } else {
            presenter.onPickUpClicked(selectedPosition)
        }
    }

    override fun readArguments(bundle: Bundle?) {
        super.readArguments(bundle)
        // A missing bundle or missing keys leave both flags false, which gives pickup mode without
        // the page-out prompt.
        if (bundle != null) {
            isParking = bundle.getBoolean(EXTRA_IS_PARKING, false)
            pageExist = bundle.getBoolean(EXTRA_PAGE_EXIST, false)
        }
    }

    override fun createFallbackView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.home_park_location_page_fragment, viewGroup, false)
    }

    override fun publishCrumb(event: TrackingEvent?) {
        // Only pickup mode records the park-locations-opened event.
        if (!isParking) {
            CallAnalyticsTracker.trackParkLocationsOpened()
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, so it reflects changes made while the page was
        // hidden.
        presenter.refreshList()
        if (!isParking) {
            // Park mode shows no running durations, so the timer is started only in pickup mode.
            handler.start(UPDATE_INTERVAL_MS)
        }
        if (showCannotPickupWarning) {
            showCannotPickupWarningToast()
            showCannotPickupWarning = false
        }
    }

    override fun onStop() {
        // Mirrors the start in onResume: only pickup mode stops the timer, and only when it is
        // running.
        if (!isParking && handler.isRunning()) {
            handler.stop()
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Removes the listener that onViewCreated added for the same mode.
        if (isParking) {
            presenter.unregisterCallActionListener()
        } else {
            presenter.unregisterCallStateListener()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Order matters: setupSwitch makes the first use of the presenter, and setupRecyclerView
        // needs presenter.viewModel.
        setupToolbar(view)
        setupSwitch()
        setupRecyclerView()
        // Mode-specific listeners are registered while the view exists and unregistered in
        // onDestroy. The two branches must stay paired.
        if (isParking) {
            // Park mode attaches a banner controller with the single duration flag.
            attachDelegate(BannerController(AldaNix.bannerDurationB))
            presenter.registerCallActionListener()
        } else {
            // Pickup mode adds the pickup flag to the banner flags.
            attachDelegate(BannerController(BANNER_FLAGS))
            presenter.registerCallStateListener()
        }
    }

    companion object {
        private const val EXTRA_PAGE_EXIST = "page_exist"
        /**
         * Public, unlike the other keys, so code outside this class can recognise the
         * duration-only payload.
         */
        const val DURATION_UPDATE = "duration_update"
        /**
         * One second, so the visible parked durations advance once per second.
         */
        private const val UPDATE_INTERVAL_MS = 1000L
        private const val EXTRA_IS_PARKING = "is_parking"
        /**
         * Combines the two AldaNix flags with a bitwise or, for use in pickup mode.
         */
        private val BANNER_FLAGS = AldaNix.bannerDurationB or AldaNix.pickupBannerFlag

        @JvmStatic
        fun createIntent(isParking: Boolean, pageExist: Boolean): Intent {
            return Intent()
                .putExtra(EXTRA_IS_PARKING, isParking)
                .putExtra(EXTRA_PAGE_EXIST, pageExist)
        }
    }
}
