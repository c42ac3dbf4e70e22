/*
 * Lists call queues for editing and saves them through CallQueueSettingPresenter. onCreate binds
 * the layout, creates the presenter, sets up the list and requests the queues under a progress
 * dialog. The presenter answers through showCallQueueList. Saving sends the adapter's current
 * items, and showUpdateResult either closes the screen or re-enables the save action and shows an
 * error dialog.
 */
package com.selvedex.foundation.settings.callqueue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ICallQueuePresenceViewModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import app.binding.SingleRecyclerBinding

class ManageQueuesActivity : AbstractBaseActivity(), CallQueueSettingsView {

    private val queueAdapter = CallQueueListAdapter()
    private val listAdapter = HeaderFooterAdapter(queueAdapter)

    private lateinit var manageQueuesActivityBinding: SingleRecyclerBinding

    /**
     * Lazy so that the binding, assigned only in onCreate, is read after it exists.
     */
    private val recyclerViewLazy: Lazy<RecyclerView> = lazy { manageQueuesActivityBinding.recyclerView }

    private val recyclerView: RecyclerView
        get() = recyclerViewLazy.value

    private lateinit var presenter: CallQueueSettingPresenter

    private lateinit var footer: View

    private fun requestQueueList() {
        showProgressDialog()
        presenter.fetchCallQueueList()
    }

    private fun showUpdateErrorToast() {
        if (AppUtil.checkAppPermissions(this)) {
            DialogUtils.showDialogWithResIds(
                this,
                R.string.cannot_update_settings_title,
                R.string.cannot_update_settings_content
            )
        }
    }

    private fun setupRecyclerView() {
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@ManageQueuesActivity)
            adapter = listAdapter
            // The footer hint must exist before showCallQueueList runs, since that method sets its
            // visibility.
            footer = LayoutInflater.from(context).inflate(R.layout.manage_queue_hint_view, this, false)
            listAdapter.addFooterView(footer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_queues_activity)
        // Binding must follow setContentView, and setupRecyclerView reads it through recyclerView.
        manageQueuesActivityBinding = SingleRecyclerBinding.bind(contentView)
        presenter = CallQueueSettingPresenter(this)
        setupRecyclerView()
        requestQueueList()
    }

    override fun showCallQueueList(callQueueList: ArrayList<ICallQueuePresenceViewModel>, success: Boolean) {
        hideProgressDialog()
        queueAdapter.run {
            setItems(callQueueList)
            notifyDataSetChanged()
        }
        // The hint shows only when at least one queue is listed.
        footer.visibility = if (callQueueList.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The list is still shown on failure, with the error dialog on top of it.
        if (!success) {
            showUpdateErrorToast()
        }
        SettingsAnalytics.logManageQueueAmount(callQueueList?.size)
    }

    override fun showUpdateResult(success: Boolean) {
        hideProgressDialog()
        if (success) {
            finish()
        } else {
            // Re-enabled so the user can try saving again after onOptionsItemSelected disabled it.
            toolbar.menu?.findItem(R.id.menu_save)?.isEnabled = true
            showUpdateErrorToast()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            showProgressDialog()
            presenter.updateCallQueueList(queueAdapter.getItems())
            // Disabled until a result arrives, so repeated taps send no second update.
            item.isEnabled = false
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
