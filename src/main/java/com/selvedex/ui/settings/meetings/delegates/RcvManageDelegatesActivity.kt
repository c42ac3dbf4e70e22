/*
 * Lists meeting delegates and lets them be added or removed, with RcvManageDelegatesPresenter
 * doing the work and calling back through the RcvManageDelegatesView methods here. onCreate puts
 * up a loading view before asking the presenter to load. The list's header row and each delegate
 * row report clicks to the presenter. openContactSelector starts a selector whose result returns
 * in onActivityResult as ids for addDelegates. Removal goes through a confirmation dialog. Add and
 * remove open a progress dialog, and showDelegates hides it together with the loading view.
 */
package com.selvedex.ui.settings.meetings.delegates

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IRecentsParticipantModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.recyclerview.HeaderRecyclerAdapter
import com.selvedex.widgets.tokenautocomplete.Contact

class RcvManageDelegatesActivity : AbstractBaseActivity(), RcvManageDelegatesView {

    private val delegatesAdapter = DelegatesAdapter()
    /**
     * The presenter holds this activity as its view, so its results arrive in the override methods
     * below.
     */
    private val presenter = RcvManageDelegatesPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rcv_manage_delegates_activity)
        setUpRecyclerView()
        showLoadingView()
        // The loading view shown just before stays until showDelegates hides it.
        presenter.load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. The selector sets an OK result only when at least one
        // contact was chosen, so leaving it with nothing picked changes nothing here.
        if (resultCode != RESULT_OK) return
        data?.getParcelableArrayListExtra<Contact>(RcvManageDelegatesContactSelectorActivity.EXTRA_SELECTED_CONTACTS)?.let { selectedContacts ->
            if (selectedContacts.isNotEmpty()) {
                findViewById<TextView>(com.selvedex.ui.R.id.emptyTextView).visibility = View.GONE
            }
            showProgressDialog()
            // Only the contacts' ids go to the presenter, copied into an ArrayList. For example,
            // three chosen contacts become three ids.
            presenter.addDelegates(ArrayList(selectedContacts.map(Contact::getId)))
        }
    }

    override fun showDelegates(delegates: List<IRecentsParticipantModel>) {
        hideLoadingView()
        hideProgressDialog()
        // The empty text shows only for an empty list. Hiding the progress dialog here also closes
        // one opened for an add or a remove.
        findViewById<TextView>(com.selvedex.ui.R.id.emptyTextView).visibility = if (delegates.isEmpty()) View.VISIBLE else View.GONE
        delegatesAdapter.setDelegates(delegates)
    }

    override fun showRemoveError() {
        showErrorDialog(R.string.could_not_delete_delegate, false)
    }

    override fun refreshDelegateItem(delegate: IRecentsParticipantModel, position: Int) {
        // Only the position is used, so the adapter rebinds that row from the data it already
        // holds.
        delegatesAdapter.notifyItemChanged(position)
    }

    override fun openContactSelector(delegatedIds: List<Long>) {
        val intent = Intent(this, RcvManageDelegatesContactSelectorActivity::class.java).apply {
            // Current delegate ids go along as a long array, and the selector reads them as its
            // disabled contacts.
            putExtra(RcvManageDelegatesContactSelectorActivity.EXTRA_DISABLED_CONTACTS, delegatedIds.toLongArray())
        }
        startActivityForResult(intent, 0)
    }

    override fun confirmRemoveDelegate(delegate: IRecentsParticipantModel) {
        AlertDialog.Builder(this)
                .setTitle(R.string.remove_delegate_title)
                .setMessage(getString(R.string.remove_delegate_message, delegate.fullName))
                .setNegativeButton(R.string.cancel_capital, null)
                .setPositiveButton(R.string.remove) { _, _ ->
                    showProgressDialog()
                    // Cancel closes the dialog without any call. Only confirming opens the
                    // progress dialog and starts the removal.
                    presenter.removeDelegate(delegate)
                }.show()
    }

    override fun showDelegateRemoved(removedName: String) {
        ToastUtils.makeToast(this, ToastUtils.Position.CENTER, ToastUtils.Type.COMMON, getString(R.string.delegate_removed, removedName)).let { toast ->
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }
    }

    override fun showLoadError() {
        showErrorDialog(R.string.could_not_load_delegates, true)
    }

    override fun showDelegatesAdded(count: Int, lastAddedName: String) {
        // count picks the plural form and is also the first format argument, followed by
        // lastAddedName. For example, count 1 selects the "one" form under English rules.
        ToastUtils.makeToast(this, ToastUtils.Position.CENTER, ToastUtils.Type.COMMON, resources.getQuantityString(R.plurals.delegates_added, count, count, lastAddedName)).let { toast ->
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }
    }

    override fun showAddError() {
        showErrorDialog(R.string.could_not_add_delegates, false)
    }

    /**
     * finishAfter is true only for the load error, so OK closes the screen when there is no list
     * to show. Add and remove errors leave it open.
     */
    private fun showErrorDialog(title: Int, finishAfter: Boolean) {
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(getString(R.string.could_not_change_delegates_message))
                .setPositiveButton(R.string.ok) { _, _ ->
                    if (finishAfter) finish()
                }.show()
    }

    private fun setUpRecyclerView() {
        val adapter = HeaderRecyclerAdapter(delegatesAdapter, null)
        // The recycler is passed as parent only so the header gets layout parameters. attachToRoot
        // false leaves adding the view to the header adapter.
        val header = LayoutInflater.from(this).inflate(R.layout.group_profile_add_member_item, findViewById(com.selvedex.ui.R.id.delegatesRecyclerView), false)
        header.findViewById<TextView>(R.id.addMemberTextView).setText(R.string.add_delegates)
        header.setOnClickListener {
            presenter.onAddMemberClicked()
        }

        adapter.addHeaderView(header)
        findViewById<RecyclerView>(com.selvedex.ui.R.id.delegatesRecyclerView).adapter = adapter
        // Row taps send only the position to the presenter.
        delegatesAdapter.setOnPositionClickListener { presenter.onDelegateClicked(it) }
    }

}
