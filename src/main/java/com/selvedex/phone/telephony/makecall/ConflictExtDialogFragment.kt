/*
 * Lets the user pick one number when several conflicting extensions match a call. show builds one
 * ListItem per ConflictCallModel, labelled with the user and company name and holding the phone
 * number as its value. It stores the items and the listener directly on a new instance.
 * onCreateDialog places a RecyclerView backed by the ListItemAdapter in an AlertDialog. A row
 * click dismisses the dialog and passes that row's number to the listener.
 */
package com.selvedex.phone.telephony.makecall

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.ConflictCallModel
import com.selvedex.uikit.base.dialogfragment.ListItemAdapter
import com.selvedex.uikit.base.dialogfragment.ListItem

/**
 * Dialog use for select ext num when there are multiple conflict ext num
 */
class ConflictExtDialogFragment : DialogFragment(), ListItemAdapter.OnItemClickListener {

    /**
     * The adapter owns the row list filled in by show; its click listener is set in init so clicks
     * reach onItemClick from the start.
     */
    private val dialogHelper: ListItemAdapter = ListItemAdapter(false)
    private var listener: ItemSelectListener? = null

    init {
        dialogHelper.itemClickListener = this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.adapter = dialogHelper

        // The cancel button only dismisses, so the listener is never called and no number is
        // reported.
        return AlertDialog.Builder(context)
            .setTitle(R.string.conflict_call_dialog_title)
            .setView(recyclerView)
            .setNegativeButton(R.string.cancel) { _, _ ->
                dismiss()
            }.create()
    }

    override fun onItemClick(view: View, position: Int) {
        dismiss()
        // position indexes the same list show built, so the value read here is the phoneNumber of
        // the model at that position; with a null listener the pick goes nowhere.
        val phoneNumber = dialogHelper.getItem(position).value
        listener?.onItemSelected(phoneNumber)
    }

    interface ItemSelectListener {
        fun onItemSelected(phoneNumber: String)
    }

    companion object {
        private const val TAG = "ConflictExtDialogFragment"

        fun show(
            fragmentManager: FragmentManager?,
            callModels: List<ConflictCallModel>,
            listener: ItemSelectListener?
        ) {
            // With a null FragmentManager nothing is built or shown.
            fragmentManager?.let {
                val itemList = mutableListOf<ListItem>()
                callModels.forEach {
                    // A model with user name Front Desk and company Main Office gets the label
                    // "Front Desk (Main Office)".
                    val name = "${it.userName} (${it.companyName})"
                    val phoneNumber = it.phoneNumber
                    itemList.add(ListItem(name, phoneNumber))
                }

                val dialogFragment = ConflictExtDialogFragment()
                dialogFragment.dialogHelper.items = itemList
                dialogFragment.listener = listener
                dialogFragment.show(it, TAG)
            }
        }
    }
}
