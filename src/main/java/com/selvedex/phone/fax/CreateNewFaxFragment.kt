/*
 * Builds and sends a fax. Recipients, a cover page and attachments are collected through picker
 * screens and a child AttachmentFragment, stored in a NewFaxPresenter, and redrawn through the
 * NewFaxView callbacks. Launch data comes in as intent extras that newInstance copies into
 * arguments; onViewCreated applies each one once and removes it. Later state goes into the saved
 * bundle and comes back in onViewStateRestored. Sending is started from the host's menu through
 * onSendClicked, which checks recipients, attachments and the network in turn before
 * presenter.sendFax. When there are unsaved changes, leaving offers a save-draft or discard
 * dialog.
 */
package com.selvedex.phone.fax

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.EFileSelectorMode
import com.selvedex.core.UploadFileModel
import com.selvedex.foundation.attachment.AttachmentFragment
import com.selvedex.foundation.attachment.FileListCallback
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import com.selvedex.widgets.utils.collectChildDescriptions
import com.selvedex.widgets.utils.setAccessibilityDelegate
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.tokenautocomplete.TokenCompleteTextView
import analytics.TrackingEvent
import java.io.File

/**
 * Request code for the cover-page library. onActivityResult matches on it.
 */
private const val REQUEST_CODE_COVER_PAGE = 1001
/**
 * Values carried by the two ListItems in the save-draft dialog and compared in onConfirmed.
 */
private const val SAVE_DRAFT_ACTION = "SAVE_DRAFT"
private const val DISCARD_ACTION = "DISCARD"
/**
 * Saved-instance-state keys written in onSaveInstanceState and read in onViewStateRestored.
 */
private const val MEMBERS_KEY = "members"
private const val COVER_PAGE_KEY = "conver_page"

