/*
 * Shows a list of phone numbers, lets the user mark one as current with a radio button, add
 * numbers through ValdaRixNumberDialogFragment and delete a selection in an edit mode. The
 * fragment is the ValdaRixNumberView for PickUpNumberPresenter: it calls the presenter to load,
 * add, select and delete numbers, and the list arrives back through setValdaRixNumbers.
 * NumberAdapter is wrapped in a HeaderFooterAdapter that appends a footer row, and each
 * NumberViewHolder reads the fragment's list, edit flag and selection directly, so a rebind always
 * reflects the current shared state. The delete menu item drives edit mode: the first tap enters
 * it and the next passes the checked numbers to the presenter.
 */
package com.selvedex.foundation.settings.callingmode

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import analytics.TrackingEvent
import app.binding.ValdarixNumberBinding as SettingsRingoutNumberFragmentBinding
import app.crumb.ModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.EAddPickUpNumberErrorType
import com.selvedex.core.ECallingModeType
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import com.selvedex.widgets.utils.AccessibilityUtils
import drawable.DrawableUtils

/**
 * A class representing a valdarix number screen
 *
 */
class ValdaRixNumberFragment : AbstractBaseFragment(),
    ValdaRixNumberDialogFragment.NumberValidator,
    View.OnClickListener,
    ValdaRixNumberView,
    ModelProvider {

    /**
     * Lazy so that requireContext is only called once the fragment is attached, on first use.
     */
    private val presenter by lazy { PickUpNumberPresenter(requireContext(), this) }
    /**
     * Numbers checked for deletion in edit mode, stored as the raw list strings; it is emptied
     * whenever edit mode is left through toggleEditMode.
     */
    private val selectedNumbers = ArrayList<String>()
    /**
     * Switches every row between delete checkboxes (true) and radio buttons (false), and changes
     * the menu icon tint.
     */
    private var editMode: Boolean = false
    /**
     * The row view whose radio is currently checked, so that checking another row can uncheck it
     * without a full rebind.
     */
    private var selectedRadioButton: RadioButton? = null
    /**
     * Kept from onCreateOptionsMenu so that onPrepareOptionsMenu and onOptionsItemSelected can
     * reach the item.
     */
    private var deleteMenuItem: MenuItem? = null
    /**
     * Assigned only through setValdaRixNumbers; the adapter, menu and empty state all read it, so
     * it must be set before any of them runs.
     */
    private lateinit var valdaRixNumberList: ArrayList<String>

    /**
     * Each accessor below goes through requireViewBinding on every read, so they are only usable
     * while the view exists.
     */
    private val binding: SettingsRingoutNumberFragmentBinding
        get() = requireViewBinding<SettingsRingoutNumberFragmentBinding>()

    private val addNumberView: LinearLayout
        get() = binding.addNumberLayout

    private val emptyView: EmptyView
        get() = binding.emptyView

    private val recyclerContainer: LinearLayout
        get() = binding.recyclerContainer

    private val recyclerView: RecyclerView
        get() = binding.recyclerView

    private lateinit var fullAdapter: HeaderFooterAdapter
    private val numberAdapter = NumberAdapter()
    private lateinit var footerView: View

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return SettingsRingoutNumberFragmentBinding.inflate(inflater, container, false)
    }

    override fun getModel(): CrumbModel {
            return CrumbModel("Settings", "Glip_Mobile_appSettings_valdaRixNumbers")
        }

    private inner class NumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val numberText: TextView = itemView.findViewById(R.id.numberText)
        private val deleteCheckBox: CheckBox = itemView.findViewById(R.id.deleteCheckBox)
        private val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)

        /**
         * A tap anywhere on the row flips the checkbox by hand and then records the new state.
         */
        private fun onCheckBoxClicked(position: Int, view: View) {
            deleteCheckBox.isChecked = !deleteCheckBox.isChecked
            updateSelection(position, deleteCheckBox.isChecked)
        }

        private fun onRadioClicked(position: Int, view: View) {
            radioButton.isChecked = true
            selectRadio(position, radioButton)
        }

        /**
         * Does nothing outside edit mode. The menu is invalidated only on the empty/non-empty
         * transitions, e.g. checking the first number or unchecking the last one, because those
         * are the cases that change the delete icon's tint and enabled state.
         */
        private fun updateSelection(position: Int, checked: Boolean) {
            if (editMode) {
                if (checked) {
                    if (selectedNumbers.isEmpty()) {
                        baseActivity.invalidateOptionsMenu()
                    }
                    selectedNumbers.add(valdaRixNumberList[position])
                } else {
                    selectedNumbers.remove(valdaRixNumberList[position])
                    if (selectedNumbers.isEmpty()) {
                        baseActivity.invalidateOptionsMenu()
                    }
                }
            }
        }

        /**
         * Compares view identity, so tapping the row that is already current neither calls the
         * presenter nor logs the change again.
         */
        private fun selectRadio(position: Int, radioButton: RadioButton) {
            if (selectedRadioButton != radioButton) {
                selectedRadioButton?.isChecked = false
                selectedRadioButton = radioButton
                presenter.setValdaRixNumber(valdaRixNumberList[position])
                SettingsAnalytics.logValdaRixNumberChange()
            }
        }

        /**
         * The click listeners capture the position at bind time, which is why every list or mode
         * change below is followed by notifyDataSetChanged.
         */
        fun bind(position: Int) {
            val formatString = PhoneNumberUtil2.getInstance().toLocalCanonical(
                valdaRixNumberList[position]
            )
            numberText.text = formatString
            numberText.contentDescription = AccessibilityUtils.spaceOutDigits(formatString)

            if (editMode) {
                deleteCheckBox.visibility = View.VISIBLE
                radioButton.visibility = View.GONE
                itemView.setOnClickListener { onCheckBoxClicked(position, it) }
            } else {
                // Leaving edit mode resets the checkbox so a reused row does not show a stale
                // tick.
                deleteCheckBox.isChecked = false
                deleteCheckBox.visibility = View.GONE
                radioButton.visibility = View.VISIBLE
                // The row for the presenter's current number claims selectedRadioButton,
                // unchecking whatever row held it before.
                if (presenter.isCurrentPickUpNumber(valdaRixNumberList[position])) {
                    selectedRadioButton?.isChecked = false
                    radioButton.isChecked = true
                    selectedRadioButton = radioButton
                }
                itemView.setOnClickListener { onRadioClicked(position, it) }
            }
        }
    }

    private inner class NumberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.settings_valdarix_number_item_view, parent, false)
            return NumberViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as NumberViewHolder).bind(position)
        }

        /**
         * Counts numbers only; the footer row is added by the HeaderFooterAdapter.
         */
        override fun getItemCount(): Int = valdaRixNumberList.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // In edit mode with nothing checked the icon is drawn in the disabled colour; otherwise it
        // uses the normal header colour.
        val iconTintResId = if (editMode && selectedNumbers.isEmpty()) {
            R.color.colorDisabledF02
        } else {
            R.color.colorHeaderIconMa
        }

        inflater.inflate(R.menu.delete, menu)
        deleteMenuItem = menu.findItem(R.id.menu_delete)?.also {
            it.icon = DrawableUtils.createIconDrawable(requireContext(), R.string.icon_remove, iconTintResId)
            // The delete item is hidden while the list is empty, so edit mode cannot be entered
            // without numbers.
            it.isVisible = valdaRixNumberList.size != 0
            if (editMode) {
                it.isEnabled = !selectedNumbers.isEmpty()
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Re-applied on each prepare because the list can change after the menu was created, e.g.
        // after an add or delete.
        deleteMenuItem?.isVisible = valdaRixNumberList.size != 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The first tap enters edit mode; a tap while already in edit mode hands the checked
        // numbers to the presenter instead of deleting them here.
        deleteMenuItem?.let {
            if (itemId == it.itemId) {
                if (!editMode) {
                    toggleEditMode()
                } else {
                    presenter.checkPickUpNumberList(selectedNumbers)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEmptyView()
        // Runs before setUpRecyclerView and updateEmptyState, both of which lead to reads of the
        // lateinit list filled through setValdaRixNumbers.
        presenter.loadPickUpNumberList()
        setUpRecyclerView()
        bindEmptyViewListeners()
        updateEmptyState()
    }

    /**
     * Returns 3 when the presenter rejects the number's format, 1 after a successful add, 2 for a
     * duplicate and 4 for any other error type from addPickUpNumber.
     */
    override fun validate(number: String): Int {
        if (!presenter.isValidNumber(number)) {
            return 3
        }
        return when (presenter.addPickUpNumber(number)) {
            EAddPickUpNumberErrorType.NO_ERROR -> {
                presenter.addPickUpNumber(number)
                // On success the new number also becomes the current one, and the list is reloaded
                // and rebound so its row appears checked.
                presenter.setValdaRixNumber(number)
                presenter.loadPickUpNumberList()
                numberAdapter.notifyDataSetChanged()
                updateEmptyState()
                activity?.invalidateOptionsMenu()
                SettingsAnalytics.logValdaRixNumberListAction("add")
                SettingsAnalytics.logValdaRixNumberChange()
                1
            }
            EAddPickUpNumberErrorType.DUPLICATE_NUMBER -> {
                2
            }
            else -> {
                4
            }
        }
    }

    /**
     * Confirming only leaves edit mode, through onCannotDeleteConfirmed.
     */
    override fun showCannotDeleteNumber() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cannot_delete_number)
            .setMessage(R.string.cannot_delete_number_content)
            .setPositiveButton(R.string.ok) { dialog, which ->
                onCannotDeleteConfirmed(dialog, which)
            }
            .show()
    }

    /**
     * fragmentManager may be null when the fragment is detached; the dialog reports back through
     * validate.
     */
    override fun onAddNumberClick() {
        ValdaRixNumberDialogFragment.show(fragmentManager, this)
        publishCrumb(
            TrackingEvent(
                "Settings",
                "Glip_Mobile_appSettings_valdaRixNewNumber"
            )
        )
    }

    override fun showDeleteConfirmation() {
        // The plural message is chosen by the count of checked numbers, e.g. one checked number
        // picks the singular form.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_selected)
            .setMessage(
                resources.getQuantityString(
                    R.plurals.delete_selected_valdarix_number_message,
                    selectedNumbers.size
                )
            )
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete) { dialog, which ->
                onDeleteConfirmed(dialog, which)
            }
            .show()
    }

    override fun showNumberLimitReached() {
        DialogUtils.showDialogWithResIds(
            context, R.string.limit_reached,
            R.string.valdarix_number_limit_content
        )
    }

    /**
     * Leaves edit mode first when it is active.
     */
    override fun shouldAutoLoad(): Boolean {
        if (editMode) {
            toggleEditMode()
            return true
        }
        return super.shouldAutoLoad()
    }

    /**
     * Confirming deletes the checked numbers and switches the calling mode to DIRECT_DIAL in
     * onChangeModeConfirmed.
     */
    override fun showChangeCallingModeDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.change_calling_mode)
            .setMessage(R.string.change_calling_mode_content)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { dialog, which ->
                onChangeModeConfirmed(dialog, which)
            }
            .show()
    }

    private fun onChangeModeConfirmed(dialog: DialogInterface, which: Int) {
        presenter.deletePickUpNumbers(selectedNumbers)
        presenter.setCallingModeType(ECallingModeType.DIRECT_DIAL)
        // Only the flag is flipped here; the footer, add row and selection are not touched before
        // the back press leaves the screen.
        editMode = !editMode
        SettingsAnalytics.logValdaRixNumberListAction("delete")
        activity?.onBackPressed()
    }

    private fun onCannotDeleteConfirmed(dialog: DialogInterface, which: Int) {
        // Called for its side effect of leaving edit mode; the returned value is ignored.
        shouldAutoLoad()
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        // Deletion must come first: toggleEditMode clears selectedNumbers, the same list passed to
        // deletePickUpNumbers. The reload before the toggle lets its rebind show the shortened
        // list.
        presenter.deletePickUpNumbers(selectedNumbers)
        presenter.loadPickUpNumberList()
        toggleEditMode()
        updateEmptyState()
        SettingsAnalytics.logValdaRixNumberListAction("delete")
    }

    /**
     * The footer is inflated with the RecyclerView as parent for layout params but not attached,
     * since HeaderFooterAdapter places it.
     */
    private fun setUpFooterView(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        fullAdapter = HeaderFooterAdapter(adapter)
        footerView =
            layoutInflater.inflate(
                R.layout.settings_valdarix_number_item_footerview,
                recyclerView,
                false
            )
        fullAdapter.addFooterView(footerView)
    }

    private fun bindEmptyViewListeners() {
        emptyView.setButtonClickListener(this)
        addNumberView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            // The empty view's button and the add row both lead to the same presenter call.
            if (it.id == R.id.empty_button || it.id == addNumberView.id) {
                presenter.updateAddButton()
            }
        }
    }

    /**
     * The content text embeds the dynamic brand name string as its format argument.
     */
    fun bindEmptyView() {
        emptyView.setImageResource(R.drawable.img_valdarix)
        emptyView.setTitle(R.string.valdarix_number_title)
        emptyView.setContent(
            getString(
                R.string.valdarix_number_content,
                getString(R.string.dynamic_brand_name)
            )
        )
        emptyView.setButton(R.string.add_valdarix_number)
    }

    fun setUpRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        setUpFooterView(numberAdapter)
        recyclerView.adapter = fullAdapter
    }

    /**
     * Entering edit mode removes the footer and hides the add row; leaving clears the selection
     * and restores both. The menu is invalidated so the icon tint and enabled state follow the new
     * mode.
     */
    private fun toggleEditMode() {
        if (editMode) {
            selectedNumbers.clear()
            fullAdapter.addFooterView(footerView)
        } else {
            fullAdapter.removeFooterView(footerView)
        }
        editMode = !editMode
        baseActivity.invalidateOptionsMenu()
        addNumberView.visibility = if (editMode) View.GONE else View.VISIBLE
        numberAdapter.notifyDataSetChanged()
    }

    private fun updateEmptyState() {
        // Switching to the empty view needs the list to be empty and the container visible at that
        // moment; every other case shows the list and sets the numbers title.
        if (valdaRixNumberList.isEmpty() && recyclerContainer.isVisible) {
            recyclerContainer.isVisible = false
            emptyView.isVisible = true
            activity?.setTitle(R.string.valdarix_setup)
        } else {
            recyclerContainer.isVisible = true
            emptyView.isVisible = false
            activity?.setTitle(R.string.valdarix_numbers)
        }
    }

    /**
     * Keeps the caller's list instance rather than a copy; the adapter, menu and empty state read
     * it on their next pass.
     */
    override fun setValdaRixNumbers(valdaRixNumbers: ArrayList<String>) {
        valdaRixNumberList = valdaRixNumbers
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all its data comes from the presenter once the
         * view is created.
         */
        fun create() = ValdaRixNumberFragment()
    }
}
