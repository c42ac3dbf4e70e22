/*
 * Shows a dialog where the user picks which data scopes (calendar, contacts, directory, drive
 * files) to grant for a third-party account source, then passes the chosen scopes to a delegate
 * for that source. The companion builds the fragment with its arguments and adds it. onCreate
 * reads those arguments, and onCreateDialog inflates the layout and runs setupView and then
 * setupListeners. The OK click collects the checked boxes into a scope list, requests those
 * scopes, dismisses the dialog and logs analytics. Which rows appear depends on getScopeGroups and
 * on permission checks in ContactSourceHelper, and checkbox states are carried across recreation
 * through onSaveInstanceState.
 */
package com.selvedex.foundation.settings.thirdaccount.device

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.binding.CalendarContactsSourceBinding
import app.contacts.ContactSourceHelper
import com.attofficeathand.android.R
import com.attofficeathand.android.R as CoreR
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory
import com.selvedex.uikit.utils.getEnumArgument
import com.selvedex.uikit.utils.putEnumArgument
import com.selvedex.widgets.button.FontIconButton

/**
 * Visible rows and their default check states are fixed once, when the dialog is built. After
 * that, only user toggles change the checkboxes, and each toggle keeps the OK button's enabled
 * state and the row's accessibility text in step.
 */
class AccountSelectionDialogFragment : DialogFragment() {
    companion object {
        /**
         * The first four keys below are argument keys that showAndAttach writes and onCreate
         * reads. The four IS_*_CHECKED keys are used only in the saved-instance bundle.
         */
        private const val SOURCE_TYPE_KEY = "sourceType"
        private const val OPEN_TYPE_KEY = "openType"
        private const val SCOPE_GROUP_KEY = "scopeGroup"
        private const val IS_SHARE_FILE_KEY = "isShareFile"
        private const val CHECKED_SCOPE_GROUP_KEY = "checkedScopeGroup"
        private const val IS_CALENDAR_CHECKED_KEY = "isCalendarChecked"
        private const val IS_CONTACT_CHECKED_KEY = "isContactChecked"
        private const val IS_GAL_CHECKED_KEY = "isGALChecked"
        private const val IS_DRIVE_CHECKED_KEY = "isDriveChecked"
        /**
         * Fragment tag used when the dialog is added to the FragmentManager.
         */
        private const val TAG = "AccountPreSelectionDialogFragment"
        /**
         * Open-type values stored under OPEN_TYPE_KEY. Any other value, such as the -1 default,
         * turns off the files scope entirely in getScopeGroups.
         */
        const val TYPE_FILE_OPEN = 1
        const val TYPE_CALENDAR_OPEN = 2

        /**
         *  calendar_pre_selection_layout
         *  Display the account selection, including Calendar, Contact, Global Address Book, and drive files
         */
        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            sourceType: EContactSourceType?,
            scopeGroup: EScopeGroup?
        ) {
            // Forwards with checkedScopeGroup null and openType -1, so the drive row is never
            // offered from this entry point.
            showAndAttach(fragmentManager, sourceType, scopeGroup)
        }

