/*
 * Creates or edits a single cloud contact. The arguments supply an optional prefilled name and
 * phone number, a contact id (zero means a new contact) and a source type, and
 * CloudContactViewModel loads the contact and reports ready, success or error states. Each contact
 * the view model emits goes to every widget through setData. The current contact is handed back to
 * each widget's updateContact before saving, on a source change and when state is saved. Saving
 * runs a chain of checks that can stop to show a dialog, and a success state sets RESULT_OK and
 * finishes the host activity.
 */
package com.selvedex.foundation.contacts.cloud

import analytics.TrackingEvent
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.core.common.ContactSourceUtil
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.UserConfigUtils
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.cloud.widget.BirthdayWidget
import com.selvedex.foundation.contacts.cloud.widget.ContactSourceWidget
import com.selvedex.foundation.contacts.cloud.widget.ContactView
import com.selvedex.foundation.contacts.cloud.widget.PersonalInfoWidget
import com.selvedex.foundation.contacts.cloud.widget.PhoneNumberWidget
import com.selvedex.foundation.contacts.cloud.widget.WebsiteWidget
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.ContactSettingViewModel
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.DateField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.uikit.utils.KeyboardUtil
import app.contacts.ContactSourceHelper
import drawable.DrawableUtils

/**
 * Edit fragment for adding or editing a Cloud contact
 */
