/*
 * Shows and edits the incoming-call ring list: a header with the ringing-mode spinner, the
 * forwarding rules, and footers for adding or deleting rules. onViewCreated creates the adapters,
 * then wires the listeners, then gets the view model, whose LiveData feeds the header views and
 * the rule list. setEditMode moves the screen between NORMAL, SORT and DELETE by swapping the
 * header and footers, attaching or detaching drag-to-reorder, and refreshing the options menu. The
 * adapter's mode decides which menu items appear and how back is handled. Saves go through the
 * view model with one shared callback that hides progress and returns to NORMAL on success.
 */
package com.selvedex.foundation.settings.incomingcall

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.IncomingCallHandlingFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.core.EForwardingRuleMode
import com.selvedex.core.ERingingMode
import com.selvedex.core.ICallForwardingListUpdateCallback
import com.selvedex.core.IForwardingNumberRule
import com.selvedex.core.IRingingModeSetCallback
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import com.selvedex.widgets.span.LongClickableURLSpan
import drawable.DrawableUtils

class IncomingCallHandlingFragment : AbstractBaseFragment() {
    /**
     * Created in setupRecyclerView and set as the RecyclerView's adapter only through
     * headerFooterAdapter, which wraps it. Its mode field is what the menu and back handling read.
     */
    private lateinit var callRingOrderAdapter: RingOrderAdapter
    private lateinit var headerFooterAdapter: HeaderFooterAdapter
    /**
     * Attached to the RecyclerView only while in SORT mode, so drag handles have no effect in the
     * other modes.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var incomingCallViewModel: IncomingCallViewModel

    /**
     * Created when setupHeaderFooterViews inflates the header. It stays null until then, so every
     * use goes through a safe call.
     */
    private var ringOrderHeaderView: View? = null
    private var ringModeSpinner: AppCompatSpinner?
    private var ringModeTextView: TextView?
    private var ringListTitleView: TextView?
    private var addNumberFooterView: View? = null
    /**
     * Inflated once and added to the list only in DELETE mode.
     */
    private var deleteFooterView: View? = null
    private var moreSettingsView: TextView?

    private val incomingCallHandlingFragmentBinding: IncomingCallHandlingFragmentBinding
        get() = requireViewBinding()

    /**
     * Read through the binding on every access rather than cached in a field.
     */
    private val recyclerView: RecyclerView
        get() = incomingCallHandlingFragmentBinding.recyclerView

    /**
     * A single instance serves both save paths, done and clear. As an inner class it can hide
     * progress and change the edit mode on the fragment.
     */
    private val callForwardingUpdateCallback: CallForwardingUpdateCallback

    /**
     * The nullable view fields are declared without initializers, so they must be assigned here.
     */
    init {
        ringModeSpinner = null
        ringModeTextView = null
        ringListTitleView = null
        moreSettingsView = null
        callForwardingUpdateCallback = CallForwardingUpdateCallback()
    }

    /**
     * Must run after setupRecyclerView, because it uses callRingOrderAdapter, itemTouchHelper and
     * addNumberFooterView. The view model is read only inside the callbacks, which fire after
     * onViewCreated has assigned it.
     */
    private fun setupAdapterListeners() {
        // A null view holder is ignored, so a drag starts only for a row the adapter actually
        // supplies.
        callRingOrderAdapter.setDragListener { viewHolder: RecyclerView.ViewHolder? ->
            viewHolder?.let(itemTouchHelper::startDrag)
        }

        callRingOrderAdapter.setItemClickListener { _: View, position: Int ->
                // only rows of view type 0 open the rule editor
                when (callRingOrderAdapter.getItemViewType(position)) {
                    0 -> {
                        val rule = callRingOrderAdapter.getRule(position)
                        // A position with no rule behind it opens nothing. Ring-group rules open
                        // the editor in group form.
                        if (rule != null) {
                            openRingRuleSettings(
                                rule.id,
                                rule.forwardingRuleMode === EForwardingRuleMode.RINGGROUP
                            )
                        }
                    }
                }
            }

        // The rule id may be null when no rule exists at the position. Refreshing the menu makes
        // onPrepareOptionsMenu re-check hasRulesSelectedForDelete, which enables the clear button
        // and changes its icon.
        callRingOrderAdapter.setCheckListener { _: View?, position: Int, marked: Boolean ->
                val rule = callRingOrderAdapter.getRule(position)
                incomingCallViewModel.setMarkedForDelete(rule?.id, marked)
                activity?.invalidateOptionsMenu()
            }

        addNumberFooterView?.setOnClickListener {
            // Opens the editor with id 0 and no group for the add-number footer.
            openRingRuleSettings(0, false)
            SettingsAnalytics.logCallHandlingAction("add new number")
        }
    }

