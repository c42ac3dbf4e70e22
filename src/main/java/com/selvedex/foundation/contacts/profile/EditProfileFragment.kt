/*
 * Shows a contact's first name, last name, job title and department as input fields, with phone
 * numbers, email, office and company as read-only rows, and lets the user change the profile
 * picture. Arguments from newInstance select the contact, whether fields can be edited, and the
 * entry source. Text changes go to EditProfileViewModel, which reports through profileInfoChanged
 * whether Save should be enabled; Save submits the trimmed fields, and its error or result streams
 * close the screen or show a dialog. The avatar comes from MyProfileViewModel, and a picture
 * chosen by camera (then cropped) or from the gallery is passed back to it through
 * onActivityResult.
 */
package com.selvedex.foundation.contacts.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.EditProfileBinding as EditProfileFragmentBinding
import app.debug.ui.DebugNavigator
import drawable.DrawableUtils
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.EProfileFieldType
import com.selvedex.core.IContact
import com.selvedex.core.IPhoneNumber
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.profile.util.ContactLabelSorter
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.GalleryUtil
import com.selvedex.foundation.gallery.loader.ProfileMediaSource
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.foundation.home.HomeTelemetry
import com.selvedex.foundation.home.navigation.NavigationViewBase
import com.selvedex.foundation.home.navigation.ResetPasswordController
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem as ListField
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * The fragment is its own FieldDialogCallback, so the choice made in the dialog opened by
 * showProfilePictureOptions comes back to onConfirmed or onCancelled here.
 */
class EditProfileFragment : AbstractBaseFragment(), FieldDialogCallback, NavigationViewBase {
    /**
     * Scoped to this fragment through ViewModelProvider(this); it supplies the avatar data and
     * takes the uploads from the camera, crop and gallery flows.
     */
    private val myProfileViewModel: MyProfileViewModel by lazy { ViewModelProvider(this).get(MyProfileViewModel::class.java) }

    /**
     * Loads the contact, compares the edited fields, validates and submits them; its LiveData
     * streams drive the form, the Save state and the result dialogs.
     */
    private val editProfileViewModel: EditProfileViewModel by lazy { ViewModelProvider(this).get(EditProfileViewModel::class.java) }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val resetPasswordController: ResetPasswordController by lazy { ResetPasswordController(requireContext(), this) }

    /**
     * Kept from onCreateOptionsMenu so the observers can toggle it; it stays null while no menu
     * has been created, and when allowEdit is false no menu is requested at all, hence the safe
     * calls.
     */
    private var saveMenuItem: MenuItem? = null

    /**
     * Content URI the camera writes into; set in doTakePhoto and read when REQUEST_CODE_TAKE_PHOTO
     * returns, to start cropping.
     */
    private var photoUri: Uri? = null

    /**
     * Follows profileInfoChanged and is saved across recreation; it sets the initial Save state
     * and decides whether leaving asks to discard changes.
     */
    private var isInfoChanged = false

    /**
     * Defaults to false when there are no arguments or no flag, so the screen is read-only unless
     * edit mode is asked for.
     */
    private val allowEdit: Boolean by lazy { arguments?.getBoolean(KEY_ALLOW_EDIT, false) ?: false }

    /**
     * Only the values "Avatar" and "Name" can make the reset-password row visible.
     */
    private val source: String? by lazy { arguments?.getString(KEY_SOURCE) }

    /**
     * Created with the fragment rather than the view, so the same adapter is attached again each
     * time the view is rebuilt.
     */
    private val phoneNumberAdapter = PhoneNumberAdapter()

    /**
     * Every view getter below reads through this binding on each access, so none of them holds a
     * view reference across view recreation.
     */
    private val editProfileFragmentBinding: EditProfileFragmentBinding
        get() = requireViewBinding<EditProfileFragmentBinding>()

    private val editProfileCompanyItem
        get() = editProfileFragmentBinding.companyItem

    private val editProfileDepartmentItem
        get() = editProfileFragmentBinding.departmentItem