class CreateNewFaxFragment : AbstractBaseFragment(), View.OnClickListener, NewFaxView,
    FileListCallback, FieldDialogCallback {
    companion object {
        /**
         * Argument keys written by newInstance and read in onViewCreated. They are separate from
         * the activity's extra names.
         */
        private const val FAX_ID = "fax_id"
        private const val SELECTED_CONTACTS = "selected_contacts"
        private const val FAX_ATTACHMENT_PATH = "fax_attachment_path"
        private const val FAX_EXTERNAL_MODEL = "fax_external_model"
        private const val SOURCE = "source"
        private const val PRE_ENTERED_PHONE_NUMBER = "pre_entered_phone_number"

        /**
         * SOURCE is always stored, possibly as null. Every other extra is copied only when
         * hasExtra reports it, so containsKey in onViewCreated tells whether the caller supplied
         * it. The -1 default is only a fallback for the getter.
         */
        fun newInstance(intent: Intent): CreateNewFaxFragment {
            return CreateNewFaxFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        SOURCE,
                        intent.getStringExtra(CreateNewFaxActivity.SOURCE)
                    )
                    intent.takeIf { it.hasExtra(CreateNewFaxActivity.FAX_ID) }?.let {
                        putLong(
                            FAX_ID,
                            it.getLongExtra(CreateNewFaxActivity.FAX_ID, -1)
                        )
                    }
                    intent.takeIf { it.hasExtra(CreateNewFaxActivity.SELECTED_CONTACTS) }?.let {
                        putParcelableArrayList(
                            SELECTED_CONTACTS,
                            it.getParcelableArrayListExtra(
                                CreateNewFaxActivity.SELECTED_CONTACTS
                            )
                        )
                    }
                    intent.takeIf { it.hasExtra(CreateNewFaxActivity.FAX_ATTACHMENT_PATH) }?.let {
                        putString(
                            FAX_ATTACHMENT_PATH,
                            it.getStringExtra(CreateNewFaxActivity.FAX_ATTACHMENT_PATH)
                        )
                    }
                    intent.takeIf { it.hasExtra(CreateNewFaxActivity.FAX_EXTERNAL_MODEL) }?.let {
                        putParcelable(
                            FAX_EXTERNAL_MODEL,
                            it.getParcelableExtra(CreateNewFaxActivity.FAX_EXTERNAL_MODEL)
                        )
                    }
                    intent.takeIf { it.hasExtra(CreateNewFaxActivity.PRE_ENTERED_PHONE_NUMBER) }
                        ?.let {
                            putStringArrayList(
                                PRE_ENTERED_PHONE_NUMBER,
                                it.getStringArrayListExtra(
                                    CreateNewFaxActivity.PRE_ENTERED_PHONE_NUMBER
                                )
                            )
                        }
                }
            }
        }
    }

    /**
     * Read from the arguments in onViewCreated and passed to analytics when a fax is submitted.
     */
    private var source: String? = null
    private var attachmentFragment: AttachmentFragment? = null
    /**
     * Created with the fragment and given this fragment as its view, so presenter callbacks land
     * on the NewFaxView methods below.
     */
    private val presenter: NewFaxPresenter = NewFaxPresenter(this)

    /**
     * Returns true only when the presenter reports changes, and in that case it first shows the
     * save-draft dialog. With no changes nothing is shown.
     */
    override fun shouldAutoLoad(): Boolean {
        val hasChanges = presenter.hasChanges()
        if (hasChanges) {
            showSaveDraftDialog()
        }
        return hasChanges
    }

    override fun createFallbackView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.create_new_fax_fragment, container, false)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the presenter untouched.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_COVER_PAGE -> presenter.setSelectedCoverPage(data?.getParcelableExtra("selected_cover_page"))
            // 13 is the request code that both contact-picker methods pass to ContactNavigator.
            13 -> presenter.setSelectedContacts(data?.getParcelableArrayListExtra("selected_contacts"))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.addMemberView -> {
                requestContactsPermission()
            }
            R.id.coverPageView -> openCoverPageLibrary()
        }
    }

    /**
     * Saved here because the launch extras have already been removed from the arguments, so after
     * recreation the recipients and cover page come only from this bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(MEMBERS_KEY, presenter.getSelectedContacts2())
        outState.putParcelable(COVER_PAGE_KEY, presenter.getSelectedCoverPage())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: it creates or attaches the AttachmentFragment that the attachment extras
        // below are added to.
        initViews()

        // True on recreation, and passed to presenter.initialize along with the optional fax id.
        val isDeactivated = savedInstanceState != null
        val arguments = arguments
        if (arguments != null) {
            source = arguments.getString(SOURCE)
            if (arguments.containsKey(FAX_ID)) {
                presenter.initialize(arguments.getLong(FAX_ID, -1), isDeactivated)
            } else {
                // With no FAX_ID argument the presenter gets null instead of an id.
                presenter.initialize(null, isDeactivated)
            }
            if (arguments.containsKey(SELECTED_CONTACTS)) {
                presenter.setSelectedContacts(
                    arguments.getParcelableArrayList(SELECTED_CONTACTS))
                // Arguments stay with the fragment instance, so removing each applied extra keeps
                // it from being applied again if the view is created anew.
                arguments.remove(SELECTED_CONTACTS)
            }
            if (arguments.containsKey(FAX_ATTACHMENT_PATH)) {
                val path = arguments.getString(FAX_ATTACHMENT_PATH)
                if (path != null) {
                    val attachmentFragment = attachmentFragment
                    // A plain file path is turned into a file Uri before it is added.
                    attachmentFragment?.addUri(Uri.fromFile(File(path)))
                }
                arguments.remove(FAX_ATTACHMENT_PATH)
            }
            if (arguments.containsKey(FAX_EXTERNAL_MODEL)) {
                val externalShareModel =
                    arguments.getParcelable<ExternalShareModel?>(
                        FAX_EXTERNAL_MODEL
                    )
                if (externalShareModel != null) {
                    val attachmentFragment = this.attachmentFragment
                    attachmentFragment?.addUris(
                        externalShareModel.contentUris
                    )
                }
                arguments.remove(FAX_EXTERNAL_MODEL)
            }
            if (arguments.containsKey(PRE_ENTERED_PHONE_NUMBER)) {
                val strings = arguments?.getStringArrayList(
                    PRE_ENTERED_PHONE_NUMBER
                )
                // Posted so that the permission check and picker launch run after onViewCreated
                // has returned.
                view.post {
                    requestContactsPermissionWithList(strings)
                }

                arguments.remove(PRE_ENTERED_PHONE_NUMBER)
            }
        }

        publishCrumb(TrackingEvent("Phone", "New Fax"))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(MEMBERS_KEY)) {
                // Keep the restored members only when every element is a Contact
                val members = savedInstanceState.getSerializable(MEMBERS_KEY) as? List<*>
                // A missing value, a non-list value or a list holding any non-Contact element all
                // reach the presenter as null.
                presenter.setSelectedContacts(
                    if (members != null && members.all { it is Contact }) members as List<Contact> else null)
            }
            if (savedInstanceState.containsKey(COVER_PAGE_KEY)) {
                presenter.setSelectedCoverPage(
                    savedInstanceState.getParcelable(COVER_PAGE_KEY))
            }
        }
    }

    /**
     * Only the save-draft field is handled. SAVE_DRAFT saves, sets RESULT_OK and finishes. Any
     * other value, including DISCARD or a field that is not a FieldItem, is tracked as a delete
     * and finishes without saving.
     */
    override fun onConfirmed(field: AbstractField) {
        if (field.id == FieldId.FAX_SAVE_DRAFT_ID) {
            when ((field as? FieldItem)?.value) {
                SAVE_DRAFT_ACTION -> {
                    finishWithResult()
                    FaxAnalytics.trackDraftAction("save draft")
                }
                else -> {
                    FaxAnalytics.trackDraftAction("delete draft")
                    finish()
                }
            }
        }
    }

    /**
     * Cancelling only records analytics; the screen stays open.
     */
    override fun onCancelled(field: AbstractField) {
        if (field.id == FieldId.FAX_SAVE_DRAFT_ID) {
            FaxAnalytics.trackDraftAction("cancel")
        }
    }

    private fun initViews() {
        initMemberViews()
        initCoverPageView()
        initAttachmentFragment()
    }

    private fun initMemberViews() {
        // The token field below is read-only and ignores clicks, so recipients change only through
        // this row, which opens the contact picker.
        requireView().findViewById<LinearLayout>(R.id.addMemberView).setOnClickListener(this)
        requireView().findViewById<ContactsAutoCompleteView>(R.id.contactAutoComplete).apply {
            setReadOnly(true)

            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.None)
            isClickable = false
            isLongClickable = false
        }

        // Set up accessibility for add member field
        setupAddMemberAccessibility()
    }

    /**
     * Set up accessibility for the add member field
     */
    private fun setupAddMemberAccessibility() {
        // Add accessibility description to the add member field
        val addMemberView = requireView().findViewById<View>(R.id.addMemberView)

        // The row is announced as an EditText. Its description is collected from the child views
        // each time node info is built, so it reflects the recipients shown at that moment.
        addMemberView.setAccessibilityDelegate(object :
            androidx.core.view.AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: androidx.core.view.accessibility.AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                info?.className = android.widget.EditText::class.java.getName()

                info?.contentDescription =
                    collectChildDescriptions(requireView().findViewById(R.id.addMemberView))
            }
        })
    }

    private fun initCoverPageView() {
        requireView().findViewById<LinearLayout>(R.id.coverPageView).setOnClickListener(this)
    }

    /**
     * The field is cleared before re-adding, so each call replaces the shown recipients instead of
     * appending to them.
     */
    override fun showSelectedContacts(contacts: ArrayList<Contact>) {
        requireView().findViewById<ContactsAutoCompleteView>(R.id.contactAutoComplete).run {
            resetView()
            contacts.forEach { contact -> addObjectSync(contact) }
        }
    }

    override fun showCoverPageName(coverPageName: String) {
        requireView().findViewById<TextView>(R.id.coverPageName).text = coverPageName
    }

    /**
     * With no network the user can save a draft, which saves and finishes, or cancel, which stays
     * on the screen. Otherwise analytics record the source, the cover-page label text and the
     * attachment count, and the presenter sends; when sending starts it calls onFaxSending.
     */
    private fun submitFax() {
        val hasNetwork = NetworkUtil.hasNetwork(requireContext())
        if (!hasNetwork) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.network_not_available)
                .setMessage(R.string.fax_network_not_available_message)
                .setPositiveButton(R.string.save_draft) { _, _ -> finishWithResult() }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else {
            val source = this@CreateNewFaxFragment.source
            val coverPageName = requireView()
                .findViewById<TextView>(R.id.coverPageName)
                .text
                .toString()
            val attachmentCount = getAttachmentList().size
            FaxAnalytics.trackNewFax(source, coverPageName, attachmentCount)
            presenter.sendFax()
        }
    }

    /**
     * Checks run in this order: recipients first, then attachments. With zero attachments, a cover
     * page whose iconRes is above 0 gets a confirm dialog whose Send calls submitFax. With iconRes
     * 0 the user gets an error and nothing is sent.
     */
    fun onSendClicked() {
        if (presenter.getSelectedContacts2().isEmpty()) {
            showAlert(R.string.no_recipient, R.string.no_recipient_message)
            return
        }
        if (getAttachmentList().isEmpty()) {
            if (presenter.getSelectedCoverPage().iconRes > 0) {
                showNoAttachmentConfirm()
            } else {
                showNoAttachmentError()
            }
            return
        }
        submitFax()
    }

    /**
     * AttachmentFragment callback; the selected files go to the presenter.
     */
    override fun onFilesReady(fileItems: ArrayList<UploadFileModel>) {
        presenter.setUploadFiles(fileItems)
    }

    private fun getAttachmentList(): ArrayList<UploadFileModel> {
        // Gives an empty list when no attachment fragment exists, so callers can check isEmpty and
        // size safely.
        return attachmentFragment?.getAllSelectedFiles() ?: arrayListOf()
    }

    override fun showAlert(titleId: Int, msgId: Int) {
        DialogUtils.showDialogWithResIds(context, titleId, msgId)
    }

    /**
     * Files are dropped when the attachment fragment's isActive is false.
     */
    override fun showUploadFiles(fileItems: ArrayList<UploadFileModel>) {
        attachmentFragment?.apply {
            if (!isActive) return
            addFiles(fileItems)
        }
    }

    /**
     * A child restored by the manager is reused. A new one is committed with commitNow so that it
     * is attached before onViewCreated goes on to add Uris to it.
     */
    private fun initAttachmentFragment() {
        val existFragment = childFragmentManager.findFragmentById(R.id.attachmentContent)
        if (existFragment != null) {
            attachmentFragment = existFragment as AttachmentFragment
        } else {
            attachmentFragment = AttachmentFragment.newInstance(
                0,
                R.string.attachment_to_fax,
                EFileSelectorMode.RC_FAX,
                false,
                true
            ).also {
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.attachmentContent, it)
                    .commitNow()
            }
        }
    }

    private fun openContactPicker() {
        // Passes the current recipients so the picker opens with them selected. The result returns
        // under request code 13.
        ContactNavigator.startFaxPhoneSelectorWithContacts(this, 13, presenter.getSelectedContacts2())
    }

    private fun openContactPickerWithSelection(preSelectedData: ArrayList<String>?) {
        // Pre-selects by raw phone-number strings taken from the launch arguments instead of by
        // Contact objects.
        ContactNavigator.startFaxPhoneSelectorWithNumbers(this, 13, preSelectedData)
    }

    private fun openCoverPageLibrary() {
        val intent = Intent(context, FaxCoverPageActivity::class.java)
        // Sends the current cover page so the library can mark it. The result comes back under the
        // same extra name.
        intent.putExtra("selected_cover_page", presenter.getSelectedCoverPage())
        startActivityForResult(intent, REQUEST_CODE_COVER_PAGE)
    }

    /**
     * Shows a toast and closes the screen once the presenter reports that sending is under way.
     */
    override fun onFaxSending() {
        ToastUtils.showInfoToast(context, R.string.fax_sending_in_progress_toast)
        finish()
    }

    /**
     * Saves the draft, then sets RESULT_OK on the host activity when it is attached, then
     * finishes.
     */
    private fun finishWithResult() {
        presenter.saveDraft()
        getLifecycleActivity()?.setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showSaveDraftDialog() {
        // The user's choice comes back through onConfirmed or onCancelled, keyed by
        // FAX_SAVE_DRAFT_ID.
        DialogFragmentLauncher.showFieldDialog(
            fragmentManager,
            FieldItem(FieldId.FAX_SAVE_DRAFT_ID, 0, false, true, 0, false).apply {
                setListItems(
                    arrayOf(
                        ListItem(getString(R.string.discard_changes), DISCARD_ACTION, colorRes = R.color.colorDangerF02),
                        ListItem(getString(R.string.save_draft), SAVE_DRAFT_ACTION, colorRes = R.color.colorInteractiveF01)
                    )
                )
            },
            this
        )
    }

    private fun showNoAttachmentError() {
        DialogUtils.showDialogWithResIds(context, R.string.no_attachment, R.string.no_attachment_message)
    }

    private fun showNoAttachmentConfirm() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirm)
            .setMessage(R.string.fax_no_attachment_message)
            .setPositiveButton(R.string.send) { _, _ -> submitFax() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun requestContactsPermission() {
        // The picker opens whether READ_CONTACTS is granted or denied.
        PermissionChecker.with(baseActivity)
            .permission(Manifest.permission.READ_CONTACTS)
            .onGranted {
                openContactPicker()
            }
            .onDenied {
                openContactPicker()
            }
            .check()
    }

    /**
     * Same flow as requestContactsPermission, but it opens the picker with pre-entered numbers.
     */
    private fun requestContactsPermissionWithList(preSelectedData: ArrayList<String>?) {
        PermissionChecker.with(baseActivity)
            .permission(Manifest.permission.READ_CONTACTS)
            .onGranted {
                openContactPickerWithSelection(preSelectedData)
            }
            .onDenied {
                openContactPickerWithSelection(preSelectedData)
            }
            .check()
    }
}
