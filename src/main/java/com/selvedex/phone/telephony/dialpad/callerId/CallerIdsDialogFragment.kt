/*
 * The arguments fix the dialog's title and its mode, where setAsDefault picks PHONE or SMS caller
 * IDs. onCreateDialog builds a single-choice list over an empty adapter, and the caller ID
 * controller then fills it asynchronously and checks the current default. A pick goes through
 * onPicked, which stores it as the default only in PHONE mode, tells the listener and dismisses
 * the dialog.
 */
package com.selvedex.phone.telephony.dialpad.callerId

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.helpers.getCallerIdTitle
import base.BaseView
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.CallerIdSelectType
import com.selvedex.core.phone.telephony.ICallerIdDelegate
import com.selvedex.core.phone.telephony.ICallerIdItem
import com.selvedex.core.phone.telephony.ILoadCallerIdCallback
import com.selvedex.foundation.app.platform.createCallerIdUiController
import com.selvedex.foundation.app.platform.wrapLoadCallerId

/**
 * Lists the user's caller IDs; the one picked goes to the parent fragment or activity that is a
 * [Listener]. With setAsDefault it also becomes the default outbound (PHONE) caller ID; otherwise
 * the SMS caller IDs are listed and only handed back.
 */
class CallerIdsDialogFragment : DialogFragment(), BaseView {

    interface Listener {
        fun onCallerIdSelected(callerId: ICallerIdItem)
    }

    /**
     * Defaults to true when the key is absent; requireArguments throws if the fragment has no
     * arguments, which newInstance always sets.
     */
    private val setAsDefault get() = requireArguments().getBoolean(SET_AS_DEFAULT_KEY, true)
    private val selectType get() = if (setAsDefault) CallerIdSelectType.PHONE else CallerIdSelectType.SMS

    /**
     * Created on first use, with this fragment passed as the BaseView.
     */
    private val uiController by lazy {
        createCallerIdUiController(object : ICallerIdDelegate() {
            override fun onCallerIdChanged() {
            }
        }, this)
    }
    /**
     * Kept parallel to the adapter rows, so the clicked row index picks callerIds[which].
     */
    private val callerIds = ArrayList<ICallerIdItem>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice)
        // No row is checked until the load marks the default.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getInt(TITLE_KEY, R.string.select_outbound_caller_id))
            .setSingleChoiceItems(adapter, -1) { _, which -> onPicked(callerIds[which]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
        uiController.loadCallerIds(selectType, wrapLoadCallerId(object : ILoadCallerIdCallback() {
            override fun onCallerIdFetched(data: ArrayList<ICallerIdItem>?) {
                // Cleared first so a repeated fetch replaces the list rather than appending to it;
                // null data gives an empty list.
                callerIds.clear()
                callerIds.addAll(data.orEmpty())
                adapter.clear()
                adapter.addAll(callerIds.map { "${it.getCallerIdTitle(context)}\n${it.phoneNumber()}" })
                val default = uiController.defaultCallerId(selectType)
                // The default is found by phone number, not by object identity.
                dialog.listView?.setItemChecked(callerIds.indexOfFirst { it.phoneNumber() == default?.phoneNumber() }, true)
            }
        }, this))
        return dialog
    }

    private fun onPicked(item: ICallerIdItem) {
        if (setAsDefault) {
            uiController.setCallerId(item, selectType)
        }
        ((parentFragment as? Listener) ?: (activity as? Listener))?.onCallerIdSelected(item)
        // Allowing state loss keeps the dismiss from throwing if the pick lands after the state
        // was saved.
        dismissAllowingStateLoss()
    }

    override fun isViewAvailable(): Boolean = isAdded

    companion object {
        private const val SET_AS_DEFAULT_KEY = "set_as_default"
        private const val TITLE_KEY = "title"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            setAsDefault: Boolean = true,
            @StringRes title: Int = R.string.select_outbound_caller_id
        ): CallerIdsDialogFragment = CallerIdsDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean(SET_AS_DEFAULT_KEY, setAsDefault)
                putInt(TITLE_KEY, title)
            }
        }
    }
}
