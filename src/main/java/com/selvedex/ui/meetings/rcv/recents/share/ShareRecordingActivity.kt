/*
 * Lets the user choose which contacts get access to a meeting recording, while a presenter owns
 * the list and drives what is shown. onCreate takes the meeting model from the intent and hands it
 * to the presenter, which calls back through the view methods to fill the list, toggle the done
 * item and report the outcome. Adding contacts goes out to the selector activity and comes back
 * through onActivityResult. The done item calls presenter.share, and showShareResult closes the
 * screen. The contact list survives recreation through saved instance state.
 */
package com.selvedex.ui.meetings.rcv.recents.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.ui.contacts.common.ContactSelectionHost
import com.selvedex.ui.meetings.rcv.recents.RecentsMeetingModel
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.recyclerview.SectionedAdapter
import com.selvedex.widgets.recyclerview.headers.StickyHeadersDecoration
import com.selvedex.widgets.tokenautocomplete.Contact
import kotlinx.android.synthetic.main.meetings_share_recording_activity.*

class ShareRecordingActivity : AbstractBaseActivity(), ShareRecordingView {
    private lateinit var dataAdapter: ShareContactsAdapter
    private lateinit var sectionAdapter: ShareSectionAdapter
    private lateinit var headersDecor: StickyHeadersDecoration
    private lateinit var model: RecentsMeetingModel
    private lateinit var presenter: ShareRecordingPresenter
    // Cached enabled state for the done item; the menu reads it each time it is rebuilt.
    private var doneEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_share_recording_activity)

        val argModel = intent?.extras?.getParcelable<RecentsMeetingModel>("meeting_history_data")
        // Without a meeting model there is nothing to share, so the screen closes before any
        // presenter is created.
        if (argModel == null) {
            finish()
            return
        }
        model = argModel
        presenter = ShareRecordingPresenter(this, model)
        presenter.load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes the contact list under this key, which onRestoreInstanceState reads
        // back.
        presenter.saveState(outState, "share_model_list")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // A null bundle skips both the super call and the restore.
        savedInstanceState?.run {
            super.onRestoreInstanceState(this)
            presenter.restoreState(getParcelableArrayList<ShareContactModel>("share_model_list"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection adds nothing; each returned contact is passed to the presenter one
        // at a time.
        if (Activity.RESULT_OK == resultCode) {
            data?.getParcelableArrayListExtra<Contact>("selected_contacts")?.forEach {
                presenter.addContact(it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getToolbar().inflateMenu(R.menu.done)
        val item = menu.findItem(R.id.menu_done)
        // The enabled flag comes from doneEnabled, so setDoneButtonEnabled must rebuild the menu
        // for a change to show.
        item.isEnabled = isDoneEnabled()
        item.icon = IconDrawableFactory.createIconDrawable(this, R.string.icon_done)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the done item is handled here; every other item goes to the base class.
        if (item.itemId != R.id.menu_done) return super.onOptionsItemSelected(item)
        presenter.share()
        return true
    }

    fun isDoneEnabled(): Boolean = doneEnabled

    override fun setDoneButtonEnabled(enabled: Boolean) {
        this.doneEnabled = enabled
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, which picks up the new flag.
        invalidateOptionsMenu()
    }

    override fun showContactSelector(shared: List<Long>) {
        val intent = Intent(this, ShareRecordingContactSelectorActivity::class.java)
        // Ids of contacts already shared go to the selector as disabled contacts; request code 0
        // is not checked in onActivityResult.
        intent.putExtra("disabled_contacts", shared.toLongArray())
        startActivityForResult(intent, 0)
    }

    // Each call builds a new adapter chain: contact rows wrapped with section headers, plus a
    // sticky-header decoration built on the combined adapter.
    override fun showShareList(participants: List<ShareContactModel>, activeIndex: Int) {
        dataAdapter = ShareContactsAdapter(participants)
        sectionAdapter = ShareSectionAdapter(activeIndex)
        val adapter = SectionedAdapter(dataAdapter, sectionAdapter)
        headersDecor = StickyHeadersDecoration(adapter)
        // Header content depends on the data, so any full data change redraws the sticky headers.
        dataAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        })
        dataAdapter.setOnItemClickListener(object : ContactSelectionHost.SelectionListener {
            override fun onItemClick(itemView: View, position: Int) {
                presenter.onContactClick(position)
            }
        })
        dataAdapter.setOnAddClickListener(object : ShareContactsAdapter.OnAddClickListener {
            override fun onAddClick() {
                presenter.selectContacts()
            }
        })

        // Taps on headers go through this listener, which is given the header decoration and the
        // action view ids that the section adapter reports.
        val touchListener =
            ShareItemTouchListener(sharesRecyclerView, headersDecor, sectionAdapter.getActionViewIds())
        touchListener.setOnHeaderClickListener(object : ShareItemTouchListener.OnHeaderClickListener {
            override fun onHeaderViewClick(headerId: Long, viewId: Int) {
                // Only the header with id 1 reacts to its action view
                if (headerId.toInt() == 1 && viewId == R.id.actionTextView) {
                    // Passes the header action's current checked state to the presenter.
                    presenter.onHeaderActionClick(sectionAdapter.isActionChecked())
                }
            }

            override fun onHeaderClick(headerId: Long) {
                // No implementation
            }
        })
        sharesRecyclerView.addItemDecoration(headersDecor)
        sharesRecyclerView.adapter = adapter
        sharesRecyclerView.addOnItemTouchListener(touchListener)
    }

    override fun updateItem(position: Int) {
        dataAdapter.updateItem(position)
    }

    override fun setHeaderActionChecked(enabled: Boolean) {
        sectionAdapter.setActionChecked(enabled)
        // The decoration draws the headers, so they must be invalidated before the new checked
        // state shows.
        headersDecor.invalidateHeaders()
    }

    override fun showShareFailed() {
        ToastUtils.makeToast(this, ToastUtils.Position.CENTER, ToastUtils.Style.COMMON, getString(R.string.can_not_share_recording_message)).show()
    }

    override fun showShareResult(numberOfShared: Long, numberOfRevoked: Long) {
        // Both plural strings are built even when a count is zero, and the counts are narrowed to
        // Int for the resource lookup.
        val share = resources.getQuantityString(R.plurals.recording_shared_message, numberOfShared.toInt(), numberOfShared.toInt())
        val revoke = resources.getQuantityString(R.plurals.recording_revoked_message, numberOfRevoked.toInt(), numberOfRevoked.toInt())
        // Example: 2 shared and 1 revoked gives the combined text, 2 shared and 0 revoked gives
        // only the shared text, and 0 and 0 falls through to the revoke text.
        val message = when {
            numberOfShared > 0 && numberOfRevoked > 0 -> getString(R.string.recording_shared_and_revoked_message, share, revoke)
            numberOfShared > 0 -> share
            else -> revoke
        }
        ToastUtils.makeToast(this, ToastUtils.Position.CENTER, ToastUtils.Style.COMMON, message).show()
        // The screen closes only after a result is shown; on failure it stays open.
        finish()
    }

    companion object
}