        /**
         * Builds the fragment, stores its inputs in arguments, and adds it through a transaction
         * committed with commitAllowingStateLoss. The add therefore still goes ahead after the
         * host has saved its state, but it may be lost if that state is restored. The callback is
         * kept only in the instance field, not in the bundle, so a recreated fragment does not
         * have it.
         */
        fun showAndAttach(
            fragmentManager: FragmentManager,
            sourceType: EContactSourceType?,
            scopeGroup: EScopeGroup? = null,
            checkedScopeGroup: EScopeGroup? = null,
            openType: Int = -1,
            callback: (() -> Unit)? = null
        ) {
            AccountSelectionDialogFragment().apply {
                arguments = Bundle().apply {
                    putEnumArgument(SOURCE_TYPE_KEY, sourceType)
                    scopeGroup?.let { scopeGroup -> putEnumArgument(SCOPE_GROUP_KEY, scopeGroup) }
                    putInt(OPEN_TYPE_KEY, openType)
                    putEnumArgument(
                        CHECKED_SCOPE_GROUP_KEY,
                        checkedScopeGroup
                    )
                }
                setCallback(callback)
            }.also {
                fragmentManager.beginTransaction().apply {
                    add(it, TAG)
                    commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Created in onCreate. getScopeGroups queries it for the scopes to authorize for sourceType.
     */
    private lateinit var viewModel: AccountStatusProviderViewModel
    /**
     * Starts as MICROSOFT and is replaced from arguments in onCreate. A missing or unreadable
     * argument also falls back to MICROSOFT.
     */
    private var sourceType = EContactSourceType.MICROSOFT
    /**
     * Used only when choosing which toggle analytics event the OK click logs. FILES or null logs
     * no toggle event.
     */
    private var scopeGroup: EScopeGroup? = null
    /**
     * The scope to pre-check when the calendar and contact rows are both hidden (see setupView).
     */
    private var checkedScopeGroup: EScopeGroup? = null
    private var callback: (() -> Unit)? = null
    /**
     * Assigned in onCreateDialog. Every view getter below goes through it, so none of them may be
     * read before the dialog is created.
     */
    private lateinit var binding: CalendarContactsSourceBinding
    // If it is the first start, the dialog needs to announce the title for accessibility
    private var isFirstStart = true

    /**
     * Puts "title, message" into one argument of either the selected or the not-selected
     * accessibility string, so a screen reader hears the state together with both texts of the
     * row.
     */
    private fun buildAccessibilityDescription(
        isChecked: Boolean,
        title: CharSequence,
        message: CharSequence
    ): CharSequence {
        return getString(
            if (isChecked) R.string.accessibility_selected_item else R.string.accessibility_not_selected_item,
            "${title}, ${message}"
        )
    }

    private fun updateCalendarDescription(isChecked: Boolean) {
        calendarsGroup.contentDescription =
            buildAccessibilityDescription(isChecked, calendarsTitleText.text, calendarsMessageText.text)
    }

    private fun updateContactDescription(isChecked: Boolean) {
        contactsGroup.contentDescription =
            buildAccessibilityDescription(isChecked, contactsTitleText.text, contactsMessageText.text)
    }

    private fun updateGalDescription(isChecked: Boolean) {
        galGroup.contentDescription =
            buildAccessibilityDescription(isChecked, galTitleText.text, galMessageText.text)
    }

    private fun updateDriveDescription(isChecked: Boolean) {
        driveGroup.contentDescription =
            buildAccessibilityDescription(isChecked, driveTitleText.text, driveMessageText.text)
    }

    /**
     * These getters read from binding on every access instead of caching views, so they always
     * return the views of the current dialog.
     */
    private val calendarsGroup: ConstraintLayout
        get() = binding.calendarsGroup

    private val calendarsCheckBox: CheckBox
        get() = binding.calendarsCheckBox

    private val calendarsTitleText: TextView
        get() = binding.calendarsTitleText

    private val calendarsMessageText: TextView
        get() = binding.calendarsMessageText

    private val contactsGroup: ConstraintLayout
        get() = binding.contactsGroup

    private val contactCheckBox: CheckBox
        get() = binding.contactsCheckBox

    private val contactsTitleText: TextView
        get() = binding.contactsTitleText

    private val contactsMessageText: TextView
        get() = binding.contactsMessageText

    private val okButton: Button
        get() = binding.okButton

    private val galGroup: ConstraintLayout
        get() = binding.galGroup

    private val galCheckBox: CheckBox
        get() = binding.galCheckBox

    private val selectTitleText: TextView
        get() = binding.selectTitleText

    private val galTitleText: TextView
        get() = binding.galTitleText

    private val galMessageText: TextView
        get() = binding.galMessageText

    private val driveGroup: ConstraintLayout
        get() = binding.driveGroup

    private val driveCheckBox: CheckBox
        get() = binding.driveCheckBox

    private val driveTitleText: TextView
        get() = binding.driveTitleText

    private val driveMessageText: TextView
        get() = binding.driveMessageText

    private val deleteButton: FontIconButton
        get() = binding.deleteButton

    private val sourceImageView: ImageView
        get() = binding.sourceImageView

    /**
     * Called by showAndAttach before the fragment is added. The OK click later passes the stored
     * callback to the delegate's runWhenReady.
     */
    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
        )[AccountStatusProviderViewModel::class.java]

        // With no arguments at all, the defaults stay in place: MICROSOFT with null scope groups.
        arguments?.let {
            sourceType = it.getEnumArgument(EContactSourceType::class.java, SOURCE_TYPE_KEY) ?: EContactSourceType.MICROSOFT
            scopeGroup = it.getEnumArgument(EScopeGroup::class.java, SCOPE_GROUP_KEY)
            checkedScopeGroup = it.getEnumArgument(EScopeGroup::class.java, CHECKED_SCOPE_GROUP_KEY)
        }
        // Resetting here means each new fragment instance, including a recreated one, announces
        // its title once in onStart.
        isFirstStart = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because AlertDialog.Builder.setView supplies the container.
        val root = LayoutInflater.from(requireContext()).inflate(R.layout.calendar_pre_selection_layout, null, false)
        binding = CalendarContactsSourceBinding.bind(root)

        // setupView has to run before setupListeners. The initial isChecked assignments then
        // happen while no change listeners are attached, so they send no accessibility events, and
        // setupView sets the descriptions and the OK state directly.
        setupView(savedInstanceState)
        setupListeners()
        return AlertDialog.Builder(requireContext())
            .setView(root)
            .create()
    }

    /**
     * Reads the checkboxes through binding, so this works only once onCreateDialog has run. The
     * update*Selection methods read these values back as restored defaults.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_CALENDAR_CHECKED_KEY, calendarsCheckBox.isChecked)
        outState.putBoolean(IS_CONTACT_CHECKED_KEY, contactCheckBox.isChecked)
        outState.putBoolean(IS_GAL_CHECKED_KEY, galCheckBox.isChecked)
        outState.putBoolean(IS_DRIVE_CHECKED_KEY, driveCheckBox.isChecked)
    }

    private fun setupView(savedInstanceState: Bundle?) {
        // The argument is always written by showAndAttach. getInt falls back to 0 only if the key
        // is absent, and 0 matches neither open type.
        val openType = arguments?.getInt(OPEN_TYPE_KEY)
        val scopeGroups = getScopeGroups(openType)
        selectTitleText.text =
            getString(R.string.calendar_selection_title, getString(CoreR.string.app_name))
        // Texts and source styling are applied before the selection methods, which may hide rows
        // but never change their texts.
        updateSourceTexts()

        styleGoogleSignInButton()
        updateCalendarSelection(scopeGroups, savedInstanceState)
        updateContactSelection(scopeGroups, savedInstanceState)
        updateGalSelection(scopeGroups, savedInstanceState)
        updateDriveSelection(scopeGroups, savedInstanceState)

        // if open for file open, hide calendar, contact and gal
        if (openType == TYPE_FILE_OPEN) {
            calendarsGroup.visibility = View.GONE
            calendarsCheckBox.isChecked = false

            contactsGroup.visibility = View.GONE
            contactCheckBox.isChecked = false

            galGroup.visibility = View.GONE
        }

        // When neither calendar nor contacts is shown, the requested checkedScopeGroup is
        // pre-checked. For example, opening with TYPE_FILE_OPEN and checkedScopeGroup FILES checks
        // the drive box, which then enables OK below.
        if (calendarsGroup.visibility == View.GONE && contactsGroup.visibility == View.GONE) {
            // only directory or drive
            when (checkedScopeGroup) {
                EScopeGroup.CALENDAR -> {
                    calendarsCheckBox.isChecked = true
                }
                EScopeGroup.CONTACTS -> {
                    contactCheckBox.isChecked = true
                }
                EScopeGroup.DIRECTORY -> {
                    galCheckBox.isChecked = true
                }
                EScopeGroup.FILES -> {
                    driveCheckBox.isChecked = true
                }
                else -> {}
            }
        }
        // Same rule as updateConfirmEnabled. It is computed here because the change listeners that
        // normally call it are not attached yet.
        okButton.isEnabled =
            calendarsCheckBox.isChecked || contactCheckBox.isChecked || galCheckBox.isChecked || driveCheckBox.isChecked

        setupClickListeners()
        updateContactDescription(contactCheckBox.isChecked)
        updateCalendarDescription(calendarsCheckBox.isChecked)
        updateGalDescription(galCheckBox.isChecked)
        updateDriveDescription(driveCheckBox.isChecked)
    }

    /**
     * The list comes from the view model and is then changed in place. For example, with GOOGLE,
     * an empty list, TYPE_CALENDAR_OPEN and drive permission on, the result is [CALENDAR,
     * CONTACTS, DIRECTORY, FILES]. With TYPE_FILE_OPEN and an empty list, the result is [FILES].
     * With openType -1, any FILES entry is removed.
     */
    private fun getScopeGroups(openType: Int?): ArrayList<EScopeGroup> {
        val scopeGroups = viewModel.getScopesToAuth(sourceType)
        // Only the two known open types allow the files scope. Everything else, including -1 and
        // 0, disables it.
        val fileFeatureEnabled = openType == TYPE_CALENDAR_OPEN || openType == TYPE_FILE_OPEN
        // The defaults apply only when the view model returns no scopes and the dialog is not
        // opened for files. This branch returns early, so the FILES removal below is skipped.
        if (scopeGroups.isEmpty() && openType != TYPE_FILE_OPEN) {
            scopeGroups.addAll(
                listOf(
                    EScopeGroup.CALENDAR,
                    EScopeGroup.CONTACTS,
                    EScopeGroup.DIRECTORY
                )
            )
            // Default show FILES if the Google scope is used
            if (sourceType == EContactSourceType.GOOGLE && ContactSourceHelper.isDrivePermissionEnabled() &&
                fileFeatureEnabled
            ) {
                scopeGroups.add(EScopeGroup.FILES)
            }
            return scopeGroups
        } else if (openType == TYPE_FILE_OPEN && !scopeGroups.contains(EScopeGroup.FILES)) {
            scopeGroups.add(EScopeGroup.FILES)
        }
        if (!fileFeatureEnabled) {
            scopeGroups.remove(EScopeGroup.FILES)
        }
        return scopeGroups
    }

    /**
     * Only GOOGLE and MICROSOFT change the icon and the directory and contacts texts. Other
     * sources keep the layout's own texts, while the calendar message is set for every source.
     */
    private fun updateSourceTexts() {
        when (sourceType) {
            EContactSourceType.GOOGLE -> {
                sourceImageView.setImageResource(R.drawable.ic_calendar_contact_google)
                galTitleText.text = resources.getString(R.string.directory)
                contactsMessageText.text = resources.getString(
                    R.string.account_connect_contacts_message, resources.getString(
                        R.string.google_contacts
                    )
                )
                galMessageText.text = resources.getString(
                    R.string.gal_selection_message, resources.getString(
                        R.string.google
                    )
                )
            }
            EContactSourceType.MICROSOFT -> {
                sourceImageView.setImageResource(R.drawable.ic_calendar_contact_ms)
                galTitleText.text = resources.getString(R.string.global_address_list)
                contactsMessageText.text = resources.getString(
                    R.string.account_connect_contacts_message, resources.getString(
                        R.string.microsoft_contacts
                    )
                )
                galMessageText.text = resources.getString(
                    R.string.gal_selection_message, resources.getString(
                        R.string.microsoft
                    )
                )
            }
            else -> {}
        }
        calendarsMessageText.text =
            resources.getString(
                R.string.calendar_selection_calendars_message,
                resources.getString(CoreR.string.app_name)
            )
    }

    /**
     * The row is shown only if the scope was requested and calendar permission is enabled for the
     * source. It defaults to checked unless a saved state says otherwise. Otherwise the row is
     * hidden and unchecked, so it cannot enable OK or be requested.
     */
    private fun updateCalendarSelection(
        scopeGroups: ArrayList<EScopeGroup>,
        savedInstanceState: Bundle?
    ) {
        if (scopeGroups.contains(EScopeGroup.CALENDAR) && ContactSourceHelper.isCalendarPermissionEnabled(
                sourceType
            )
        ) {
            calendarsCheckBox.isChecked =
                savedInstanceState?.getBoolean(IS_CALENDAR_CHECKED_KEY, true) ?: true
        } else {
            calendarsGroup.visibility = View.GONE
            calendarsCheckBox.isChecked = false
        }
    }

    /**
     * Same pattern as the calendar row: defaults to checked, is restored from saved state, and is
     * hidden and unchecked when the scope or the permission is missing.
     */
    private fun updateContactSelection(
        scopeGroups: ArrayList<EScopeGroup>,
        savedInstanceState: Bundle?
    ) {
        if (scopeGroups.contains(EScopeGroup.CONTACTS) &&
            ContactSourceHelper.isContactPermissionEnabled(sourceType)
        ) {
            contactCheckBox.isChecked =
                savedInstanceState?.getBoolean(IS_CONTACT_CHECKED_KEY, true) ?: true
        } else {
            contactsGroup.visibility = View.GONE
            contactCheckBox.isChecked = false
        }
    }

    /**
     * Unlike calendar and contacts, the directory row defaults to unchecked when there is no saved
     * state.
     */
    private fun updateGalSelection(scopeGroups: ArrayList<EScopeGroup>, savedInstanceState: Bundle?) {
        if (scopeGroups.contains(EScopeGroup.DIRECTORY) &&
            ContactSourceHelper.isDirectoryPermissionEnabled(sourceType)
        ) {
            galCheckBox.isChecked = savedInstanceState?.getBoolean(IS_GAL_CHECKED_KEY, false) ?: false
        } else {
            galGroup.visibility = View.GONE
            galCheckBox.isChecked = false
        }
    }

    /**
     * The drive permission check takes no source type, unlike the other rows. The row defaults to
     * unchecked.
     */
    private fun updateDriveSelection(
        scopeGroups: ArrayList<EScopeGroup>,
        savedInstanceState: Bundle?
    ) {
        val scopeEnabled = scopeGroups.contains(EScopeGroup.FILES)
        if (scopeEnabled && ContactSourceHelper.isDrivePermissionEnabled()) {
            driveCheckBox.isChecked =
                savedInstanceState?.getBoolean(IS_DRIVE_CHECKED_KEY, false) ?: false
        } else {
            driveGroup.visibility = View.GONE
            driveCheckBox.isChecked = false
        }
    }

    /**
     * Tapping anywhere on a row toggles its checkbox, which in turn fires the change listener set
     * in setupListeners.
     */
    private fun setupClickListeners() {
        contactsGroup.setOnClickListener {
            contactCheckBox.toggle()
        }
        calendarsGroup.setOnClickListener {
            calendarsCheckBox.toggle()
        }
        galGroup.setOnClickListener {
            galCheckBox.toggle()
        }
        driveGroup.setOnClickListener {
            driveCheckBox.toggle()
        }
    }

    /**
     * Restyles OK into a Google sign-in button only for GOOGLE. All other sources keep the
     * layout's styling.
     */
    private fun styleGoogleSignInButton() {
        when(sourceType) {
            EContactSourceType.GOOGLE -> okButton.apply {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                setMinHeight(context.resources.getDimensionPixelSize(R.dimen.dimen_40dp))
                isAllCaps = false
                text = context.getString(R.string.sign_in_with_google)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_medium))
                setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF05))
                val icon = context.getDrawable(R.drawable.ic_btn_google_sign_in_selector)
                // Bounds must be set explicitly because setCompoundDrawables, unlike the
                // intrinsic-bounds variant, draws the drawable with whatever bounds it already
                // has.
                icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dimen_8dp)
                setCompoundDrawables(icon, null, null, null)
                setBackgroundResource(R.drawable.bg_btn_google_light_selector)
                // Only the end padding is set. The start side relies on the icon and
                // compoundDrawablePadding for spacing.
                setPadding(0, 0, context.resources.getDimensionPixelSize(R.dimen.dimen_24dp), 0)
            }
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        // Later onStart calls, such as returning from the background, do not repeat the focus
        // announcement because the flag is cleared below.
        if (isFirstStart) {
            selectTitleText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        isFirstStart = false
    }

    /**
     * OK stays disabled while no box is checked, so an empty scope list cannot be confirmed
     * through this button.
     */
    private fun updateConfirmEnabled() {
        okButton.isEnabled = calendarsCheckBox.isChecked ||
            contactCheckBox.isChecked || galCheckBox.isChecked || driveCheckBox.isChecked
    }

    private fun setupListeners() {
        okButton.setOnClickListener {
            // The delegate is resolved per click for this fragment and source. If the factory
            // returns null, no scopes are requested, but the dialog still dismisses and analytics
            // are still logged.
            val delegate = ContactSourceDelegateFactory.getDelegate(this, sourceType)
            // Registers the callback before requestScopes is called below.
            delegate?.runWhenReady(callback)
            // Scopes are added in a fixed order: CALENDAR, CONTACTS, DIRECTORY, FILES. Hidden rows
            // are always unchecked after setup, except the directory box when only the file-open
            // branch hid its row.
            val scopeGroups = ArrayList<EScopeGroup>()
            if (calendarsCheckBox.isChecked) {
                scopeGroups.add(EScopeGroup.CALENDAR)
            }
            if (contactCheckBox.isChecked) {
                scopeGroups.add(EScopeGroup.CONTACTS)
            }
            if (galCheckBox.isChecked) {
                scopeGroups.add(EScopeGroup.DIRECTORY)
            }
            if (driveCheckBox.isChecked) {
                scopeGroups.add(EScopeGroup.FILES)
            }
            delegate?.requestScopes(scopeGroups)
            dismiss()
            // The toggle event depends on the scopeGroup the dialog was opened with, not on the
            // boxes that were checked, and it is always logged with false.
            when (scopeGroup) {
                EScopeGroup.CALENDAR -> SettingsAnalytics.logThirdPartyCalendarToggle(
                    sourceType,
                    false
                )
                EScopeGroup.CONTACTS -> SettingsAnalytics.logThirdPartyContactToggle(
                    sourceType,
                    false
                )
                EScopeGroup.DIRECTORY -> SettingsAnalytics.logThirdPartyDirectoryToggle(
                    sourceType,
                    false
                )
                else -> {}
            }
            // Logs the full selected scope list, which may be empty only if OK was enabled by some
            // other path.
            SettingsAnalytics.logSelectThirdPartyScope(sourceType, scopeGroups)
        }
        // Each change listener refreshes its row's spoken description, moves accessibility focus
        // to the row so the new state is announced, and recomputes OK.
        contactCheckBox.setOnCheckedChangeListener { _, selected ->
            updateContactDescription(selected)
            contactsGroup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            updateConfirmEnabled()
        }
        calendarsCheckBox.setOnCheckedChangeListener { _, selected ->
            updateCalendarDescription(selected)
            calendarsGroup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            updateConfirmEnabled()
        }
        galCheckBox.setOnCheckedChangeListener { _, selected ->
            updateGalDescription(selected)
            galGroup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            updateConfirmEnabled()
        }
        driveCheckBox.setOnCheckedChangeListener { _, selected ->
            updateDriveDescription(selected)
            driveGroup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            updateConfirmEnabled()
        }
        // Closes the dialog without requesting scopes, calling the callback or logging analytics.
        deleteButton.setOnClickListener {
            dismiss()
        }
    }
}
