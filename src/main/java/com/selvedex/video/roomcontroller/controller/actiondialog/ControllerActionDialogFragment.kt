/*
 * Shows a dialog listing action items and reports which one the user taps. Builder collects items
 * and a dark-mode flag into Params, and createFragment copies them into the fragment's arguments
 * Bundle. onStart reads that Bundle back and attaches an adapter to the RecyclerView in the
 * dialog's layout. Tapping a row passes its item to the listener found in onAttach and then
 * dismisses the dialog. The fragment must be built through Builder, because onStart throws when no
 * arguments are set.
 */
package com.selvedex.video.roomcontroller.controller.actiondialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.Logger2

class ControllerActionDialogFragment : DialogFragment() {
    private var models: ArrayList<ControllerActionItem>? = null
    private var listener: ActionItemClickListener? = null
    private var supportDarkMode: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return AlertDialog.Builder(requireActivity())
            .setView(R.layout.room_controller_action_dialog_fragment)
            .create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the activity. If neither implements the interface,
        // listener stays null and a tap only dismisses the dialog.
        if (parentFragment is ActionItemClickListener) {
            listener = parentFragment as ActionItemClickListener
        } else if (activity is ActionItemClickListener) {
            listener = activity as ActionItemClickListener
        }
    }

    override fun onDetach() {
        // Cleared so the detached dialog no longer holds a reference to its host.
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // The arguments are missing only when the fragment was constructed directly rather than
        // through Builder.show.
        val args = (arguments ?: throw IllegalStateException("You need to create this via the builder"))
        // A missing list falls back to empty, so the adapter reports zero rows.
        models = args.getParcelableArrayList(KEY_MODELS) ?: arrayListOf()
        // getBoolean yields false if the key is absent, but Builder always writes it, with true as
        // the Params default.
        supportDarkMode = args.getBoolean(KEY_IS_SUPPORT_DARK_MODE)
        // super.onStart() has shown the dialog, so the layout passed to setView is inflated by
        // now. If the id is not found, no adapter is set.
        dialog?.findViewById<RecyclerView>(R.id.recyclerView)?.let { recyclerView ->
            if (!supportDarkMode) {
                recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorVideo07))
            }
            recyclerView.adapter = ActionItemAdapter()
        }
    }

    private inner class ActionItemAdapter : RecyclerView.Adapter<ActionItemAdapter.ActionItemViewHolder>() {
        /**
         * Zero while models is still null, which is the case before onStart runs.
         */
        override fun getItemCount(): Int = models?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionItemViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.room_controller_action_dialog_item, parent, false)
            return ActionItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ActionItemViewHolder, position: Int) {
            models?.get(position)?.let { dataItem ->
                with(holder) {
                    bind(dataItem)
                    // The listener is read from the fragment when the tap happens, so the host
                    // attached at that moment receives it.
                    itemView.setOnClickListener { dispatchItemClick(this@ControllerActionDialogFragment, dataItem, it) }
                }
            }
        }

        private fun dispatchItemClick(
            dialogFragment: ControllerActionDialogFragment,
            actionItem: ControllerActionItem,
            view: View
        ) {
            // The listener is notified before dismiss, and a null listener is skipped.
            dialogFragment.listener?.onActionItemClick(actionItem)
            dialogFragment.dismiss()
        }

        inner class ActionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val titleView: TextView = itemView.findViewById(R.id.textView)

            fun bind(actionItem: ControllerActionItem) {
                titleView.setText(actionItem.labelRes)
                titleView.setTextColor(ContextCompat.getColor(requireContext(), getTextColor(actionItem)))
            }

            /**
             * The danger colour wins over the dark-mode choice. For example, isDanger false with
             * supportDarkMode false gives colorVideo02.
             */
            private fun getTextColor(item: ControllerActionItem): Int = when {
                item.isDanger -> R.color.colorDangerF02
                supportDarkMode -> R.color.colorInteractiveF01
                else -> R.color.colorVideo02
            }
        }
    }

    class Builder(private val params: Params = Params()) {
        fun addItem(model: ControllerActionItem): Builder {
            // Items are appended in call order, and that order becomes the row order. Duplicates
            // are kept.
            return this.apply { params.items += model }
        }

        fun setSupportDarkMode(isSupport: Boolean): Builder {
            return this.apply { params.supportDarkMode = isSupport }
        }

        fun show(fragmentManager: FragmentManager): ControllerActionDialogFragment {
            val actionDialogFragment = createFragment(params)
            // If show throws IllegalStateException, the error is logged and the fragment is still
            // returned, even though it was not shown.
            try {
                actionDialogFragment.show(fragmentManager, TAG)
            } catch (e: IllegalStateException) {
                Logger2.error(TAG, "(ControllerActionDialogFragment.kt:112) show ${e.message}")
            }
            return actionDialogFragment
        }

        class Params {
            val items: ArrayList<ControllerActionItem> = arrayListOf()
            var supportDarkMode: Boolean = true
        }
    }

    companion object {
        private const val TAG = "ActionDialogFragment"
        private const val KEY_MODELS = "models"
        private const val KEY_IS_SUPPORT_DARK_MODE = "is_support_dark_mode"

        /**
         * Only the Bundle carries the data into the fragment, so each value onStart reads must be
         * written here under the same key.
         */
        private fun createFragment(params: Builder.Params): ControllerActionDialogFragment {
            return ControllerActionDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_MODELS, params.items)
                    putBoolean(KEY_IS_SUPPORT_DARK_MODE, params.supportDarkMode)
                }
            }
        }
    }

    /**
     * Declared as a fun interface, so a lambda can also implement it.
     */
    fun interface ActionItemClickListener {
        fun onActionItemClick(actionItem: ControllerActionItem)
    }
}