    private val editProfileEmailItem
        get() = editProfileFragmentBinding.emailItem

    private val editProfileOfficeItem
        get() = editProfileFragmentBinding.officeItem

    private val avatarView: AvatarView
        get() = editProfileFragmentBinding.avatarView

    private val editIconView: FontIconTextView
        get() = editProfileFragmentBinding.editIconView

    private val companyContainer: LinearLayout
        get() = editProfileCompanyItem.container

    private val companyDataView: TextView
        get() = editProfileCompanyItem.companyDataText

    private val departmentEditText: TextInputEditText
        get() = editProfileDepartmentItem.departmentEditText

    private val departmentView: TextInputLayout
        get() = editProfileDepartmentItem.inputLayout

    private val emailContainer: LinearLayout
        get() = editProfileEmailItem.container

    private val emailDataView: TextView
        get() = editProfileEmailItem.emailDataView

    private val firstNameEditText: TextInputEditText
        get() = editProfileFragmentBinding.firstNameEditText

    private val firstNameView: TextInputLayout
        get() = editProfileFragmentBinding.firstNameView

    private val jobTitleEditText: TextInputEditText
        get() = editProfileFragmentBinding.jobTitleEditText

    private val jobTitleView: TextInputLayout
        get() = editProfileFragmentBinding.jobTitleView

    private val lastNameEditText: TextInputEditText
        get() = editProfileFragmentBinding.lastNameEditText

    private val lastNameView: TextInputLayout
        get() = editProfileFragmentBinding.lastNameView

    private val officeContainer: LinearLayout
        get() = editProfileOfficeItem.contentLayout

    private val officeNameView: TextView
        get() = editProfileOfficeItem.officeNameView

    private val phoneNumberRecyclerView: RecyclerView
        get() = editProfileFragmentBinding.phoneNumberRecyclerView

    private val phoneNumbersContainer: LinearLayout
        get() = editProfileFragmentBinding.phoneNumbersContainer

    private val resetPasswordView: TextView
        get() = editProfileFragmentBinding.resetPasswordView

    /**
     * setupPhoneNumberList must run before observeEditProfile, because binding the contact fills
     * this adapter. savedInstanceState is passed on so the fields can prefer the text the user
     * typed over the loaded values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateEditState()
        setupPhoneNumberList()
        updateEditIconVisibility()
        observeProfileData()
        observeEditProfile(savedInstanceState)
        updateResetPasswordVisibility()
    }

    /**
     * Saves the typed text and the changed flag. bindProfileFields reads them back after
     * recreation, so the user's edits survive instead of being overwritten by the contact's stored
     * values.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_FIRST_NAME, "${firstNameEditText.text}")
        outState.putString(KEY_LAST_NAME, "${lastNameEditText.text}")
        outState.putString(KEY_JOB_TITLE, "${jobTitleEditText.text}")
        outState.putString(KEY_DEPARTMENT, "${departmentEditText.text}")
        outState.putBoolean(KEY_IS_INFO_CHANGED, isInfoChanged)
        super.onSaveInstanceState(outState)
    }

    /**
     * Save starts out enabled only when changes already exist, which covers a menu built after the
     * state was restored.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_edit_profile, menu)
        val doneItem = menu.findItem(R.id.menu_save)
        doneItem.setIcon(DrawableUtils.createIconDrawable(lifecycleActivity, R.string.icon_done))
        doneItem.isEnabled = isInfoChanged
        saveMenuItem = doneItem
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * When checkAppPermissions fails, nothing is submitted, but the item still counts as handled.
     * showLoading3 is undone by hideLoading3 in the fieldError and profileEdited observers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            if (AppUtil.checkAppPermissions(context)) {
                showLoading3()
                editProfileViewModel.submitProfile(buildProfileFields())
                ContactAnalytics.logOwnProfileEdited("save")
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * When there are unsaved changes, this shows a discard dialog and returns true, and the screen
     * closes only if the user picks Discard. Without changes, it logs the cancel and returns what
     * the superclass decides.
     */
    override fun shouldAutoLoad(): Boolean {
        var res = false
        if (isInfoChanged) {
            AlertDialog.Builder(context)
                .setTitle(R.string.discard_changes)
                .setMessage(R.string.discard_profile_changes_message)
                .setPositiveButton(R.string.discard) { dialog, which ->
                    ContactAnalytics.logOwnProfileEdited("cancel")
                    finish()
                }
                .setNegativeButton(R.string.cancel, null).show()
            res = true
        } else {
            ContactAnalytics.logOwnProfileEdited("cancel")
            res = super.shouldAutoLoad()
        }
        return res
    }

