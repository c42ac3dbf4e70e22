/*
 * Edits one call-forwarding rule. Arguments supply a rule id and a ring-group flag, and an id of 0
 * means a new rule. The view model loads the rule, and the observer fills the form and the
 * ring-count picker once it arrives. The rule's mode picks the layout: softphone and regular rules
 * show name and number fields, while ring groups list their numbers read-only. Saving and deleting
 * both pass one shared CallForwardingCallback, whose results go to handleStatus. On success
 * handleStatus closes the screen; on failure it shows an alert.
 */
package com.selvedex.foundation.settings.incomingcall.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.ECallForwardingActionStatus
import com.selvedex.core.EForwardNumberType
import com.selvedex.core.EForwardingRuleMode
import com.selvedex.core.ICallForwardingActionCallback
import com.selvedex.core.IForwardNumberViewModel
import com.selvedex.core.IForwardingNumberRule
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.incomingcall.RingOrderUtils
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.widgets.span.LongClickableURLSpan
import com.selvedex.widgets.text.CleanableEditText
import com.selvedex.foundation.settings.incomingcall.editor.IncomingCallEditorViewModel
import app.binding.IncomingCallEditorFragmentBinding
import java.util.Locale

/**
 * Also acts as the FieldDialogCallback for the ring-count picker dialog, so that dialog's confirm
 * result comes back to onConfirmed.
 */
class IncomingCallEditorFragment() : AbstractBaseFragment(), FieldDialogCallback {

    companion object {
        const val RULE_ID_EXTRA = "EXTRA_NUMBER_RULE_ID"
        const val RING_GROUP_EXTRA = "EXTRA_NUMBER_RULE_IS_RINGGROUP"
        const val RING_FOR_DEFAULT_VALUE = "4"

        /**
         * Keys are lowercase so getDisplayLabel can match labels regardless of their case.
         */
        private val LABEL_RES_IDS = mapOf(
            "home" to R.string.home,
            "mobile" to R.string.mobile,
            "work" to R.string.work
        )

        /**
         * Pass ruleId 0 to open the editor for a new rule.
         */
        fun newInstance(ruleId: Long, isRingGroup: Boolean): IncomingCallEditorFragment {
            return IncomingCallEditorFragment().apply {
                arguments = Bundle().apply {
                    putLong(RULE_ID_EXTRA, ruleId)
                    putBoolean(RING_GROUP_EXTRA, isRingGroup)
                }
            }
        }
    }

    /**
     * Each of these getters looks the view up again through requireViewBinding on every access
     * instead of caching it.
     */
    private val binding get() = requireViewBinding<IncomingCallEditorFragmentBinding>()
    private val activeSwitch get() = binding.activeSwitch
    private val deleteView get() = binding.deleteView
    private val dividerView get() = binding.dividerView
    private val expand get() = binding.expand
    private val footerView get() = binding.footerView
    private val numberView get() = binding.regularNumberView
    private val phoneNameField get() = numberView.phoneName
    private val phoneNumberTitleView get() = numberView.phoneNumberTitle
    private val phoneNumberField get() = numberView.phoneNumber
    private val numberContainer get() = numberView.root
    private val ringForContainer get() = binding.ringForContainer
    private val ringForTextView get() = binding.ringForTextView
    private val ringForTitleView get() = binding.ringForTitleView
    private val ringGroupContainer get() = binding.ringGroupContainer

    private var isRingGroup = false
    private var isSoftphones = false
    private var isNewRule: Boolean = false
    /**
     * Read by onCreateOptionsMenu. Changing it has no visible effect until the options menu is
     * invalidated.
     */
    private var isSaveEnabled = false
    private val callback = CallForwardingCallback()
    /**
     * Stays false while the observer fills the form, so the text listeners ignore the text that
     * populateRule sets.
     */
    private var isRuleLoaded = false
    private var ruleId: Long = 0L
    private lateinit var viewModel: IncomingCallEditorViewModel
    /**
     * Assigned only in bindRingForField, when the observed rule arrives. saveRule, onConfirmed and
     * the ring picker click all rely on that having happened.
     */
    private lateinit var ringForListField: FieldItem

