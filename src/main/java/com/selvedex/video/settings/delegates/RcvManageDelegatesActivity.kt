/*
 * Shows the user's delegates and lets them add or remove delegates, with a DelegatesPresenter
 * doing the work and answering through RcvDelegatesView. onCreate builds the list, shows progress
 * and asks the presenter to load, and showDelegates later clears the progress and fills the
 * adapter. Adding starts at the header button, which calls presenter.submitPersonIds.
 * showDisabledContacts then launches the contact selector, and onActivityResult passes the chosen
 * contact ids to addDelegates. Removing starts with a row tap, goes through the confirmation in
 * onDelegateSelected and ends in removeDelegate. Load, add and delete failures show dialogs.
 */
package com.selvedex.video.settings.delegates

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IRecentsParticipantModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.tokenautocomplete.Contact
import com.attofficeathand.android.R.id as ResourceIds

class RcvManageDelegatesActivity : AbstractBaseActivity(), RcvDelegatesView {

    /**
     * The presenter is lazy, so it is built on first use in onCreate, after the layout is set.
     */
    private val presenter: DelegatesPresenter by lazy {
        DelegatesPresenter(this)
    }

    private val delegatesAdapter = RcvDelegatesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rcv_manage_delegates_activity)
        setupDelegatesList()
        showProgress()
        presenter.load()
    }

    private fun setupDelegatesList() {
        // Wrapping delegatesAdapter lets a header view sit above the delegate rows; the
        // RecyclerView receives the wrapper, not delegatesAdapter itself.
        val headerFooterAdapter: HeaderFooterAdapter =
            StickyHeadersWrapperAdapter(delegatesAdapter, null)
        // add delegates button
        val actionBtn = LayoutInflater.from(this)
            .inflate(
                R.layout.group_profile_list_action_item,
                findViewById<RecyclerView>(ResourceIds.glip_members_recycler_view),
                false
            )
        actionBtn.findViewById<TextView>(R.id.addMemberTextView).setText(R.string.add_delegates)
        actionBtn.setOnClickListener {
            // The click only hands control to the presenter; the contact picker is launched from
            // showDisabledContacts.
            presenter.submitPersonIds()
        }
        headerFooterAdapter.addHeaderView(actionBtn)
        findViewById<RecyclerView>(ResourceIds.glip_members_recycler_view).adapter = headerFooterAdapter
        // Row taps are reported by position; the removal confirmation itself is shown in
        // onDelegateSelected.
        delegatesAdapter.selectionListener = { position: Int ->
            presenter.selectDelegate(position)
        }
    }

    // Error dialog; optionally closes the screen once confirmed
    private fun showErrorDialog(@StringRes titleRes: Int, finishOnConfirm: Boolean = false) {
        // The message text is the same for every failure; only the title differs between the load,
        // add and delete errors.
        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setMessage(getString(R.string.could_not_change_delegates_message))
            .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                if (finishOnConfirm) {
                    // Only showDelegatesLoadError passes true, so only that dialog closes the screen when OK
                    // is pressed.
                    finish()
                }
            }
            .show()
    }

    override fun showErrorMessage(count: Int, lastAddedName: String) {
        // getQuantityString picks the plural form by count and fills it with count and
        // lastAddedName; for example, count 1 selects the singular form and count 3 the plural
        // form.
        val toast = ToastUtils.makeToast(
            this,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            resources.getQuantityString(
                R.plurals.delegates_added,
                count,
                count,
                lastAddedName
            )
        )
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    override fun showDelegatesLoadError() {
        showErrorDialog(R.string.could_not_load_delegates, true)
    }

    override fun showAddDelegatesError() {
        showErrorDialog(R.string.could_not_add_delegates)
    }

    override fun showDeleteDelegateError() {
        showErrorDialog(R.string.could_not_delete_delegate)
    }

    override fun onFilterChanged(removedName: String) {
        // The removed name is formatted into the delegate_removed string and shown as a short
        // centered toast.
        val toast = ToastUtils.makeToast(
            this,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            getString(R.string.delegate_removed, removedName)
        )
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picker results and results without "selected_contacts" fall through without
        // showing a progress dialog or calling the presenter.
        if (resultCode == Activity.RESULT_OK) {
            val contacts = data?.getParcelableArrayListExtra<Contact>(
                "selected_contacts"
            )
            if (contacts != null) {
                // An empty list still shows the progress dialog and reaches addDelegates; only
                // hiding the empty view is skipped.
                if (contacts.isNotEmpty()) {
                    findViewById<TextView>(ResourceIds.rcv_manage_delegates_empty_view).visibility =
                        View.GONE
                }
                showProgressDialog()
                // Only the contact ids go to the presenter, copied into a new ArrayList.
                presenter.addDelegates(ArrayList(contacts.map { contact -> contact.id }))
            }
        }
    }

    override fun showDelegates(delegates: List<IRecentsParticipantModel>) {
        // Both hide calls run every time, covering the progress shown in onCreate and the dialog
        // shown before an add or a remove.
        hideProgressDialog()
        hideProgress()
        findViewById<TextView>(ResourceIds.rcv_manage_delegates_empty_view).visibility =
            if (delegates.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        delegatesAdapter.setDelegates(delegates)
    }

    override fun onDelegateSelected(delegate: IRecentsParticipantModel) {
        AlertDialog.Builder(this)
            .setTitle(R.string.remove_delegate_title)
            .setMessage(getString(R.string.remove_delegate_message, delegate.fullName))
            .setNegativeButton(R.string.cancel_capital, null)
            .setPositiveButton(R.string.remove) { _: DialogInterface?, _: Int ->
                showProgressDialog()
                presenter.removeDelegate(delegate)
            }
            .show()
    }

    override fun updateDelegate(delegate: IRecentsParticipantModel, position: Int) {
        delegatesAdapter.notifyItemChanged(position)
    }

    override fun showDisabledContacts(disabledContactIds: List<Long>) {
        val intent =
            Intent(this, RcvManageDelegatesContactSelectorActivity::class.java).putExtra(
                "disabled_contact_ids",
                disabledContactIds.toLongArray()
            )
        // Request code 0 is not checked in onActivityResult, so any RESULT_OK result that carries
        // "selected_contacts" is treated as picked delegates.
        startActivityForResult(intent, 0)
    }
}