    /**
     * attachToParent is false because the fragment framework adds the returned view to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding = EditProfileFragmentBinding.inflate(inflater, container, false)

    /**
     * Dismissing the picture-options dialog needs no action.
     */
    override fun onCancelled(field: AbstractField?) {}

    /**
     * The cast relies on the only field shown with this callback being the list built in
     * showProfilePictureOptions. The selected item's value is one of the three option keys, and
     * any other value is ignored. Each action is followed by its telemetry event.
     */
    override fun onConfirmed(field: AbstractField?) {
        val fieldItem = field as ListField
        val selectedValue = fieldItem.getItem(fieldItem.selectedIndex).value

        when (selectedValue) {
            VIEW_PROFILE_PICTURE -> {
                viewProfilePicture()
                HomeTelemetry.trackViewProfilePicture()
            }

            TAKE_NEW_PROFILE_PICTURE -> {
                takeProfilePicture()
                HomeTelemetry.trackTakeProfilePicture()
            }

            SELECT_PROFILE_PICTURE -> {
                pickProfilePictureFromGallery()
                HomeTelemetry.trackSelectProfilePicture()
            }
        }
    }

    /**
     * Three flows return here. A camera shot goes on to UCrop, and the cropped file is uploaded. A
     * gallery pick is uploaded directly with its size. The crop result is handled under
     * UCrop.REQUEST_CROP.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO -> {
                if (resultCode == Activity.RESULT_OK) {
                    DebugNavigator.assertTrue("onActivityResult REQUEST_CODE_TAKE_PHOTO: photo uri is null", photoUri != null)

                    // When photoUri is null, the result is dropped after the debug assertion and
                    // no crop starts.
                    photoUri?.let {
                        // The crop writes to a new URI from GalleryUtil.createPhotoUri, and its
                        // result returns here as UCrop.REQUEST_CROP.
                        GalleryLauncher.startCropFromFragment(this, it, GalleryUtil.createPhotoUri(requireActivity()))
                    }
                }
            }

            REQUEST_CODE_SELECT_PHOTO -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen URI and the image size as extras; a missing
                    // width or height reads as 0.
                    val selectPhotoUri = data!!.getParcelableExtra<Uri>("K_O_PHOTO_URI")
                    if (selectPhotoUri != null) {
                        val width = data.getIntExtra("K_I_IMAGE_WIDTH", 0)
                        val height = data.getIntExtra("K_I_IMAGE_HEIGHT", 0)
                        // Only the file path of the URI is passed, together with the reported
                        // width and height.
                        myProfileViewModel.uploadAvatar2(selectPhotoUri.path?.let { it }, width, height)
                    } else {
                        Logger2.w(TAG, "No selected photo found.")
                    }
                }
            }

            UCrop.REQUEST_CROP -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val output = UCrop.getOutput(data!!)
                        if (output != null) {
                            myProfileViewModel.uploadAvatar2(output.path, UCrop.getOutputImageWidth(data), UCrop.getOutputImageHeight(data))
                        } else {
                            Logger2.w(TAG, "UCrop did not return result.")
                        }
                    }
                    // Cancelling the crop starts the camera flow again, so the user retakes the
                    // picture instead of landing back on the form.
                    Activity.RESULT_CANCELED -> takeProfilePicture()
                    UCrop.RESULT_ERROR -> {
                        val e = UCrop.getError(data!!)
                        // A crop error is only logged; the avatar stays as it was.
                        Logger2.e(TAG, "UCrop returned RESULT_ERROR", e)
                    }
                }
            }
        }
    }

    /**
     * Builds the same trimmed map for the change check and for Save, so both compare identical
     * values; for example, "  Ann " is stored as "Ann", and a field of only spaces becomes "".
     */
    private fun buildProfileFields(): HashMap<EProfileFieldType, String> {
        val profileFields = HashMap<EProfileFieldType, String>()
        profileFields[EProfileFieldType.FIRST_NAME] = "${firstNameEditText.text}".trim().toString()
        profileFields[EProfileFieldType.LAST_NAME] = "${lastNameEditText.text}".trim().toString()
        profileFields[EProfileFieldType.JOB_TITLE] = "${jobTitleEditText.text}".trim().toString()
        profileFields[EProfileFieldType.DEPARTMENT] = "${departmentEditText.text}".trim().toString()
        return profileFields
    }

