/*
 * Lists call queues, lets the user toggle whether each accepts calls, and returns the final states
 * to the caller. loadQueues shows a progress dialog and asks the presenter to load; the presenter
 * calls back onQueuesLoaded or onLoadError, and both hide the dialog. Toggles change the adapter's
 * queue models in place. On back, saveResult turns those models into CallQueuePresence objects in
 * the result intent.
 */
package com.selvedex.ui.settings.callqueue

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ICallQueuePresenceViewModel
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.settings.SettingsTracker
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.AlertDialogs
import com.selvedex.widgets.recyclerview.OnItemClickListener

class ManageQueuesActivity : AbstractBaseActivity(),
    OnItemClickListener,
    ManageQueuesView {

    private val presenter = ManageQueuesPresenter(this)
    private val adapter = ManageQueuesAdapter()

    /**
     * The adapter field is set before this block runs, so item clicks are routed to this activity
     * from construction.
     */
    init {
        adapter.onItemClickListener = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.manage_queues_activity)

        initRecyclerView()

        loadQueues()
    }

    /**
     * Finishes directly instead of calling super, so the result set by saveResult is what the
     * caller receives.
     */
    override fun onBackPressed() {
        saveResult()
        finish()
    }

    override fun onQueuesLoaded(queues: ArrayList<ICallQueuePresenceViewModel>?) {
        adapter.setQueues(queues)
        adapter.notifyDataSetChanged()
        hideProgressDialog()
        SettingsTracker.trackQueueCount(queues?.size)
    }

    override fun onLoadError() {
        hideProgressDialog()
        // When offline, the progress dialog is hidden and no error dialog is shown.
        if (AppHelper.isOnline(this)) {
            AlertDialogs.showErrorDialog(
                this,
                R.string.cannot_update_settings_title,
                R.string.cannot_update_settings_content
            )
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // The current state is read from a Boolean tag on the clicked view; a null view or a
        // non-Boolean tag ignores the click. A tag of true sets the queue to false, refreshes only
        // that row, and tracks false.
        val acceptCalls = (view?.tag as? Boolean) ?: return
        adapter.getQueue(position)?.setAcceptCalls(!acceptCalls)
        adapter.notifyItemChanged(position)
        SettingsTracker.trackAcceptCallsChanged(!acceptCalls)
    }

    private fun initRecyclerView() {
        val recyclerView: RecyclerView? = findViewById(com.selvedex.ui.R.id.manageQueuesRecycleView)
        recyclerView?.run {
            val layoutManager = LinearLayoutManager(this@ManageQueuesActivity)
            setLayoutManager(layoutManager)
            adapter = this@ManageQueuesActivity.adapter
        }
    }

    private fun loadQueues() {
        showProgressDialog()
        presenter.loadQueues()
    }

    private fun saveResult() {
        val queues = adapter.getQueues()
        // With no queues, no result is set, so the caller gets Activity.RESULT_CANCELED with no
        // data.
        if (queues.isNullOrEmpty()) return

        // Each queue becomes a parcelable CallQueuePresence, stored under "manage_queue_list" as
        // an ArrayList, as putParcelableArrayListExtra requires.
        val presenceList = queues.map { queue -> CallQueuePresence(queue.id(), queue.acceptCalls()) }
        val data = Intent().putParcelableArrayListExtra("manage_queue_list", ArrayList(presenceList))
        setResult(Activity.RESULT_OK, data)
    }
}
