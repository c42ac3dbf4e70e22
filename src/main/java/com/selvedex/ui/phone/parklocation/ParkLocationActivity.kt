/*
 * Lets the user park a call at one of a list of park locations, or pick up a call parked there,
 * with the mode taken from the launch intent. Row taps go to a presenter, which reports back
 * through the view callbacks here to refresh rows, show dialogs and banners, place calls or close
 * the screen. In pickup mode a main-looper timer refreshes durations on the visible rows between
 * onStart and onStop. The init call made in onCreate is paired with the matching release in
 * onDestroy.
 */
package com.selvedex.ui.phone.parklocation

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ECallSettingType
import com.selvedex.core.EParkLocationSenarioType
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.ui.contacts.ContactNavigator
import com.selvedex.ui.phone.CallAnalytics
import com.selvedex.ui.phone.CallNavigator
import com.selvedex.uikit.base.analytics.PickupAction
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Banner
import com.selvedex.uikit.utils.Banner.BannerPosition
import com.selvedex.uikit.utils.Banner.BannerType
import com.selvedex.uikit.utils.HandlerTimer
import com.selvedex.widgets.recyclerview.OnItemClickListener
import java.util.HashMap

class ParkLocationActivity :
    AbstractBaseActivity(),
    ParkLocationView,
    OnItemClickListener {
    private lateinit var parkLocationAdapter: ParkLocationAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Defaults to parking when the extra is absent or parseIntent receives a null intent.
     */
    private var isParking = true
    /**
     * Last tapped row; the VoIP dialogs reuse it to retry the pickup after changing settings.
     */
    private var selectedPosition = 0
    /**
     * When true, a successful park offers a page-out instead of a plain confirmation.
     */
    private var pageExist = false

    /**
     * Set through markCannotPickupPending and consumed on the next onResume, so the warning banner
     * waits until the activity is resumed.
     */
    private var pendingCannotPickup = false

    /**
     * The scenario is read from isParking only on first access and then stays fixed for the
     * activity's lifetime.
     */
    private val parkLocationPresenter: ParkLocationPresenter by lazy {
        ParkLocationPresenter(
            this,
            if (isParking) {
                EParkLocationSenarioType.PARK_CALL
            } else {
                EParkLocationSenarioType.PICK_UP_CALL
            },
            this
        )
    }

    /**
     * Runs updateDuration on the main looper, so the adapter notifications happen on the UI
     * thread.
     */
    private val updateDurationTimer: HandlerTimer by lazy {
        HandlerTimer(Looper.getMainLooper(), Runnable(this::updateDuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config option is chosen by mode and applied before setContentView inflates the
        // layout.
        if (isParking) {
            applyConfigOption(ActivityConfigOption(1))
        } else {
            applyConfigOption(ActivityConfigOption(3))
        }
        setContentView(R.layout.park_location_list_activity)
        // Runs before the init call so that the lateinit adapter exists before any presenter
        // callback, such as refreshList, can reach it.
        setupRecyclerView()
        if (isParking) {
            setTitle(getString(R.string.park))
            parkLocationPresenter.initParkCall()
        } else {
            parkLocationPresenter.initPickupCall()
        }
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            isParking = intent.getBooleanExtra(KEY_IS_PARKING, true)
            pageExist = intent.getBooleanExtra(KEY_PAGE_EXIST, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads locations on every start, not only at creation, so returning to the screen shows
        // current data.
        parkLocationPresenter.loadParkLocations()
        if (!isParking) {
            // Only pickup mode shows durations, so the timer runs only in that mode, from here
            // until onStop.
            updateDurationTimer.start(1000)
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingCannotPickup) {
            showCannotPickupMessage()
            // Cleared after showing, so each mark produces one banner rather than one on every
            // later resume.
            pendingCannotPickup = false
        }
    }

    override fun onStop() {
        // In parking mode the check short-circuits before touching the timer, so the lazy timer is
        // never created there.
        if (!isParking && updateDurationTimer.isRunning()) {
            updateDurationTimer.cancel()
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Uses the same mode test as the init call in onCreate, so each init gets its matching
        // release.
        if (isParking) {
            parkLocationPresenter.releaseParkCall()
        } else {
            parkLocationPresenter.releasePickupCall()
        }
        super.onDestroy()
    }

    override fun onItemClick(
        v: View?,
        position: Int
    ) {
        // Stored before the presenter call so that a VoIP dialog raised as a result retries the
        // same row.
        selectedPosition = position
        if (isParking) {
            parkLocationPresenter.parkCall(selectedPosition)
        } else {
            parkLocationPresenter.pickupCall(selectedPosition)
        }
    }

    override fun notifyParkItemChanged(position: Int) {
        parkLocationAdapter.notifyItemChanged(position)
    }

    override fun refreshList() {
        parkLocationAdapter.notifyDataSetChanged()
    }

    override fun closeView() {
        finish()
    }

    override fun showTurnOffVoipDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.voip_calling_is_turned_off)
            .setMessage(R.string.voip_calling_turned_off_message)
            .setPositiveButton(
                R.string.turn_on
            ) { _, _ ->
                this.parkLocationPresenter.turnOnVoipCalling()
                // After VoIP is turned on, the pickup is retried for the stored row without
                // another tap.
                parkLocationPresenter.pickupCall(selectedPosition)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun markCannotPickupPending() {
        pendingCannotPickup = true
    }

    private fun showCannotPickupMessage() {
        Banner.make(
            this,
            BannerPosition.TOP,
            BannerType.WARNING,
            getString(R.string.cannot_pickup_message)
        ).show()
    }

    override fun showTurnOnVoipDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.turn_on_voip_calling)
            .setMessage(R.string.turn_on_voip_calling_message)
            .setPositiveButton(
                R.string.turn_on
            ) { _, _ ->
                parkLocationPresenter.setCallSetting(ECallSettingType.WIFI_OR_MOBILE_DATA)
                // Sets the call setting to Wi-Fi or mobile data, then retries the pickup for the
                // stored row.
                parkLocationPresenter.pickupCall(selectedPosition)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showPickupConnectFailed() {
        AlertDialog.Builder(this)
            .setTitle(R.string.voip_unavailable)
            .setMessage(getString(R.string.pickup_sip_connect_failed))
            .setPositiveButton(
                R.string.ok,
                null
            )
            .show()
    }

    override fun showCountryBlocked(isTablet: Boolean) {
        // Only the message differs between tablet and phone; both dialogs share the title and a
        // dismiss-only OK button.
        if (isTablet) {
            AlertDialog.Builder(this)
                .setTitle(R.string.voip_unavailable)
                .setMessage(getString(R.string.pickup_country_block_for_tablet))
                .setPositiveButton(
                    R.string.ok,
                    null
                )
                .show()
        } else {
            AlertDialog.Builder(this)
                .setTitle(R.string.voip_unavailable)
                .setMessage(getString(R.string.pickup_country_block_for_phone))
                .setPositiveButton(
                    R.string.ok,
                    null
                )
                .show()
        }
    }

    override fun makeCall(
        number: String,
        params: HashMap<String, String>
    ) {
        CallNavigator.makeCall(
            this,
            number,
            params
        )
    }

    override fun showParkUnavailable() {
        Banner.make(
            this,
            BannerPosition.TOP,
            BannerType.WARNING,
            getString(R.string.park_location_unavailable_message)
        ).show()
    }

    override fun showParkedCall(
        extension: String,
        name: String?
    ) {
        var processedName = name
        // A non-empty name becomes a combined label, e.g. "Front Desk" with extension "701" are
        // both formatted through name_with_extension; a null or empty name goes into the message
        // unchanged.
        if (!processedName.isNullOrEmpty()) {
            processedName = getString(R.string.name_with_extension, processedName, extension)
        }
        // Every button and the cancel path of either dialog finish the activity, so the screen
        // closes once the user answers the park confirmation.
        if (pageExist) {
            val content = getString(R.string.call_parked_page_out_message, processedName)
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.call_parked)
                .setMessage(content)
                .setNegativeButton(
                    R.string.no
                ) { _, _ ->
                    CallAnalytics.trackPageOutChoice("No")
                    finish()
                }
                .setPositiveButton(
                    R.string.yes
                ) { _, _ ->
                    ContactNavigator.startPageOut(this)
                    // The Yes choice starts page-out first, then records the choice and closes.
                    CallAnalytics.trackPageOutChoice("Yes")
                    finish()
                }
                .setOnCancelListener { finish() }
                .show()
        } else {
            val content = getString(R.string.call_parked_at_location, processedName)
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.call_parked)
                .setMessage(content)
                .setPositiveButton(
                    R.string.ok
                ) { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
        }
    }

    override fun onPickupAction(pickupAction: PickupAction?) {
        // Pickup actions are recorded only in pickup mode; in parking mode this callback does
        // nothing.
        if (!isParking) {
            CallAnalytics.trackPickupAction()
        }
    }

    /**
     * Passing the presenter's location list to the adapter is the first access that creates the
     * lazy presenter; if parkList is not found, the adapter and layout manager are still built but
     * never attached.
     */
    private fun setupRecyclerView() {
        val recyclerView: RecyclerView?
        parkLocationAdapter = ParkLocationAdapter(
            parkLocationPresenter.getParkLocations(),
            isParking
        )
        parkLocationAdapter.setOnItemClickListener(this)
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView = findViewById(com.selvedex.ui.R.id.parkList)
        recyclerView?.apply {
            this.adapter = parkLocationAdapter
            layoutManager = linearLayoutManager
        }
    }

    // Refreshes the duration shown on the visible rows only.
    private fun updateDuration() {
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
            // The payload lets the adapter rebind just a row's duration; with rows 3 to 6 visible,
            // four rows are notified on each tick.
            parkLocationAdapter.notifyItemChanged(position, "duration_update")
        }
    }

    companion object {
        /**
         * Extra keys read in parseIntent to pick the mode and the page-out option.
         */
        private const val KEY_IS_PARKING = "is_parking"
        private const val KEY_PAGE_EXIST = "page_exist"
    }
}