class CreateEditCloudContactFragment :
    AbstractBaseFragment(),
    View.OnTouchListener,
    FieldDialogCallback,
    BirthdayWidget.DatePickerListener,
    ContactSourceWidget.ContactSourceChangedListener {

    private lateinit var editContactViewModel: CloudContactViewModel
    private lateinit var authAccountStatusProviderViewModel: AccountStatusProviderViewModel
    private lateinit var contactSourceViewModel: ContactSettingViewModel

    private var listener: CloudContactActionListener? = null

    private var contactSourceWidget: ContactSourceWidget? = null
    private var personalInfoWidget: PersonalInfoWidget? = null
    private var phoneNumberWidget: PhoneNumberWidget? = null
    private var birthdayWidget: BirthdayWidget? = null
    private var websiteWidget: WebsiteWidget? = null

    /**
     * Filled once in bindWidgets in layout order. Both the setData and updateContact loops walk
     * this list, so a widget left out of it receives neither call.
     */
    private val widgets: MutableList<ContactView> = ArrayList()

    /**
     * Prefill values from the arguments, never null because readArguments applies orEmpty; an
     * empty string means nothing to prefill.
     */
    private var name: String = ""
    private var phoneNumber: String = ""
    /**
     * Zero marks a new contact, and readArguments falls back to zero when the id key is absent.
     */
    private var contactId: Long = 0L
    /**
     * Starts as CLOUD, may be replaced by the argument, and is overwritten by each contact the
     * view model emits, so dialogs and analytics use the source of the latest loaded contact.
     */
    private var contactSourceType: EContactSourceType = EContactSourceType.CLOUD

    /**
     * Limits the delayed focus move in onResume to the first resume; the posted task clears it.
     */
    private var shouldFocus = true

    private val hasPrefilledData: Boolean
        get() = name.isNotEmpty() || phoneNumber.isNotEmpty()

    private val hasPhoneNumber: Boolean
        get() = phoneNumber.isNotEmpty()

    private val isEdit: Boolean
        get() = contactId != 0L

    /**
     * Receives touches on the scroll view: a scrolled view (scrollY above zero) goes to onConfirm,
     * an unscrolled one to onBackPressed. Returning false leaves the event to the scroll view as
     * well.
     */
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        listener?.let {
            if (view.scrollY > 0) {
                it.onConfirm()
            } else {
                it.onBackPressed()
            }
        }
        return false
    }

    /**
     * Checks whether the user has to be asked which cloud solution to use as default
     *
     * @return false if the set-as-default dialog was shown, true otherwise
     */
    private fun checkSavingLocation(): Boolean {
        var asked = true

        val currentSavingLocation = ContactSourceUtil.getCurrentSavingLocation()
        // Both conditions must hold, so once a saving location exists, or the flag has been
        // cleared by the dialog's dismiss listener, the save goes ahead. The false result stops
        // saveContact, and the dialog's dismiss listener calls it again.
        if (currentSavingLocation == EContactSourceType.NONE && UserConfigUtils.getIsAskFirstTimeFlag()) {
            // show a dialog and asked for a cloud that will save all NEW contacts
            showSetAsDefaultDialog()
            asked = false
        }

        return asked
    }

    /**
     * Checks cloud status is connected or not
     *
     * @return true if cloud status is connected, false otherwise
     */
    private fun isAccountConnected(): Boolean {
        // The dialog is a side effect of this check, so saveContact needs no message of its own;
        // after connecting, the user has to save again.
        val connected = authAccountStatusProviderViewModel.getAuthStatus(contactSourceType) == EAuthStatus.CONNECTED
        if (!connected) {
            showAccountNotConnectedDialog()
        }
        return connected
    }

    private fun deleteContact() {
        // Without permissions nothing is deleted and nothing is logged. The false argument
        // contrasts with the true logged when the delete dialog is cancelled.
        if (AppUtil.checkAppPermissions(context)) {
            editContactViewModel.deleteContact()
            ContactAnalytics.logContactsDeleted(false, contactSourceType)
        }
    }

    private fun applyContactToWidgets() {
        // Does nothing until the view model has emitted a contact.
        val contact = editContactViewModel.contactLiveData.value ?: return
        for (widget in widgets) {
            widget.updateContact(contact)
        }
    }

    private fun bindWidgets(root: View) {
        val scrollView = root.findViewById<NestedScrollView?>(R.id.scroll_view)
        // Touches on the scroll view are routed through onTouch.
        scrollView?.setOnTouchListener(this)

        contactSourceWidget = root.findViewById(R.id.contact_source)
        contactSourceWidget?.setContactSourceChangedListener(this)

        personalInfoWidget = root.findViewById(R.id.personal_info)
        phoneNumberWidget = root.findViewById(R.id.phone_info)

        birthdayWidget = root.findViewById(R.id.birthday_info)
        birthdayWidget?.setBirthdayDatePickerListener(this)

        websiteWidget = root.findViewById(R.id.website_info)

        // The !! and the casts require every listed id to be in the layout as a ContactView. The
        // order of these adds is the order in which widgets receive data.
        widgets.add(personalInfoWidget!!)
        widgets.add(root.findViewById<View>(R.id.company_info) as ContactView)
        widgets.add(phoneNumberWidget!!)
        widgets.add(birthdayWidget!!)
        widgets.add(root.findViewById<View>(R.id.email_info) as ContactView)
        widgets.add(websiteWidget!!)
        widgets.add(root.findViewById<View>(R.id.address_info) as ContactView)
        widgets.add(root.findViewById<View>(R.id.notes_info) as ContactView)

        // Make personal info focusable when there is prefilled or edit data
        if (isEdit || hasPrefilledData) {
            personalInfoWidget?.apply {
                isFocusable = true
                isFocusableInTouchMode = true
            }
        }
    }

    private fun setupViewModels(savedInstanceState: Bundle?) {
        // The observers use viewLifecycleOwner, so this must run from onViewCreated, after
        // bindWidgets has filled the widgets that the observers write to.
        editContactViewModel = ViewModelProvider(this).get(CloudContactViewModel::class.java)
        editContactViewModel.contactLiveData.observe(viewLifecycleOwner) { contact ->
            contactSourceType = ContactUtil.toSourceType(contact.type)
            contactSourceWidget?.contactSourceType = contactSourceType
            // Example: a contact whose type maps to a non-CLOUD source hides the website widget,
            // and a CLOUD contact shows it again.
            if (contactSourceType == EContactSourceType.CLOUD) {
                websiteWidget?.visibility = View.VISIBLE
            } else {
                websiteWidget?.visibility = View.GONE
            }
            setContactToWidgets(contact)
        }

        editContactViewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is CloudContactReadyState -> {
                    contactSourceWidget?.visibility = View.VISIBLE
                    // The prefill from the arguments is applied only when the view model reports
                    // ready; an empty value leaves the widget untouched.
                    if (phoneNumber.isNotEmpty()) {
                        phoneNumberWidget?.addPhoneNumber(phoneNumber)
                    }
                    if (name.isNotEmpty()) {
                        personalInfoWidget?.setFirstName(name)
                    }
                }

                is CloudContactSuccessState -> {
                    finishWithResult()
                }

                is CloudContactErrorState -> {
                    showMessage(state.title, state.message)
                }
                else -> {}
            }
        }

        editContactViewModel.savingLiveData.observe(viewLifecycleOwner) { saving ->
            if (saving) {
                hideLoading()
            } else {
                showLoading()
            }
        }

        // Loads only on first creation. After recreation the view model still holds its contact,
        // and the contact observer above applies it to the new widgets.
        savedInstanceState ?: editContactViewModel.initContact(contactId, contactSourceType)

        authAccountStatusProviderViewModel = ViewModelProvider(this)[AccountStatusProviderViewModel::class.java]
        contactSourceViewModel = ViewModelProvider(this)[ContactSettingViewModel::class.java]
    }

    private fun setContactToWidgets(contact: IContact) {
        for (widget in widgets) {
            widget.setData(contact)
        }
    }

    private fun finishWithResult() {
        lifecycleActivity?.setResult(Activity.RESULT_OK)
        lifecycleActivity?.finish()
    }

    private fun saveContact() {
        // The && chain runs left to right, so the location question is reached only with
        // permissions and a connected account, and at most one of the two dialogs appears per
        // attempt. Example: connected, no saving location, flag set: the default dialog shows and
        // this call returns; dismissing it calls saveContact again, and with the flag cleared the
        // check passes.
        if (AppUtil.checkAppPermissions(context) && isAccountConnected() && checkSavingLocation()) {
            // The widgets get the current contact through updateContact before the view model
            // saves it.
            applyContactToWidgets()
            editContactViewModel.saveContact()
            // The false second argument separates a save from the open event logged with true in
            // shouldAutoLoad.
            ContactAnalytics.logContactsEditedOrAdded(isEdit, false)
        }
    }

    private fun setAsDefaultSource() {
        // Stores the current contact's source type as the default saving location.
        contactSourceViewModel.saveDefaultSavingLocation(contactSourceType)
    }

    private fun showAccountNotConnectedDialog() {
        // Title and message both embed the display name of the current source type.
        val title = getString(
            R.string.account_not_connected,
            ContactSourceHelper.getContactSourceName(requireContext(), contactSourceType)
        )
        val message = getString(
            R.string.account_not_connected_message,
            ContactSourceHelper.getContactSourceName(requireContext(), contactSourceType)
        )
        //Offer to connect the account or cancel the operation
        AlertDialog.Builder(requireContext()).setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.connect) { _, _ ->
                SettingsNavigator.openAccountSettings(requireContext(), contactSourceType)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showDeleteConfirmDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete)
            .setMessage(R.string.delete_cloud_contact_message)
            .setPositiveButton(R.string.delete_contact) { _, _ ->
                deleteContact()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                //Track event when delete cancelled
                ContactAnalytics.logContactsDeleted(true, contactSourceType)
            }
            .show()
    }

    private fun showMessage(title: Int, message: Int) {
        DialogUtils.showDialogWithResIds(context, title, message)
    }

    private fun showSetAsDefaultDialog() {
        val res = getString(
            R.string.set_as_default_message,
            ContactSourceHelper.getContactSourceName(requireContext(), contactSourceType)
        )

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.set_as_default)
            .setMessage(res)
            .setPositiveButton(R.string.set_as_default, { _, _ ->
                setAsDefaultSource()
            })
            .setNegativeButton(R.string.not_now, null)
            .setOnDismissListener {
                // user do not want to have a question anymore
                UserConfigUtils.setIsAskFirstTimeFlag(false)
                // Runs after either button and after any other dismissal, so the flag is cleared
                // and the save retried whatever the user chose.
                saveContact()
            }
            .show()
    }

    override fun onConfirmed(field: AbstractField) {
        // Dialog results arrive here by field id; only the birthday field is handled and other ids
        // are ignored.
        if (field.id == FieldId.BIRTHDAY_FIELD_ID) {
            birthdayWidget?.setBirthday(field as DateField)
        }
    }

    override fun onCancelled(field: AbstractField?) {}

    override fun onDatePicked(milliseconds: Long) {
        // Builds a birthday field holding the picked milliseconds and passes this fragment as the
        // callback, so the result comes back through onConfirmed. The cast requires the host to be
        // a FragmentActivity.
        val field = DateField(FieldId.BIRTHDAY_FIELD_ID, 0, false, true, 0, milliseconds, false, false)
        val activity = context as FragmentActivity
        DialogFragmentLauncher.showDateDialog(activity.supportFragmentManager, field, this)
    }

    //ContactSourceChangedListener
    override fun onContactSourceChanged(contactSourceType: EContactSourceType?) {
        // The new type passed in is not read; the current contact is handed to the widgets again.
        applyContactToWidgets()
    }

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        arguments?.let {
            // orEmpty turns a missing or null string into an empty one; getLong yields zero when
            // the id is absent, which makes isEdit false.
            name = it.getString(NAME_KEY).orEmpty()
            phoneNumber = it.getString(PHONE_NUMBER_KEY).orEmpty()
            contactId = it.getLong(CONTACT_ID_KEY)
            if (it.containsKey(CONTACT_SOURCE_KEY)) {
                // A null enum keeps the previous value, which is CLOUD unless changed.
                contactSourceType = EnumExtras.getEnum(
                    it,
                    EContactSourceType::class.java,
                    CONTACT_SOURCE_KEY
                ) ?: contactSourceType
            }
        }
    }

    override fun shouldAutoLoad(): Boolean {
        // Logs the open event and sets RESULT_CANCELED as the default result, which
        // finishWithResult replaces with RESULT_OK only on success.
        ContactAnalytics.logContactsEditedOrAdded(isEdit, true)
        lifecycleActivity?.setResult(Activity.RESULT_CANCELED)
        return super.shouldAutoLoad()
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.create_edit_cloud_contact_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host becomes the listener only if it implements CloudContactActionListener.
        // Otherwise onTouch and the title update in onViewCreated do nothing.
        if (context is CloudContactActionListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isEdit reads contactId, so the label reflects the arguments only if readArguments has
        // already run.
        publishCrumb(TrackingEvent("Contacts", if (isEdit) "Edit Contact" else "New Contact"))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Three cases: edit with a phone number uses the update menu; edit without one uses the
        // edit menu with a remove icon on delete; a new contact uses the create menu with a done
        // icon on save.
        if (isEdit) {
            if (hasPhoneNumber) {
                inflater.inflate(R.menu.cloud_contact_update, menu)
            } else {
                inflater.inflate(R.menu.cloud_contact_edit, menu)
                val menuItem = menu.findItem(R.id.menu_delete)
                menuItem.icon = DrawableUtils.getIconDrawable(requireContext(), R.string.icon_remove)
            }
        } else {
            inflater.inflate(R.menu.cloud_contact_create, menu)
            //setup the save menu as done
            val menuItem = menu.findItem(R.id.menu_save)
            menuItem.icon = DrawableUtils.getIconDrawable(lifecycleActivity, R.string.icon_done)
        }
    }

    override fun onDetach() {
        // Clearing the reference stops callbacks into the activity after detach.
        listener = null
        super.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save -> {
                // The phone widget's window token identifies the window whose keyboard is hidden.
                KeyboardUtil.hideKeyboardFromWindow(context, phoneNumberWidget?.windowToken)
                saveContact()
                true
            }

            R.id.menu_delete -> {
                KeyboardUtil.hideKeyboardFromWindow(context, phoneNumberWidget?.windowToken)
                showDeleteConfirmDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // For editing contact, move focus to personal_info
        if (isEdit && shouldFocus) {
            // The focus move is posted with a 100 ms delay on the main looper. Example: opening an
            // existing contact posts it once, and later resumes skip it because the task sets
            // shouldFocus to false.
            Handler(Looper.getMainLooper()).postDelayed({
                // hide keyboard
                KeyboardUtil.hideKeyboardFromWindow(context, personalInfoWidget?.windowToken)
                // request focus
                personalInfoWidget?.requestFocus()
                shouldFocus = false
            }, 100)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Because initContact is skipped after recreation, the contact kept by the view model is
        // what gets shown again. This hands it to each widget's updateContact before the state is
        // saved.
        applyContactToWidgets()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host title comes from isEdit: "edit contact" when an id was given, "new contact"
        // otherwise.
        listener?.onInputChanged(if (isEdit) getString(R.string.edit_contact) else getString(R.string.new_contact))
        bindWidgets(view)
        setupViewModels(savedInstanceState)
    }

    companion object {
        private const val PHONE_NUMBER_KEY = "PHONE_NUMBER"
        private const val CONTACT_SOURCE_KEY = "contact_source"
        private const val CONTACT_ID_KEY = "contact_id"
        private const val NAME_KEY = "NAME"

        fun newInstance(
            phoneNumber: String?,
            contactId: Long,
            name: String?,
            contactSourceType: EContactSourceType?
        ): CreateEditCloudContactFragment {
            // A null phone number or name is stored as null and becomes an empty string in
            // readArguments. A null source type leaves the key out, so the fragment keeps its
            // CLOUD default.
            val editFragment = CreateEditCloudContactFragment()

            // Supply num input as an argument.
            Bundle().apply {
                putString(PHONE_NUMBER_KEY, phoneNumber)
                putLong(CONTACT_ID_KEY, contactId)
                putString(NAME_KEY, name)
                if (contactSourceType != null) {
                    EnumExtras.putEnumArgument(this, CONTACT_SOURCE_KEY, contactSourceType)
                }
            }.also {
                editFragment.arguments = it
            }

            return editFragment
        }
    }
}