    /**
     * The labels from R.array.profile_options are paired by position with the three keys below, so
     * both arrays must stay in the same order.
     */
    private fun showProfilePictureOptions(hasAvatar: Boolean) {
        val fieldItem = ListField(
            FieldId.PROFILE_OPTION_FIELD_ID,
            -1,
            false,
            true,
            R.string.update_profile_picture,
            false
        )

        fieldItem.setOptions(
            resources.getStringArray(R.array.profile_options),
            arrayOf(VIEW_PROFILE_PICTURE, TAKE_NEW_PROFILE_PICTURE, SELECT_PROFILE_PICTURE)
        )

        // Without both a small and a large photo URI there is nothing to preview, so the view
        // option is disabled.
        if (!hasAvatar) {
            fieldItem.disableOption(VIEW_PROFILE_PICTURE)
        }

        // Opened through the activity's fragment manager, with this fragment as the callback that
        // receives the selection.
        DialogFragmentLauncher.show(lifecycleActivity?.supportFragmentManager, fieldItem, this)
    }

    /**
     * Wraps the current profile's large and small photo URIs in a single-item media source and
     * opens the preview at index 0. It does nothing while the profile data has not arrived.
     */
    private fun viewProfilePicture() {
        val profileModel = myProfileViewModel.getProfileData().value
        profileModel?.let {
            val id = CommonProfileInformation.getUserId()
            val name = profileModel.displayName
            val originalImageUri = profileModel.largePhotoUri
            val clipImageUri = profileModel.smallPhotoUri
            val mediaItems = ArrayList<MediaItem>()
            mediaItems.add(MediaItem(id, name, originalImageUri, clipImageUri))

            val source = ProfileMediaSource(id)
            source.mediaItems = mediaItems
            GalleryLauncher.startMediaPreview(context as Activity, source, 0, null)
        }
    }

    private fun updateResetPasswordVisibility() {
        // The nullable equals extension makes a null source compare false, so with no source the
        // row is GONE; "Avatar" or "Name" shows it only when
        // MyProfileInformation.canResetPassword() is also true.
        if ((source.equals("Avatar") ||
                    source.equals("Name")) &&
            MyProfileInformation.canResetPassword()
        ) {
            resetPasswordView.visibility = View.VISIBLE
        } else {
            resetPasswordView.visibility = View.GONE
        }

        // The click handler is attached in both cases; a GONE view receives no clicks.
        resetPasswordView.setOnClickListener {
            resetPasswordController.showResetPasswordDialog()
        }
    }

