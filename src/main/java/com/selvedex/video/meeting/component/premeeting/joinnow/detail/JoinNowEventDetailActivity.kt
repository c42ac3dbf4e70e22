/*
 * Shows the details of one Join Now calendar event as a list below an app bar with a calendar
 * icon, and lets the floating button open the event in the matching calendar app. onCreate binds
 * the layouts and builds the adapter in setupViews, then reads the intent extras and wires
 * observers in parseIntentAndLoad. onStart asks the view model for the event each time the screen
 * starts. When the detail arrives, the observer fills JoinNowDetailItemBuilder, refreshes the
 * adapter and sets the title. The floating button picks a device, Google or Outlook opener from
 * the loaded model's providerId.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.itemdetail.DetailListAdapter
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import app.binding.BackdropToolbarBinding
import app.binding.RecyclerViewBinding2
import app.crumb.ModelProvider
import drawable.DrawableUtils

class JoinNowEventDetailActivity : AbstractBaseActivity(), ModelProvider {
    /**
     * Bound in onCreate; until then the getters below return null, so view access through them is
     * skipped rather than failing.
     */
    private var contentBinding: RecyclerViewBinding2? = null
    private val detailList: RecyclerView?
        get() = contentBinding?.recyclerView

    private var appBarBinding: BackdropToolbarBinding? = null
    private val titleView: TextView?
        get() = appBarBinding?.itemTitleView
    private val iconView: ImageView?
        get() = appBarBinding?.backdrop

    private var eventId: String? = null
    private var instanceId: String? = null
    /**
     * Stays 0 when the intent carries no start time extra.
     */
    private var eventStartTime: Long = 0

    private var viewModel: JoinNowDetailViewModel? = null

    /**
     * Assigned in setupViews, which must run before the detail observer fires, because that
     * observer uses both.
     */
    private lateinit var dataController: JoinNowDetailItemBuilder
    private lateinit var detailAdapter: DetailListAdapter
    private lateinit var providerId: ECalendarProviderId

    @SuppressLint("NotifyDataSetChanged")
    private fun parseIntentAndLoad() {
        val intent = intent
        if (intent == null) {
            finish()
            return
        }

        // When EnumExtras returns null, the provider falls back to DEVICE; missing ids become
        // empty strings, so eventId and instanceId are non-null after this point.
        providerId =
            EnumExtras.getEnumExtra(
                intent,
                ECalendarProviderId::class.java,
                "join_now_provider_id"
            ) ?: ECalendarProviderId.DEVICE
        eventId =
            intent.getStringExtra("join_now_event_id").orEmpty()
        instanceId =
            intent.getStringExtra("join_now_instance_id").orEmpty()
        eventStartTime = intent.getLongExtra("join_now_start_time", 0)

        val viewModelFactory = JoinNowDetailViewModel.ViewModelFactory(providerId)
        // The factory receives providerId, so the view model is built for the provider read above;
        // ViewModelProvider keeps the same instance across configuration changes.
        viewModel =
            ViewModelProvider(this, viewModelFactory)[JoinNowDetailViewModel::class.java].also {
                // Any emission of state opens HomeActivity and any emission of events finishes
                // this screen; neither observer reads the emitted value.
                it.state.observe(this) {
                    startActivity(Intent(this, HomeActivity::class.java))
                }
                it.events.observe(this) {
                    finish()
                }
                it.detail.observe(this) {
                    // Hides the spinner shown by requestEventDetail; a null model or a null title
                    // falls back to the no_title string.
                    dismissProgress()
                    title = it?.title ?: getString(R.string.no_title)
                    dataController.populate(it, this)
                    // The whole list is rebuilt from dataController, so the adapter is told that
                    // every row may have changed.
                    detailAdapter.notifyDataSetChanged()
                }
            }
    }

    private fun setupViews() {
        iconView?.setImageResource(R.drawable.calendar)
        detailList?.layoutManager = LinearLayoutManager(this)
        dataController = JoinNowDetailItemBuilder()
        detailAdapter = DetailListAdapter(dataController, this)
        detailAdapter.setHeaderHeight(resources.getDimensionPixelSize(R.dimen.dimen_28dp))
        detailList?.adapter = detailAdapter
        setFabLayout(
            R.layout.detail_fab_view, DrawableUtils.createIconDrawable(
                this,
                R.string.icon_detail_view, R.color.colorNeutralF01
            )
        )
        // Labels the button for accessibility, then anchors it to the bottom-start corner of the
        // app bar; the anchoring is skipped when the layout params are not CoordinatorLayout
        // params.
        fab?.contentDescription = getString(R.string.event_details)
        (fab?.layoutParams as? CoordinatorLayout.LayoutParams)?.apply { anchorId = R.id.appbar; anchorGravity = Gravity.BOTTOM or Gravity.START }
        // Shows the title passed in the intent until the loaded detail replaces it.
        title = intent?.getStringExtra("join_now_event_title")
    }

    private fun requestEventDetail() {
        showProgress()
        // Both ids are set only when parseIntentAndLoad read the intent; if the intent was null,
        // the activity finished, both stay null and nothing is requested.
        eventId?.let { eid ->
            instanceId?.let { iid ->
                viewModel?.updateEvent(eid, iid, eventStartTime)
            }
        }
    }

    override fun onFabClick() {
        viewModel?.detail?.value?.let {
            // Nothing happens before a detail has loaded, or for any provider other than these
            // three.
            when (it.providerId) {
                ECalendarProviderId.GOOGLE -> openGoogleCalendar(it)
                ECalendarProviderId.MICROSOFT -> openOutlook()
                ECalendarProviderId.DEVICE -> openDeviceCalendar(it)
                else -> {}
            }
        }
    }

    private fun openDeviceCalendar(eventModel: JoinNowEventDetailModel) {
        // eventId must hold a numeric id here, because toLong throws NumberFormatException
        // otherwise; editable events open the instance bounded by the start and end times.
        if (eventModel.isEditable) {
            JoinNowUtil.openCalendarEventInstance(this,
                eventModel.eventId.toLong(), eventModel.startTime, eventModel.endTime)
        } else {
            JoinNowUtil.openCalendarEvent(this, eventModel.eventId)
        }
    }

    private fun openGoogleCalendar(eventModel: JoinNowEventDetailModel) {
        // status holds the id of a matching local calendar event, or 0 when
        // RemoteCalendarController found none, so 0 opens the calendar at the start time instead;
        // otherwise isLocal chooses between opening an instance and opening the event by id.
        when (eventModel.status) {
            0 -> JoinNowUtil.openCalendarAtTime(this, eventModel.startTime)
            else -> {
                if (eventModel.isLocal) {
                    JoinNowUtil.openCalendarEventInstance(this,
                        eventModel.status.toLong(), eventModel.startTime, eventModel.endTime)
                } else {
                    JoinNowUtil.openCalendarEvent(this, eventModel.status.toString())
                }
            }
        }
    }

    private fun openOutlook() {
        // When AppUtil reports no permission for the Outlook package, a dialog explains that the
        // app is needed, and its OK button only dismisses it.
        if (AppUtil.hasPermission(this, "com.microsoft.office.outlook")) {
            JoinNowUtil.openOutlookCalendar(this)
        } else {
            AlertDialog.Builder(this)
                .setTitle(R.string.outlook_app_required_title)
                .setMessage(R.string.outlook_app_required_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.join_now_event_detail_activity)
        contentBinding = RecyclerViewBinding2.bind(contentView)
        appBarBinding = BackdropToolbarBinding.bind(appBarView)
        setupViews()
        parseIntentAndLoad()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen reloads the event and shows the spinner
        // again.
        requestEventDetail()
    }

    override fun setTitle(title: CharSequence?) {
        // Replaces the default title handling: the text goes to the app bar title view, limited to
        // two lines with an ellipsis at the end, and is dropped if the app bar is not bound yet.
        titleView?.let {
            it.maxLines = 2
            it.ellipsize = TextUtils.TruncateAt.END
            it.text = title
        }
    }

    override fun getAppBarLayoutId() = R.layout.detail_app_bar
    override fun getModel() = CrumbModel("Join Now", "Event Details")
}