    /**
     * A missing id falls back to 0 and so marks the rule as new.
     */
    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        arguments.apply {
            isRingGroup = getBoolean(RING_GROUP_EXTRA)
            ruleId = getLong(RULE_ID_EXTRA, 0L)
            isNewRule = ruleId == 0L
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = IncomingCallEditorFragmentBinding.inflate(inflater, container, false)

    /**
     * Runs again after each invalidateOptionsMenu call from updateSaveState, which keeps the save
     * item's enabled state in step with isSaveEnabled.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.incoming_call_editor_menu, menu)
        menu.findItem(R.id.menu_save).isEnabled = isSaveEnabled
    }

    /**
     * Returns true even when the permission check fails, so the save item is still treated as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_save) {
            if (AppUtil.checkAppPermissions(activity)) {
                saveRule()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Listeners and the observer are registered before loadNumberRule, so the first rule the view
     * model delivers is caught.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupViewModel()
        viewModel.loadNumberRule(ruleId)
    }

    /**
     * Ring-group and softphone rules can always be saved, because their names and numbers are not
     * typed in. Regular rules need both fields non-empty. For example, name "Home" with an empty
     * number disables saving.
     */
    private fun updateSaveState() {
        isSaveEnabled = (isRingGroup || isSoftphones) || isFormValid()
        activity?.invalidateOptionsMenu()
    }

    /**
     * Deletion runs only after the user confirms and the permission check passes. The outcome
     * arrives through callback.
     */
    private fun showConfirmDialog() {
        RingOrderUtils.showDeleteDialog(context, true) { _, _ ->
            if (AppUtil.checkAppPermissions(activity)) {
                onPermissionUpdated()
                viewModel.deleteNumberRule(callback)
            }
        }
    }

    private fun disableNameField() {
        phoneNameField.isEnabled = false
        phoneNameField.setClearButtonMode(CleanableEditText.ClearButtonMode.NEVER)
    }

    private fun disablePhoneField() {
        phoneNumberField.isEnabled = false
        phoneNumberField.setClearButtonMode(CleanableEditText.ClearButtonMode.NEVER)
    }

    /**
     * Examples: "Mobile" lowercases to "mobile" and maps to the localized string. "Cabin" is not
     * in the map and is returned unchanged. A null label looks up a null key and returns null.
     */
    private fun getDisplayLabel(label: String?): String? {
        val resId = LABEL_RES_IDS[label?.lowercase(Locale.getDefault())]
        return resId?.let { getString(it) } ?: label
    }

    /**
     * Progress is hidden for every status. NOERROR closes the screen, the two error statuses show
     * an alert, and any other status only hides progress.
     */
    private fun handleStatus(status: ECallForwardingActionStatus) {
        hideProgress()
        when (status) {
            ECallForwardingActionStatus.NOERROR -> finish()
            ECallForwardingActionStatus.INVALIDPHONENUMBER -> DialogUtils.showDialogWithResIds(
                requireContext(),
                R.string.call_handling_update_alert_title,
                R.string.call_handling_invalid_alert_message
            )
            ECallForwardingActionStatus.UNKNOWNERROR -> DialogUtils.showDialogWithResIds(
                requireContext(),
                R.string.call_handling_update_alert_title,
                R.string.call_handling_update_alert_message
            )
            else -> {
            }
        }
    }

    private fun isFormValid(): Boolean {
        return phoneNameField.text.toString().isNotEmpty() && phoneNumberField.text.toString().isNotEmpty()
    }

    private fun hideDeleteAndDivider() {
        deleteView.visibility = View.GONE
        dividerView.visibility = View.GONE
    }

    /**
     * Rebuilds the picker from scratch on every call. New rules add the value "0" before the
     * default RING_FOR_DEFAULT_VALUE is set.
     */
    private fun bindRingForField(rule: IForwardingNumberRule?) {
        ringForListField = FieldItem(FieldId.RING_FOR_LIST, 0, false, true, R.string.ring_for, true).apply {
            setOptions(RingOrderUtils.getRingTexts(requireContext()), RingOrderUtils.getRingNumbers())

            if (isNewRule) {
                addValue("0")
            }
            setValue(RING_FOR_DEFAULT_VALUE)

            // For a loaded rule, extra values depend on the mode, and then the rule's ring count
            // becomes the value. For example, a count of 3 sets "3".
            rule?.let {
                when (it.getForwardingRuleMode()) {
                    EForwardingRuleMode.SOFTPHONES -> {
                        addValue("0")
                        addValue("1")
                        // Softphone rules with a ring count of 0 or 1 clear the values added just
                        // above.
                        if (it.getRingCount() == 0L || it.getRingCount() == 1L) {
                            clearValues()
                        }
                    }
                    EForwardingRuleMode.REGULAR,
                    EForwardingRuleMode.RINGGROUP -> addValue("0")
                    else -> {}
                }

                setValue(it.getRingCount().toString())
            }
        }
        refreshRingForText()
    }

    /**
     * Runs for new rules too, so the ring picker is built from whatever rule the view model
     * delivers.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[IncomingCallEditorViewModel::class.java]
        viewModel.getNumberRule().observe(viewLifecycleOwner) {
            // Only existing rules copy their data into the form. New rules keep the empty fields.
            if (!isNewRule) {
                populateRule(it)
            }
            bindRingForField(it)
            // Set last so that the text populateRule wrote does not count as user edits.
            isRuleLoaded = true
        }
    }

    private fun setupListeners() {
        setHasOptionsMenu(true)
        // New rules have nothing to delete, so delete is hidden, and the keyboard opens on the
        // name field.
        if (isNewRule) {
            hideDeleteAndDivider()
            phoneNameField.requestFocus()
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
        if (isRingGroup) {
            RingOrderUtils.linkifyText(
                requireContext(),
                R.string.ring_group_eidt_info,
                footerView,
                object : LongClickableURLSpan.OnUrlClickListener {
                    override fun onUrlClick(widget: View, url: String) {
                        SettingsNavigator.openRingGroupsWeb(context)
                        SettingsAnalytics.logEditGroupClick()
                    }
                })
        }
        // Opens the picker dialog with this fragment as the callback; confirming it reaches
        // onConfirmed.
        ringForContainer.setOnClickListener {
            DialogFragmentLauncher.showFieldDialog(fragmentManager, ringForListField, this)
        }

        deleteView.setOnClickListener {
            showConfirmDialog()
        }
        // Both text listeners ignore changes until the rule has loaded.
        phoneNameField.addAfterTextChangedListener {
            if (isRuleLoaded) {
                updateSaveState()
            }
        }
        phoneNumberField.addAfterTextChangedListener {
            if (isRuleLoaded) {
                updateSaveState()
            }
        }
        // Unlike the text listeners, this runs even before load. Turning the switch off also
        // disables the ring-count controls.
        activeSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateSaveState()
            setRingEnabled(isChecked)
        }
    }

    /**
     * An existing rule is the view model's current object, changed in place and then sent through
     * updateNumberRule. A new rule is built here and passed to addNumberRule.
     */
    private fun saveRule() {
        onPermissionUpdated()
        val rule = if (isNewRule) {
            IForwardingNumberRule.createForwardingNumberRule()
        } else {
            viewModel.getNumberRule().value
        }
        rule?.apply {
            setActiveStatus(activeSwitch.isChecked)
            // An empty picker value leaves the rule's ring count unchanged. Otherwise the value is
            // parsed as a Long, so "5" becomes 5.
            ringForListField.getValue().takeIf { it.isNotEmpty() }?.let {
                setRingCount(it.toLong())
            }
            // The number fields are hidden only for ring groups. Those rules save just the active
            // flag and ring count.
            if (numberContainer.isVisible) {
                if (isNewRule) {
                    val newForwardingNumber = IForwardNumberViewModel.createForwardingNumber().apply {
                        setLabel(phoneNameField.text.toString())
                        setPhoneNumber(phoneNumberField.text.toString())
                    }
                    addForwardingNumber(newForwardingNumber)
                    viewModel.addNumberRule(this, callback)
                } else {
                    // An existing regular rule edits only its first forwarding number. If the rule
                    // has no numbers, nothing is changed.
                    this.getForwardingNumbers().firstOrNull()?.setLabel(phoneNameField.text.toString())
                    this.getForwardingNumbers().firstOrNull()?.setPhoneNumber(phoneNumberField.text.toString())
                    viewModel.updateNumberRule(callback)
                }
            } else {
                viewModel.updateNumberRule(callback)
            }
            // Logged right after the request is sent, without waiting for the callback's status.
            SettingsAnalytics.logSaveNumber(
                getRingCount().toInt(),
                getActiveStatus(),
                viewModel.isNumberRuleNameChanged(this),
                viewModel.isNumberRuleChanged(this)
            )
        }
    }


    /**
     * Shows the newly picked ring count and re-checks whether saving is allowed.
     */
    override fun onConfirmed(field: AbstractField) {
        refreshRingForText()
        updateSaveState()
    }

    override fun onCancelled(field: AbstractField) {
    }

    private fun refreshRingForText() {
        ringForTextView.text = ringForListField.getDisplayText(requireContext())
    }

    /**
     * INVISIBLE keeps the expand icon's space in the layout, so the row does not shift when the
     * switch toggles.
     */
    private fun setRingEnabled(enabled: Boolean) {
        ringForTitleView.isEnabled = enabled
        ringForContainer.isEnabled = enabled
        ringForTextView.isEnabled = enabled
        expand.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Sets up the form for the rule's mode. A null rule leaves the form untouched.
     */
    private fun populateRule(rule: IForwardingNumberRule?) {
        rule?.apply {
            activeSwitch.isChecked = getActiveStatus()
            // Shows the ring-count text directly. bindRingForField later replaces it with the
            // picker's display text.
            ringForTextView.text = RingOrderUtils.getRingText(requireContext(), getRingCount().toInt())
            if (!canDelete()) {
                hideDeleteAndDivider()
            }
            when (getForwardingRuleMode()) {
                EForwardingRuleMode.SOFTPHONES -> {
                    isSoftphones = true
                    phoneNumberTitleView.isVisible = false
                    phoneNumberField.isVisible = false
                    footerView.isVisible = true
                    phoneNameField.setText(R.string.incoming_call_ring_order_softphones)
                    activity?.setTitle(R.string.incoming_call_ring_order_softphones)
                    disableNameField()
                }
                EForwardingRuleMode.REGULAR -> {
                    val forwardingNumber = getForwardingNumbers().firstOrNull()
                    phoneNameField.setText(forwardingNumber?.label())
                    phoneNumberField.setText(forwardingNumber?.phoneNumber())
                    activity?.setTitle(forwardingNumber?.label())
                    // Only numbers of type OTHER keep an editable name. PHONELINE numbers also
                    // lock the number field.
                    if (forwardingNumber?.type() != EForwardNumberType.OTHER) {
                        disableNameField()
                    }
                    if (forwardingNumber?.type() == EForwardNumberType.PHONELINE) {
                        disablePhoneField()
                    }
                }
                // Ring groups swap the editable number for a read-only list. Each member gets one
                // inflated row, and a divider follows the list.
                EForwardingRuleMode.RINGGROUP -> {
                    numberContainer.isVisible = false
                    ringGroupContainer.isVisible = true
                    footerView.isVisible = true
                    activity?.setTitle(R.string.ring_group)
                    getForwardingNumbers().forEach {
                        val view = LayoutInflater.from(requireContext()).inflate(
                            R.layout.incoming_call_ring_order_item_view, null
                        )
                        view.findViewById<TextView>(R.id.nameText).text = getDisplayLabel(it.label())
                        view.findViewById<TextView>(R.id.statusText).text = it.phoneNumber()
                        view.isClickable = false
                        ringGroupContainer.addView(view)
                    }
                    ringGroupContainer.addView(
                        LayoutInflater.from(requireContext()).inflate(
                            R.layout.common_divider_view,
                            ringGroupContainer,
                            false
                        )
                    )
                }
                else -> {}
            }
        }
    }


    /**
     * Add, delete and update results all go to handleStatus, so each action finishes the same way.
     */
    private inner class CallForwardingCallback : ICallForwardingActionCallback() {
        override fun onForwardingNumberAdded(status: ECallForwardingActionStatus) {
            handleStatus(status)
        }

        override fun onForwardingNumberDeleted(status: ECallForwardingActionStatus) {
            handleStatus(status)
        }

        override fun onForwardingNumberUpdated(status: ECallForwardingActionStatus) {
            handleStatus(status)
        }
    }
}