    private fun observeEditProfile(savedInstanceState: Bundle?) {
        // Each emitted contact rebinds the form; savedInstanceState decides whether the typed text
        // or the contact values fill the fields.
        editProfileViewModel.contact.observe(viewLifecycleOwner) { contact ->
            bindContact(contact, savedInstanceState)
        }

        // Keeps the Save item and isInfoChanged in step with the view model's comparison.
        editProfileViewModel.profileInfoChanged.observe(viewLifecycleOwner) { isChanged ->
            saveMenuItem?.isEnabled = isChanged
            isInfoChanged = isChanged
        }

        // A validation failure ends the loading state and shows one dialog. First and last name
        // share one message, and other field types show nothing.
        editProfileViewModel.fieldError.observe(viewLifecycleOwner) { fieldType ->
            hideLoading3()
            when (fieldType) {
                EProfileFieldType.FIRST_NAME, EProfileFieldType.LAST_NAME -> showFirstNameAndLastNameError()
                EProfileFieldType.JOB_TITLE -> showJobTitleError()
                EProfileFieldType.DEPARTMENT -> showDepartmentError()
                else -> {}
            }
        }

        // Success closes the screen; failure keeps the edits and explains that the profile could
        // not be saved.
        editProfileViewModel.profileEdited.observe(viewLifecycleOwner) { result ->
            hideLoading3()
            if (result) {
                finish()
            } else {
                showCannotSaveDialog()
            }
        }

        // A missing id becomes -1, which trips the debug assertion but is still passed to
        // loadContact. The load is started last, after every observer is in place.
        val contactId = arguments?.getLong(KEY_CONTACT_ID) ?: -1L
        DebugNavigator.assertTrue("Contact id couldn't be empty", contactId != -1L)
        editProfileViewModel.loadContact(contactId)
    }

