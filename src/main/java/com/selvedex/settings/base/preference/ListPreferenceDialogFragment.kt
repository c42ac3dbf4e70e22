/*
 * Shows a ListPreference's items in a RecyclerView inside the preference dialog and applies a
 * choice as soon as a row is tapped. The dialog buttons are removed and onDialogClosed does
 * nothing, so onItemClick is the only path that changes the value: it asks the change listener,
 * updates the preference, refreshes the adapter's highlight, then dismisses the dialog.
 */
package com.selvedex.settings.base.preference

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.uikit.base.dialogfragment.ListItemAdapter

class ListPreferenceDialogFragment : PreferenceDialogFragmentCompat(), ListItemAdapter.OnItemClickListener {
    private val adapter = ListItemAdapter(true).apply {
        itemClickListener = this@ListPreferenceDialogFragment
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(builder)

        // Clearing both buttons leaves row taps as the only way to pick a value from the dialog.
        builder?.apply {
            setPositiveButton(null, null)
            setNegativeButton(null, null)
        }

        (preference as? ListPreference)?.let { listPreference ->
            bindPreference(listPreference)

            val recyclerView = RecyclerView(requireContext())
            val layoutManager = LinearLayoutManager(requireContext())
            val adapter = adapter

            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

            builder?.setView(recyclerView)
        }

    }

    override fun onDialogClosed(positiveResult: Boolean) = Unit

    override fun onItemClick(view: View, position: Int) {
        val item = adapter.getItem(position)
        val preference = preference

        if (preference is ListPreference) {
            // The whole ListItem is handed to the change listener; when it returns false the value
            // is left alone but the dialog still closes.
            if (preference.callChangeListener(item)) {
                applyValue(item.value)
                preference.notifyListChanged()
            }

            dialog?.dismiss()
        }
    }

    /**
     * Copies the preference's current items and selected index into the adapter before the list is
     * shown.
     */
    private fun bindPreference(preference: ListPreference) {
        adapter.items = preference.items
        adapter.selectedIndex = preference.selectedIndex
    }

    private fun applyValue(value: String) {
        val preference = preference
        if (preference is ListPreference) {
            preference.selectValue(value)
            if (preference.selectedIndex > 0) {
                adapter.selectedIndex = preference.selectedIndex
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(key: String): ListPreferenceDialogFragment {
            return ListPreferenceDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("key", key)
                }
            }
        }
    }
}
