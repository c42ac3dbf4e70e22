/*
 * Displays one Join Now event as a list and acts as the view for JoinNowEventDetailPresenter.
 * onCreate builds the list, adapter and floating button, and then load creates the presenter from
 * Intent extras. onStart asks the presenter to load the detail each time the screen becomes
 * visible. The presenter answers through the view methods, such as showDetail, close and the open
 * calls. The data controller is shared by the adapter and showDetail, which fills it before
 * redrawing the list.
 */
package com.selvedex.ui.joinnow.detail

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.analytics.screen.ScreenInfo
import com.selvedex.analytics.tracker.ScreenTrackable
import com.selvedex.ui.home.HomeActivity
import com.selvedex.ui.itemdetail.DetailAdapter
import com.selvedex.ui.joinnow.EventDetailNavigator
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class JoinNowEventDetailActivity : AbstractBaseActivity(), ScreenTrackable, JoinNowEventDetailView {
    private lateinit var joinNowEventDetailPresenter: JoinNowEventDetailPresenter
    private lateinit var dataController: JoinNowDetailDataController
    private lateinit var detailAdapter: DetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.join_now_event_detail_activity)
        setupViews()
        load()
    }

    override fun onStart() {
        super.onStart()
        refreshDetail()
    }

    override fun onDestroy() {
        // Notifies the presenter before the base class runs its own teardown.
        joinNowEventDetailPresenter.onDestroy()
        super.onDestroy()
    }

    private fun setupViews() {
        // Calling the base setTitle bypasses the override below, so an empty title goes to the
        // base class and itemTitleView is not touched.
        super.setTitle("")
        findViewById<ImageView>(R.id.backdrop).setImageResource(R.drawable.calendar)
        findViewById<RecyclerView>(R.id.detailList).let {
            it.layoutManager = LinearLayoutManager(this)
            // The controller is created before the adapter that reads from it, and showDetail
            // later fills this same instance.
            dataController = JoinNowDetailDataController()
            detailAdapter = DetailAdapter(dataController, this)
            detailAdapter.setItemPadding(
                resources.getDimensionPixelSize(R.dimen.dimen_28dp)
            )
            it.adapter = detailAdapter
        }
        setupFab(
            R.layout.detail_fab_view,
            IconDrawableFactory.createIcon(this, R.string.icon_detail_view, R.color.colorPaletteOnBgVI100)
        )
        setFabAnchor(R.id.appbar, Gravity.BOTTOM or Gravity.START)
    }

    override fun showTitle(title: String) {
        setTitle(title)
    }

    /**
     * Titles go into itemTitleView instead of the activity title, and a null title shows as empty
     * text.
     */
    override fun setTitle(title: CharSequence?) {
        val itemTitleView = findViewById<TextView>(R.id.itemTitleView)
        itemTitleView.text = title
    }

    override fun onRefresh() {
        joinNowEventDetailPresenter.refresh()
    }

    private fun load() {
        if (intent != null) {
            val title =
                intent.getStringExtra("join_now_event_title")
            val eventId =
                intent.getStringExtra("join_now_event_id") ?: ""
            val instanceId =
                intent.getStringExtra("join_now_instance_id") ?: ""
            // The presenter has to exist before onStart, which calls refreshDetail on it.
            joinNowEventDetailPresenter = JoinNowEventDetailPresenter(this, eventId, instanceId)
            setTitle(title)
        } else {
            finish()
        }
    }

    private fun refreshDetail() {
        // The progress shown here is hidden again in showDetail when the presenter delivers the
        // model.
        showProgress()
        joinNowEventDetailPresenter.loadDetail(this)
    }

    override fun showDetail(joinNowEventDetailModel: JoinNowEventDetailModel) {
        hideProgress()
        dataController.setDetailModel(joinNowEventDetailModel, this)
        detailAdapter.notifyDataSetChanged()
    }

    override fun close() {
        finish()
    }

    override fun openHome() {
        startActivity(Intent(this, HomeActivity::class.java))
    }

    override fun openEventById(eventDetailModel: JoinNowEventDetailModel) {
        // Both open calls start the event detail with request code 101. This one passes only the
        // event id, while openEvent passes the whole model.
        EventDetailNavigator.openById(this, eventDetailModel.eventId, 101)
    }

    override fun openEvent(eventDetail: JoinNowEventDetailModel) {
        EventDetailNavigator.open(this, eventDetail, 101)
    }

    override fun getTrackingInfo(): ScreenInfo {
        return ScreenInfo("Join Now", "Event Details")
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.detail_app_bar
    }

    companion object
}