    private fun setupViewModelObservers() {
        // Scoped to this fragment. The observers are bound to viewLifecycleOwner, so they stop
        // when the view is destroyed even if the view model lives on.
        incomingCallViewModel = ViewModelProvider(this).get(
            IncomingCallViewModel::class.java
        ).apply {
            getRingingMode().observe(viewLifecycleOwner) { mode: ERingingMode? ->
                updateRingingModeViews(mode)
            }
            getForwardingRules().observe(viewLifecycleOwner) { rules: List<IForwardingNumberRule> ->
                callRingOrderAdapter.setRules(rules)
            }
        }
    }

    private fun setupRecyclerView() {
        setHasOptionsMenu(true)

        callRingOrderAdapter = RingOrderAdapter(requireContext())

        setupHeaderFooterViews()

        // Dragging is allowed up and down only. Swipe directions are 0, so onSwiped is never
        // triggered.
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Both positions are the wrapper adapter's positions. The helper is attached only
                // in SORT mode, and setEditMode removes the header view before attaching it. The
                // view model's order changes first, then the move is announced to the RecyclerView
                // for the animation.
                incomingCallViewModel.swapPosition(viewHolder.adapterPosition, target.adapterPosition)
                headerFooterAdapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // do nothing
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Any non-idle state, such as a drag, highlights the row. Only a drag start is
                // announced for accessibility.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder?.itemView?.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.colorNeutralB02)
                    )
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                        // The position is spoken 1-based: a row at layoutPosition 0 is announced
                        // as item 1.
                        recyclerView.announceForAccessibility(getString(R.string.accessibility_item_started_dragging, viewHolder.layoutPosition + 1))
                    }
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            // Runs when the interaction ends. It undoes the highlight and announces the drop
            // position, also 1-based.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
                recyclerView.announceForAccessibility(getString(R.string.accessibility_item_dropped, viewHolder.layoutPosition + 1))
                super.clearView(recyclerView, viewHolder)
            }
        })

        recyclerView.apply {
            adapter = headerFooterAdapter
        }
    }

    /**
     * Spinner index 0 stands for SEQUENTIALLY and index 1 for SIMULTANEOUSLY, matching the mapping
     * in the spinner listener. A null mode leaves the header views unchanged and still uses the
     * sequential more-settings text. The analytics log runs for every call, including null.
     */
    private fun updateRingingModeViews(mode: ERingingMode?) {
        val moreSettingsResId: Int
        when (mode) {
            ERingingMode.SEQUENTIALLY -> {
                moreSettingsResId = R.string.incoming_call_more_settings_sequential
                ringModeTextView?.text = getString(R.string.sequential)
                ringListTitleView?.text = getString(R.string.ring_order)
                ringModeSpinner?.setSelection(0)
            }
            ERingingMode.SIMULTANEOUSLY -> {
                moreSettingsResId = R.string.incoming_call_more_settings_simultaneous
                ringModeTextView?.text = getString(R.string.simultaneous)
                ringListTitleView?.text = getString(R.string.ring_all)
                ringModeSpinner?.setSelection(1)
            }
            else -> {
                moreSettingsResId = R.string.incoming_call_more_settings_sequential
            }
        }

        // Turns the more-settings text into a link that opens the call-forwarding web page and
        // logs the tap.
        RingOrderUtils.linkifyText(
            requireContext(), moreSettingsResId, moreSettingsView,
            object : LongClickableURLSpan.OnUrlClickListener {
                override fun onUrlClick(widget: View, url: String) {
                    SettingsNavigator.openCallForwardingWeb(context)
                    SettingsAnalytics.logCallHandlingAction("here")
                }
            }
        )

        // The menu is refreshed so canSort and canDelete are re-read after the mode changes.
        activity?.invalidateOptionsMenu()

        SettingsAnalytics.logRingOrderSetting(mode)
    }

    /**
     * Called from setupRecyclerView after callRingOrderAdapter exists, because the wrapper is
     * built around it.
     */
    private fun setupHeaderFooterViews() {
        headerFooterAdapter = HeaderFooterAdapter(callRingOrderAdapter)

        // Inflating with the RecyclerView as parent but without attaching gives the header the
        // RecyclerView's layout params. The header is added to the wrapper below.
        ringOrderHeaderView = layoutInflater.inflate(
            R.layout.incoming_call_ring_order_header, recyclerView, false
        ).also { headerView ->
            val ringModeGroupView = headerView.findViewById<View>(R.id.ringModeGroupView)
            // The order of the strings in incoming_call_handling_mode_options must match indices 0
            // and 1 above.
            val spinnerAdapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                requireContext().resources.getStringArray(R.array.incoming_call_handling_mode_options)
            )
            spinnerAdapter.setDropDownViewResource(R.layout.common_spinner_dropdown_item)

            ringListTitleView = headerView.findViewById(R.id.ringListTitleView)
            ringModeSpinner = headerView.findViewById(R.id.ringModeSpinner)
            ringModeTextView = headerView.findViewById(R.id.ringModeTextView)
            moreSettingsView = headerView.findViewById(R.id.moreSettingsView)
            ringModeSpinner?.adapter = spinnerAdapter
            // Makes the whole mode row tappable by opening the spinner's dropdown.
            ringModeGroupView?.setOnClickListener {
                ringModeSpinner?.performClick()
            }
        }

        ringModeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // skips the next selection event, e.g. the initial one or one caused by resetting the spinner
            private var ignoreSelection = true

            override fun onItemSelected(parent: AdapterView<*>?, view: View,
                position: Int, id: Long
            ) {
                // A skipped event only clears the flag, so only the first event after each reset
                // is swallowed.
                if (ignoreSelection) {
                    ignoreSelection = false
                } else {
                    // Progress stays visible until the callback's hideProgress. The spinner
                    // already shows the new choice before the result arrives.
                    addProgressWithEnableInteraction()
                    incomingCallViewModel.setRingingMode(
                        if (position == 0) ERingingMode.SEQUENTIALLY else ERingingMode.SIMULTANEOUSLY,
                        object : IRingingModeSetCallback() {
                            override fun onRingingModeSetted(result: Boolean) {
                                hideProgress()
                                // On failure the spinner is put back to the stored mode. The flag
                                // is set first so the resulting selection event does not trigger
                                // another save. For example, choosing index 1 while SEQUENTIALLY
                                // is stored fails, then setSelection(0) runs and its event is
                                // skipped. The alert appears only when the permission check
                                // passes, but the reset happens either way.
                                if (!result) {
                                    if (AppUtil.checkAppPermissions(activity)) {
                                        showUpdateAlertDialog()
                                    }
                                    ignoreSelection = true
                                    updateRingingModeViews(incomingCallViewModel.getRingingMode().value)
                                }
                            }
                        }
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Only the header and the add-number footer are present at first, which is the NORMAL
        // layout. The delete footer is inflated but not added.
        headerFooterAdapter.apply {
            addHeaderView(ringOrderHeaderView)
        }

        addNumberFooterView = layoutInflater.inflate(
            R.layout.incoming_call_add_number_footer, recyclerView, false
        )
        deleteFooterView = layoutInflater.inflate(
            R.layout.incoming_call_ring_order_delete_footer, recyclerView, false
        )
        headerFooterAdapter.apply {
            addFooterView(addNumberFooterView)
        }
    }

    private fun showUpdateAlertDialog() {
        DialogUtils.showDialogWithResIds(
            requireContext(),
            R.string.call_handling_update_alert_title,
            R.string.call_handling_update_alert_message
        )
    }

    /**
     * The layout is inflated without attaching to container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return IncomingCallHandlingFragmentBinding.inflate(inflater, container, false)
    }

    private fun openRingRuleSettings(id: Long, isGroup: Boolean) {
        SettingsNavigator.openIncomingCallEditor(activity, id, isGroup)
    }

    /**
     * The mode is stored in both the adapter and the view model. The adapter's copy drives
     * onBackPressed and onPrepareOptionsMenu. The menu is refreshed at the end so the visible
     * items match the new mode.
     */
    private fun setEditMode(mode: RingOrderMode) {
        callRingOrderAdapter.mode = mode
        incomingCallViewModel.setEditMode(mode)

        when (mode) {
            // Restores the NORMAL layout: the header and add-number footer come back, the delete
            // footer is removed, and drag is turned off.
            RingOrderMode.NORMAL -> {
                activity?.setTitle(R.string.call_forwarding)
                itemTouchHelper.attachToRecyclerView(null)
                headerFooterAdapter.apply {
                    addHeaderView(ringOrderHeaderView)
                    addFooterView(addNumberFooterView)
                    removeFooterView(deleteFooterView)
                }
            }
            // SORT removes the header and add-number footer and enables drag, so only rule rows
            // can be moved.
            RingOrderMode.SORT -> {
                activity?.setTitle(R.string.reorder)
                itemTouchHelper.attachToRecyclerView(recyclerView)
                headerFooterAdapter.apply {
                    removeHeaderView(ringOrderHeaderView)
                    removeFooterView(addNumberFooterView)
                }
            }
            RingOrderMode.DELETE -> {
                activity?.setTitle(R.string.delete)
                itemTouchHelper.attachToRecyclerView(null)
                headerFooterAdapter.apply {
                    addFooterView(deleteFooterView)
                    removeHeaderView(ringOrderHeaderView)
                    removeFooterView(addNumberFooterView)
                }
            }
        }

        activity?.invalidateOptionsMenu()
    }

    /**
     * Returns true when back was consumed by leaving SORT or DELETE for NORMAL. In NORMAL it
     * returns false so the caller handles back.
     */
    fun onBackPressed(): Boolean {
        return when (callRingOrderAdapter.mode) {
            RingOrderMode.DELETE, RingOrderMode.SORT -> {
                setEditMode(RingOrderMode.NORMAL)
                true
            }
            else -> false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.incoming_call_handling_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // DELETE and SORT only switch the mode. Saving happens through menu_done or
            // menu_clear.
            R.id.menu_delete -> {
                setEditMode(RingOrderMode.DELETE)
                SettingsAnalytics.logCallHandlingAction("edit")
                return true
            }
            R.id.menu_done -> {
                // If the permission check fails, nothing is saved and no progress is shown, but
                // the done event is still logged.
                if (AppUtil.checkAppPermissions(activity)) {
                    addProgressWithEnableInteraction()
                    incomingCallViewModel.saveChanges(callForwardingUpdateCallback)
                }
                SettingsAnalytics.logCallHandlingAction("done")
                return true
            }
            R.id.menu_clear -> {
                // Asks for confirmation first. The confirm action runs the same permission-gated
                // save as done.
                RingOrderUtils.showDeleteDialog(context, false) { _, _ ->
                    if (AppUtil.checkAppPermissions(activity)) {
                        addProgressWithEnableInteraction()
                        incomingCallViewModel.saveChanges(callForwardingUpdateCallback)
                    }
                    SettingsAnalytics.logCallHandlingAction("done")
                }
                return true
            }
            R.id.reorder -> {
                setEditMode(RingOrderMode.SORT)
                SettingsAnalytics.logCallHandlingAction("edit")
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.apply {

            // A null canSort or canDelete value counts as false. Reorder and delete appear only in
            // NORMAL mode, done only in SORT, and clear only in DELETE.
            findItem(R.id.reorder).isVisible = (incomingCallViewModel.getCanSort().value ?: false) &&
                callRingOrderAdapter.mode == RingOrderMode.NORMAL
            findItem(R.id.menu_delete).isVisible = (incomingCallViewModel.getCanDelete().value ?: false) &&
                callRingOrderAdapter.mode == RingOrderMode.NORMAL
            findItem(R.id.menu_done).apply {
                icon = DrawableUtils.getIconDrawable(requireContext(), R.string.icon_done)
                isVisible = callRingOrderAdapter.mode == RingOrderMode.SORT
            }

            findItem(R.id.menu_clear).apply {
                icon = DrawableUtils.getIconDrawableWithState(
                    requireContext(),
                    R.string.icon_remove,
                    incomingCallViewModel.hasRulesSelectedForDelete()
                )
                // Clear is enabled, and its icon state set, only while at least one rule is marked
                // for delete.
                isEnabled = incomingCallViewModel.hasRulesSelectedForDelete()
                isVisible = callRingOrderAdapter.mode == RingOrderMode.DELETE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters. setupRecyclerView creates the adapters and the drag helper that the
        // listeners use, and incomingCallViewModel is assigned in setupViewModelObservers before
        // the adapter receives it.
        setupRecyclerView()
        setupAdapterListeners()
        setupViewModelObservers()

        callRingOrderAdapter.setViewModel(incomingCallViewModel)
        // Loading starts after the observers are registered, so the results reach the header and
        // the list.
        incomingCallViewModel.loadRingingOrderList()

        SettingsAnalytics.logCallHandlingSetting()
    }

    /**
     * The same callback handles both done and clear. On success it returns to NORMAL. On failure
     * it stays in the current edit mode and shows the update alert.
     */
    private inner class CallForwardingUpdateCallback : ICallForwardingListUpdateCallback() {
        override fun onRingingOrderListEdited(result: Boolean) {
            hideProgress()
            if (result) {
                setEditMode(RingOrderMode.NORMAL)
            } else {
                showUpdateAlertDialog()
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with no arguments.
         */
        fun createInstance() = IncomingCallHandlingFragment()
    }
}