    private fun observeProfileData() {
        // Redraws the avatar on every profile emission and replaces the click listener, so
        // hasAvatar always reflects the latest photo URIs.
        myProfileViewModel.getProfileData().observe(viewLifecycleOwner, { profileModel ->
            avatarView.setShowTextAlways(true)
            avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                profileModel.photoUri,
                profileModel.initialsAvatarName,
                AvatarColorPalette.getColor2(avatarView.context, profileModel.headshotColor)
            )
            // Both photo URIs must be non-empty; a profile with only a small photo counts as
            // having no avatar.
            val hasAvatar =
                !TextUtils.isEmpty(profileModel.smallPhotoUri) && !TextUtils.isEmpty(profileModel.largePhotoUri)

            avatarView.setOnClickListener {
                // Taps are ignored in the mode checked by isLoggedInRcOnlyMode or without the
                // edit-extension-info permission.
                if (!CommonProfileInformation.isLoggedInRcOnlyMode() &&
                    MyProfileInformation.hasEditExtensionInfoPermission()) {
                    showProfilePictureOptions(hasAvatar)
                    HomeTelemetry.trackUploadHeadshotClicked()
                }
            }
        })
        // Called after the observer is registered, so the refreshed profile is rendered by the
        // code above.
        myProfileViewModel.refreshProfile()
    }

    /**
     * The non-scrolling layout manager, with nested scrolling turned off, lets the phone list lie
     * inside the screen's own scrolling instead of scrolling on its own.
     */
    private fun setupPhoneNumberList() {
        phoneNumberRecyclerView.layoutManager =
            NonScrollableLayoutManager(phoneNumberRecyclerView.context, RecyclerView.VERTICAL, false)
        phoneNumberRecyclerView.isNestedScrollingEnabled = false
        phoneNumberRecyclerView.adapter = phoneNumberAdapter
    }

    /**
     * allowEdit controls both the options menu (and with it Save) and whether the four text fields
     * accept input; email, office and company are never editable here.
     */
    private fun updateEditState() {
        setHasOptionsMenu(allowEdit)
        firstNameView.isEnabled = allowEdit
        lastNameView.isEnabled = allowEdit
        jobTitleView.isEnabled = allowEdit
        departmentView.isEnabled = allowEdit
    }

    /**
     * Uses the same permission check that gates the avatar click, so the edit icon only appears
     * when tapping the avatar does something.
     */
    private fun updateEditIconVisibility() {
        editIconView.visibility =
            if (MyProfileInformation.hasEditExtensionInfoPermission()) View.VISIBLE else View.GONE
    }

    /**
     * On first creation the fields take the contact's values; after recreation the saved text is
     * preferred, with the contact's values as fallback.
     */
    private fun bindContact(contact: IContact, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            firstNameEditText.setText(contact.getFirstName())
            lastNameEditText.setText(contact.getLastName())
            jobTitleEditText.setText(contact.getJobTitle())
            departmentEditText.setText(contact.getDepartment())
        } else {
            bindProfileFields(savedInstanceState, contact)
        }

        // The text watchers are added only after the text has been set, so filling the fields does
        // not trigger a change check; each later keystroke sends the whole trimmed map to
        // checkProfileChanged.
        firstNameEditText.addAfterTextChangedListener {
            editProfileViewModel.checkProfileChanged(buildProfileFields())
        }

        lastNameEditText.addAfterTextChangedListener {
            editProfileViewModel.checkProfileChanged(buildProfileFields())
        }

        jobTitleEditText.addAfterTextChangedListener {
            editProfileViewModel.checkProfileChanged(buildProfileFields())
        }

        departmentEditText.addAfterTextChangedListener {
            editProfileViewModel.checkProfileChanged(buildProfileFields())
        }

        val phones = contact.getPhoneNumbers()
        // Hidden numbers are always dropped. Without the INTERNAL_CALLS feature, numbers of type
        // "RC_EXT" are dropped as well. For example, a visible mobile, a hidden home and an
        // "RC_EXT" entry leave the mobile and the "RC_EXT" entry with the feature, and only the
        // mobile without it.
        val filteredPhones = phones.filter { phoneNumber ->
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.INTERNAL_CALLS)) {
                !phoneNumber.isHidden()
            } else {
                !(phoneNumber.isHidden() || phoneNumber.getType() == "RC_EXT")
            }
        }

        // A mutable copy is handed to the adapter, and that same list is given to
        // ContactLabelSorter below before the rows are refreshed.
        phoneNumberAdapter.phoneNumbers = filteredPhones.toMutableList()

        // An empty list hides the whole phone section, including its header container.
        if (phoneNumberAdapter.phoneNumbers.isEmpty()) {
            phoneNumbersContainer.visibility = View.GONE
        } else {
            phoneNumbersContainer.visibility = View.VISIBLE
            ContactLabelSorter.sortPhoneNumbers(contact.type, phoneNumberAdapter.phoneNumbers)
            phoneNumberAdapter.notifyDataSetChanged()
        }

        // The email is always set; its row is only hidden, when empty, in read-only mode by
        // updateFieldVisibilities.
        emailDataView.text = contact.getEmail()
        if (contact.getOfficeName().isNullOrEmpty()) {
            officeContainer.visibility = View.GONE
        } else {
            officeContainer.visibility = View.VISIBLE
            officeNameView.text = contact.getOfficeName()
        }

        if (contact.company.isNullOrEmpty()) {
            companyContainer.visibility = View.GONE
        } else {
            companyContainer.visibility = View.VISIBLE
            companyDataView.text = contact.company
        }

        // Runs after all text is set, so read-only mode hides exactly the fields that ended up
        // empty.
        if (!allowEdit) {
            updateFieldVisibilities()
        }
    }

    /**
     * Looks up its two text views once per inflated row and reuses them on every bind.
     */
    private inner class PhoneNumberViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val phoneNumberView = itemView.findViewById<TextView>(R.id.phoneNumberView)
        private val phoneTypeView = itemView.findViewById<TextView>(R.id.phoneTypeView)

        /**
         * Formats the number with toLocalCanonical and chooses the label from the contact type and
         * the number type; a null entry leaves the row's text untouched.
         */
        fun bind(phoneNumber: IPhoneNumber?) {
            phoneNumber?.apply {
                phoneNumberView.text = PhoneNumberUtil2.getInstance().toLocalCanonical(getData())
                phoneTypeView.text = ContactLabelHelper.getInstance()
                    .getPhoneLabel(getContactType(), getType())
            }
        }
    }

    /**
     * Shows the filtered numbers in phoneNumbers; bindContact replaces the list and notifies the
     * adapter.
     */
    private inner class PhoneNumberAdapter : RecyclerView.Adapter<PhoneNumberViewHolder>() {
        var phoneNumbers: MutableList<IPhoneNumber> = ArrayList()

        override fun getItemCount(): Int {
            return phoneNumbers.size
        }

        override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
            holder.bind(phoneNumberAt(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.edit_profile_phone_number_item,
                parent,
                false
            )
            return PhoneNumberViewHolder(view)
        }

        /**
         * An index past the end yields null instead of throwing, which bind treats as nothing to
         * show.
         */
        private fun phoneNumberAt(index: Int): IPhoneNumber? {
            return if (index >= phoneNumbers.size) {
                null
            } else {
                phoneNumbers[index]
            }
        }
    }

    /**
     * Each saved key falls back to the contact's value. The cursor goes to the end of each field;
     * for example, a saved first name "Ann" sets the selection to 3. The changed flag and the Save
     * state are restored together.
     */
    private fun bindProfileFields(savedInstanceState: Bundle, contact: IContact) {
        val firstName = savedInstanceState.getString(KEY_FIRST_NAME, contact.getFirstName())
        val lastName = savedInstanceState.getString(KEY_LAST_NAME, contact.getLastName())
        val jobTitle = savedInstanceState.getString(KEY_JOB_TITLE, contact.getJobTitle())
        val department = savedInstanceState.getString(KEY_DEPARTMENT, contact.getDepartment())

        firstNameEditText.setText(firstName)
        firstNameEditText.setSelection(firstName.length)

        lastNameEditText.setText(lastName)
        lastNameEditText.setSelection(lastName.length)

        jobTitleEditText.setText(jobTitle)
        jobTitleEditText.setSelection(jobTitle.length)

        departmentEditText.setText(department)
        departmentEditText.setSelection(department.length)

        isInfoChanged = savedInstanceState.getBoolean(KEY_IS_INFO_CHANGED, false)
        saveMenuItem?.isEnabled = isInfoChanged
    }

    /**
     * The keys name fragment arguments and saved-state entries, the three option values pair with
     * the picture-options labels, and the request codes tell onActivityResult which flow has
     * returned.
     */
    companion object {
        const val TAG = "EditProfileFragment"
        private const val KEY_FIRST_NAME = "first_name"
        private const val KEY_LAST_NAME = "last_name"
        private const val KEY_JOB_TITLE = "job_title"
        private const val KEY_DEPARTMENT = "department"
        private const val KEY_IS_INFO_CHANGED = "is_info_changed"
        private const val KEY_CONTACT_ID = "contact_id"
        private const val KEY_ALLOW_EDIT = "allow_edit"
        private const val KEY_SOURCE = "source"
        private const val VIEW_PROFILE_PICTURE = "view_profile_picture"
        private const val TAKE_NEW_PROFILE_PICTURE = "take_new_profile_picture"
        private const val SELECT_PROFILE_PICTURE = "select_profile_picture"
        private const val REQUEST_CODE_TAKE_PHOTO = 1
        private const val REQUEST_CODE_SELECT_PHOTO = 2

        /**
         * Packs the contact id, the edit flag and the nullable source into the arguments that the
         * lazy fields and observeEditProfile read.
         */
        fun newInstance(contactId: Long, allowEdit: Boolean, source: String?): EditProfileFragment {
            val fragment = EditProfileFragment()
            fragment.arguments = Bundle().apply {
                putLong(KEY_CONTACT_ID, contactId)
                putBoolean(KEY_ALLOW_EDIT, allowEdit)
                putString(KEY_SOURCE, source)
            }
            return fragment
        }
    }

    /**
     * Creates an image file, exposes it through FileProvider with the package name as the
     * authority, and starts the camera with that URI. If no camera app is available, a dialog
     * explains it. Any exception is logged, and no camera is launched.
     */
    private fun doTakePhoto() {
        val file: File
        try {
            file = GalleryUtil.createImageFile()
            photoUri = FileProvider.getUriForFile(requireContext(),
                requireContext().packageName, file)
            Logger2.d(TAG, "PhotoUri: $photoUri")
            if (!IntentUtils.launchCamera(this, REQUEST_CODE_TAKE_PHOTO, photoUri)) {
                DialogUtils.showDialogWithResIds(context,
                    R.string.no_camera_app_found, R.string.install_camera_app_message)
            }
        } catch (e: Exception) {
            Logger2.e(TAG, "Error in createImageFile", e)
        }
    }

    /**
     * The app-level check comes first; the camera runtime permission is then requested, and
     * doTakePhoto runs only once it is granted.
     */
    private fun takeProfilePicture() {
        if (!AppUtil.checkAppPermissions(lifecycleActivity)) {
            return
        }

        lifecycleActivity?.let { activity ->
            PermissionChecker.with(activity)
                .permissions(AppPermissions.CAMERA_PERMISSIONS)
                .onGranted {
                    doTakePhoto()
                }
                .start()
        }
    }

    /**
     * Same sequence for the gallery: an app-level check, then the gallery permissions, then the
     * picker, whose result returns as REQUEST_CODE_SELECT_PHOTO. Nothing happens while no activity
     * is attached.
     */
    private fun pickProfilePictureFromGallery() {
        lifecycleActivity?.let { activity ->
            if (!AppUtil.checkAppPermissions(activity)) {
                return
            }

            PermissionChecker.with(activity)
                    .permissions(AppPermissions.GALLERY_PERMISSIONS)
                    .onGranted {
                        GalleryLauncher.startPhotoEditPicker(this, REQUEST_CODE_SELECT_PHOTO)
                    }.start()
        }
    }

    /**
     * The error dialogs only offer OK, so the user stays on the form with their text intact.
     */
    private fun showFirstNameAndLastNameError() {
        AlertDialog.Builder(context)
                .setTitle(R.string.invalid_first_or_last_name)
                .setMessage(R.string.invalid_first_or_last_name_message)
                .setPositiveButton(R.string.ok, null).show()
    }

    private fun showJobTitleError() {
        AlertDialog.Builder(context)
                .setTitle(R.string.invalid_job_title)
                .setMessage(R.string.invalid_job_title_message)
                .setPositiveButton(R.string.ok, null).show()
    }

    private fun showDepartmentError() {
        AlertDialog.Builder(context)
                .setTitle(R.string.invalid_department)
                .setMessage(R.string.invalid_department_message)
                .setPositiveButton(R.string.ok, null).show()
    }

    /**
     * Shown when profileEdited reports false; the form stays open with the edits.
     */
    private fun showCannotSaveDialog() {
        AlertDialog.Builder(context)
                .setTitle(R.string.cannot_save_profile)
                .setMessage(R.string.cannot_save_profile_message)
                .setPositiveButton(R.string.ok, null).show()
    }

    /**
     * Read-only mode only: each row is hidden when its text is empty. For example, a contact with
     * no department hides the department input, while the name rows stay visible.
     */
    private fun updateFieldVisibilities() {
        if (firstNameEditText.text.isNullOrEmpty()) {
            firstNameView.visibility = View.GONE
        } else {
            firstNameView.visibility = View.VISIBLE
        }

        if (lastNameEditText.text.isNullOrEmpty()) {
            lastNameView.visibility = View.GONE
        } else {
            lastNameView.visibility = View.VISIBLE
        }

        if (jobTitleEditText.text.isNullOrEmpty()) {
            jobTitleView.visibility = View.GONE
        } else {
            jobTitleView.visibility = View.VISIBLE
        }

        if (emailDataView.text.isNullOrEmpty()) {
            emailContainer.visibility = View.GONE
        } else {
            emailContainer.visibility = View.VISIBLE
        }

        if (departmentEditText.text.isNullOrEmpty()) {
            departmentView.visibility = View.GONE
        } else {
            departmentView.visibility = View.VISIBLE
        }
    }
}
