/*
 * Hosts the screen for choosing the contacts a meeting recording is shared with, as the view side
 * of RecentsSharePresenter. onCreate reads the meeting model from the intent, builds the presenter
 * and calls load; the presenter then drives the screen through the ShareRecordingView overrides.
 * showContacts wires the contact adapter, the sticky section headers and the header touch listener
 * into the RecyclerView. Row taps, the add-contacts row, the select-all header action and the Done
 * item are each forwarded to the presenter. Contacts picked in
 * ShareRecordingContactSelectorActivity come back through onActivityResult.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.share

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsMeetingModel
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.tokenautocomplete.Contact
import app.binding.SharesRecyclerBinding
import drawable.DrawableUtils

class ShareRecordingActivity : AbstractBaseActivity(), ShareRecordingView {
    private lateinit var presenter: RecentsSharePresenter
    private lateinit var dataAdapter: ShareRecordingAdapter
    private lateinit var sectionAdapter: ShareSectionAdapter
    private lateinit var headersDecor: StickyHeaderDecoration
    /**
     * Assigned in onCreate only after the intent is found to carry a meeting model.
     */
    private lateinit var model: RecentsMeetingModel

    /**
     * Stays null until onCreate binds the layout, so callers must handle a missing view.
     */
    private val recyclerView: RecyclerView?
        get() = binding?.sharesRecyclerView

    private var binding: SharesRecyclerBinding? = null

    /**
     * Check whether the button "Done" can be clicked or not.
     *
     * @return {@code true} if button "Done" can be clicked
     */
    var isShareEnabled = false
        private set

    /**
     * Counts arrive as Long but are narrowed to Int, both for plural selection and as the format
     * argument.
     */
    override fun showSharedAndRevokedMessage(sharedSize: Long, revokedSize: Long) {
        var message = resources.getQuantityString(
            R.plurals.recording_shared_message, sharedSize.toInt(), sharedSize.toInt()
        )

        val revokedMessage = resources.getQuantityString(
            R.plurals.recording_revoked_message, revokedSize.toInt(), revokedSize.toInt()
        )

        // Example: shared 2 and revoked 1 gives the combined string; shared 0 and revoked 3 gives
        // the revoked text only; shared 2 and revoked 0 keeps the shared text.
        if (sharedSize > 0 && revokedSize > 0) {
            message = getString(R.string.recording_shared_and_revoked_message, message, revokedMessage)
        } else if (sharedSize <= 0) {
            message = revokedMessage
        }

        ToastUtils.makeToast(
            this,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            message
        ).show()

        // The screen closes right after the result toast is shown.
        finish()
    }

    override fun setShareEnabled(enabled: Boolean) {
        isShareEnabled = enabled
        // The field must be set first, because the menu rebuild reads isShareEnabled to enable or
        // disable Done.
        invalidateOptionsMenu()
    }

    override fun setSectionsEnabled(enabled: Boolean) {
        sectionAdapter.setAllSelected(enabled)
        // Redraws the sticky header so it shows the new select-all state.
        headersDecor.invalidateHeaders()
    }

    /**
     * Creates new adapters on every call and wraps them, so section headers from sectionAdapter
     * are laid over the data rows; participantLimit goes only to the section adapter.
     */
    override fun showContacts(shareList: List<ShareContactModel>, participantLimit: Int) {
        dataAdapter = ShareRecordingAdapter(shareList)
        sectionAdapter = ShareSectionAdapter(participantLimit)
        val duplicateAdapter = StickyHeadersWrapperAdapter(dataAdapter, sectionAdapter)
        headersDecor = StickyHeaderDecoration(duplicateAdapter)

        // A full data change can shift sections, so the cached header drawing is reset.
        dataAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        })

        dataAdapter.setItemClickListener(object : ContactSelectorAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // The position here is already an index into shareList, because the adapter
                // subtracts its action row.
                presenter.toggleContact(position)
            }
        })

        dataAdapter.addMemberListener = object : ShareRecordingAdapter.AddMemberListener {
            override fun onAddMemberClick() {
                presenter.reportSharedUsers()
            }
        }

        // If the binding is missing, none of the adapters or listeners are attached to any view.
        recyclerView?.let { recyclerView ->
            val section = sectionAdapter.getActionViewIds()
            val touchListener =
                ShareSectionTouchListener(recyclerView, headersDecor, section).apply {
                    listener = object : ShareSectionTouchListener.ShareSelectionListener {
                        override fun onItemClicked(headerId: Long, actionId: Int) {
                            // Only the action text in the header with id 1 triggers select-all,
                            // and the header's current all-selected state is passed on.
                            if (headerId.toInt() == 1 && actionId == R.id.actionTextView) {
                                presenter.selectAll(sectionAdapter.isAllSelected())
                            }
                        }

                        override fun onActionClicked(headerId: Long) = Unit
                    }
                }

            recyclerView.apply {
                addItemDecoration(headersDecor)
                adapter = duplicateAdapter
                addOnItemTouchListener(touchListener)
            }
        }
    }

    override fun showCannotShareMessage() {
        ToastUtils.makeToast(
            this,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            getString(R.string.can_not_share_recording_message)
        ).show()
    }

    override fun refreshItem(position: Int) {
        dataAdapter.refreshItem(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted; a cancelled result, a null intent or a missing extra adds
        // nothing.
        if (resultCode == RESULT_OK) {
            // The key must match the one ShareRecordingContactSelectorActivity uses in onSubmit.
            val items = data?.getParcelableArrayListExtra<Contact>("selected_contacts")
            items?.let {
                for (contact in it) {
                    presenter.addContact(contact)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_share_recording_activity)
        this.binding = SharesRecyclerBinding.bind(contentView)
        val bundle = intent?.extras
        val model = bundle?.getParcelable<RecentsMeetingModel>("meeting_history_data")
        // Without a meeting model the screen finishes and returns before model and presenter are
        // assigned.
        if (model == null) {
            finish()
            return
        }

        this.model = model
        presenter = RecentsSharePresenter(this, this.model)
        presenter.load()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        toolbar.inflateMenu(R.menu.done)

        menu.findItem(R.id.menu_done).apply {
            // Re-evaluated on every invalidateOptionsMenu call made from setShareEnabled.
            isEnabled = isShareEnabled
            icon = DrawableUtils.getFontIconDrawable(this@ShareRecordingActivity, R.string.icon_done)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            presenter.share()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Hands back the list that saveState wrote under the same key; the Bundle may return null
        // here.
        presenter.setPendingContacts(savedInstanceState.getParcelableArrayList(SHARE_MODEL_LIST_KEY))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState, SHARE_MODEL_LIST_KEY)
    }

    override fun openContactSelector(shared: List<Long>) {
        val intent = Intent(this, ShareRecordingContactSelectorActivity::class.java)
        // The IDs of contacts that already have access are sent so the selector can disable them;
        // the reply is read in onActivityResult.
        intent.putExtra("disabled_contact_ids", shared.toLongArray())
        startActivityForResult(intent, 0)
    }

    companion object {
        const val SHARE_MODEL_LIST_KEY = "share_model_list"
    }
}
