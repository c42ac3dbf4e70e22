/*
 * Runs the header of the signed-in user's own profile. It inflates a layout into itself, wires
 * taps on the avatar, presence, custom-status and call-queue rows, and renders results that four
 * lazily built presenters push back through the listener callbacks it implements. Avatar changes
 * go out through a choice dialog to the preview, camera or gallery screens. They come back through
 * onActivityResult, which the hosting activity must forward so the image path reaches
 * MyProfilePresenter.uploadProfilePhoto. setViewModel must run before any handler that reads
 * myProfileViewModel, and photoUri must survive recreation through the two instance-state methods
 * while a capture is pending.
 */
package com.selvedex.ui.home.myprofile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.attofficeathand.android.R
import com.selvedex.core.EPrensenceState
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.ICallQueuePresenceViewModel
import com.selvedex.core.MyProfileInformation
import com.selvedex.ui.BuildConfig
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.app.PermissionStrings
import com.selvedex.ui.contacts.common.MyProfilePresencePresenter
import com.selvedex.ui.contacts.common.PresenceHost
import com.selvedex.ui.contacts.profile.CustomStatusActivity
import com.selvedex.ui.contacts.widget.PresenceAvatarView
import com.selvedex.ui.contacts.widget.PresenceDrawables
import com.selvedex.ui.debug.DebugAssertions
import com.selvedex.ui.gallery.GalleryNavigator
import com.selvedex.ui.gallery.GalleryUtils
import com.selvedex.ui.gallery.models.ImageItem
import com.selvedex.ui.gallery.source.ImageGallerySource
import com.selvedex.ui.home.HomeSearchTracker
import com.selvedex.ui.messages.PresenceStateMapper
import com.selvedex.ui.settings.CallQueueSettings
import com.selvedex.ui.settings.SettingsNavigator
import com.selvedex.ui.settings.callqueue.CallQueuePresence
import com.selvedex.ui.settings.callqueue.CallQueueViewListener
import com.selvedex.ui.settings.callqueue.CallQueueViewPresenter
import com.selvedex.ui.settings.notifications.PresenceSettingListener
import com.selvedex.ui.settings.notifications.PresenceSettingPresenter
import com.selvedex.ui.settings.support.CallQueueSupport
import com.selvedex.ui.telephony.TelephonyUtils
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.DialogFragmentHelper
import com.selvedex.uikit.base.field.DialogField
import com.selvedex.uikit.base.field.DialogFieldBase
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.executor.ThreadPool
import com.selvedex.uikit.permission.PermissionHelper
import com.selvedex.uikit.utils.AlertDialogs
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.icon.IconDrawable
import com.selvedex.widgets.image.AvatarType
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyProfileView : LinearLayout, PresenceHost, MyProfileViewListener, CallQueueViewListener,
    PresenceSettingListener {
    /**
     * Each presenter gets this view as its listener. The constructor is the first to use
     * myProfilePresenter and callQueuePresenter, so `this` is handed out before construction has
     * finished.
     */
    private val myProfilePresenter: MyProfilePresenter by lazy {
        MyProfilePresenter(this)
    }
    private val presenceSettingPresenter: PresenceSettingPresenter by lazy {
        PresenceSettingPresenter(this)
    }
    private val myProfilePresencePresenter: MyProfilePresencePresenter by lazy {
        MyProfilePresencePresenter(this)
    }
    private val callQueuePresenter: CallQueueViewPresenter by lazy {
        CallQueueViewPresenter(this)
    }

    /**
     * Read once from resources. It controls both the edit badge set in bindViewModel and whether
     * an avatar tap opens the photo options.
     */
    private val isEditAvatarEnabled: Boolean by lazy {
        context.resources.getBoolean(R.bool.enable_edit_my_profile_avatar)
    }
    /**
     * Used only by showCallQueueView. Work launched here resumes on the main thread, so views can
     * be touched after a withContext hop to the background.
     */
    private val uiScope by lazy { CoroutineScope(Dispatchers.Main) }

    override val isAttached: Boolean
        get() = isAttachedToWindow

    /**
     * Set in the constructor by casting the context. Inflating this view from any context that is
     * not an AbstractBaseActivity throws ClassCastException there.
     */
    private val activity: AbstractBaseActivity

    /**
     * Assigned only in setViewModel. showProfilePhotoOptions, openCustomStatusScreen,
     * openPhotoPreview and the presence branch of onFieldChanged throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var myProfileViewModel: MyProfileViewModel

    /**
     * Content URI of the file the camera app writes into. doTakePhoto sets it, the request-code 1
     * branch reads it, and the instance-state methods save and restore it.
     */
    private var photoUri: Uri? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The layout is inflated with this view as its root, so every findViewById below searches
        // the inflated children.
        inflate(getContext(), R.layout.myprofile_header_view, this)
        activity = getContext() as AbstractBaseActivity
        findViewById<PresenceAvatarView>(R.id.avatarView).setOnClickListener {
            // In RC-only mode avatar taps are ignored. Otherwise onEditAvatarClick still checks
            // isEditAvatarEnabled.
            if (MyProfileInformation.isLoggedInRcOnlyMode()) {
                return@setOnClickListener
            }
            onEditAvatarClick()
        }
        findViewById<ConstraintLayout>(R.id.navigationStatusContainer).setOnClickListener {
            openCustomStatusScreen()
        }

        // Loads the profile and prepares the presence row and the call-queue section as soon as
        // the view is created, before any external refresh call.
        myProfilePresenter.refresh()
        setupPresenceView()

        getCallQueueState()
    }

    private fun getCallQueueState() {
        // The call-queue section is optional in the layout. The presenter is only created and
        // queried when the section exists, and showCallQueueView repeats the same null check.
        if (findViewById<View>(R.id.callQueueStateView) != null) {
            callQueuePresenter.getCallQueueState()
        }
    }

    override fun onFieldChanged(field: DialogFieldBase) {
        // Dispatches the result of the two dialogs this view opens. The field id tells which
        // dialog it was: the photo options or the presence picker.
        when (field.fieldId) {
            FieldId.PROFILE_OPTION_FIELD_ID -> {
                field as DialogField
                // These values match, by position, the value array passed in
                // showProfilePhotoOptions. The visible labels come from R.array.profile_options at
                // the same indices.
                when (field.getOption(field.selectedIndex).value) {
                    "view_profile_picture" -> {
                        openPhotoPreview()
                        HomeSearchTracker.trackViewProfilePicture()
                    }
                    "take_new_profile_picture" -> {
                        takePhoto()
                        HomeSearchTracker.trackTakePhoto()
                    }
                    "select_profile_picture" -> {
                        pickProfilePhoto()
                        HomeSearchTracker.trackSelectPhoto()
                    }
                }
            }
            FieldId.PRESENCE_STATUS_FIELD_ID -> {
                // When offline the selection is dropped and no error is shown. With no current
                // contact, the update is sent for remote id 0L.
                if (AppHelper.isNetworkAvailable(context)) {
                    // The option values are the enum names set in showPresenceOptions, so valueOf
                    // maps them back exactly. Any other string would throw
                    // IllegalArgumentException.
                    val newState = EPrensenceState.valueOf((field as DialogField).selectedValue)
                    presenceSettingPresenter.updatePresence(
                        myProfileViewModel.currentContact?.remoteId ?: 0L,
                        newState
                    )
                    HomeSearchTracker.trackPresenceChange(newState)
                }
            }
            else -> {
            }
        }
    }

    override fun onFieldCancelled(field: DialogFieldBase) {
    }

    override fun showPhotoUpdateError() {
        AlertDialogs.showDialog(
            activity,
            R.string.cannot_change_profile_picture,
            R.string.trouble_changing_profile_picture
        )
    }

    private fun pickProfilePhoto() {
        // Offline taps do nothing. Request code 2 pairs with the gallery branch of
        // onActivityResult, which reads the picked image from the result extras.
        if (!AppHelper.isNetworkAvailable(activity)) {
            return
        }

        PermissionHelper.with(activity as FragmentActivity)
            .permission(PermissionStrings.GALLERY_PERMISSION)
            .onGranted {
                GalleryNavigator.pickImage(
                    activity,
                    2
                )
            }.request()
    }

    override fun setViewModel(viewModel: MyProfileViewModel) {
        // The model is stored before binding so that later dialog and screen handlers can read it.
        myProfileViewModel = viewModel
        bindViewModel(viewModel)
    }

    fun refresh() {
        myProfilePresenter.refresh()
        // The presence state is only refreshed when presence is shown at all. The profile itself
        // is always refreshed.
        if (PresenceDrawables.isPresenceVisible()) {
            myProfilePresencePresenter.refreshPresence()
        }
    }

    override fun showCustomStatusError() {
        AlertDialogs.showDialog(
            context,
            R.string.cannot_update,
            R.string.cannot_update_custom_status_now
        )
    }

    fun showProfilePhotoOptions() {
        // Options are offered in the order view, take new, select existing. Their value strings
        // are what onFieldChanged switches on.
        val field = DialogField(
            FieldId.PROFILE_OPTION_FIELD_ID, -1, false, true, R.string
                .update_profile_picture, false
        )
        field.setOptions(
            resources.getStringArray(R.array.profile_options),
            arrayOf("view_profile_picture", "take_new_profile_picture", "select_profile_picture")
        )
        // A photo counts as present only when both the thumbnail and preview paths are non-empty.
        // If either is null or empty, the view option is preselected.
        val hasPhoto = !TextUtils.isEmpty(myProfileViewModel.thumbnailPath) &&
            !TextUtils.isEmpty(myProfileViewModel.previewPath)
        if (!hasPhoto) {
            field.selectValue("view_profile_picture")
        }
        DialogFragmentHelper.show(activity.supportFragmentManager, field, null)
    }

    override fun showCallQueueView(isAccepting: Boolean?, canManage: Boolean) {
        val callQueueStateView = findViewById<View>(R.id.callQueueStateView)
        if (callQueueStateView == null) {
            return
        }
        // The permission and isAccepting checks short-circuit the && chain. When either fails, the
        // background check is never dispatched and the section is hidden.
        uiScope.launch {
            val shouldShowCallQueueView =
                MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.VOIP_CALLING_WITH_TELEPHONY_BETA) &&
                    isAccepting != null &&
                    withContext(ThreadPool.getExecutor().asCoroutineDispatcher()) {
                        CallQueueSupport.shouldHideCallQueue(context) ||
                            !TelephonyUtils.isTelephonyEnabled(context)
                    }
            if (!shouldShowCallQueueView) {
                callQueueStateView.visibility = View.GONE
                return@launch
            }

            callQueueStateView.visibility = View.VISIBLE

            findViewById<Switch>(R.id.acceptQueueCallSwitchView).apply {
                // isAccepting cannot be null here, because a null value makes
                // shouldShowCallQueueView false and returns above.
                this.isChecked = isAccepting!!
            }
            findViewById<ConstraintLayout>(R.id.acceptQueueCallContainer).setOnClickListener {
                toggleCallQueueAccept()
            }

            // The manage row shows only while calls are being accepted and the user can manage
            // queues. Its tap opens settings with request code 6.
            if (isAccepting == true && canManage) {
                findViewById<ConstraintLayout>(R.id.manageQueuesContainer).setOnClickListener {
                    openNotificationSettings()
                }
                findViewById<ConstraintLayout>(R.id.manageQueuesContainer).visibility =
                    View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.manageQueuesContainer).visibility = View.GONE
            }
        }
    }

    override fun showCallQueueError() {
        // Failures while offline show nothing. Retry calls toggleCallQueueAccept again, which
        // reads the switch as it is at that moment.
        if (AppHelper.isNetworkAvailable(context)) {
            AlertDialog.Builder(context)
                .setTitle(R.string.cannot_update)
                .setMessage(R.string.update_call_queue_setting_failed_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.retry) { _, _ -> toggleCallQueueAccept() }
                .show()
        }
    }

    override fun showSettingsError() {
        if (AppHelper.isNetworkAvailable(context)) {
            AlertDialogs.showDialog(
                activity,
                R.string.cannot_update_settings_title,
                R.string.cannot_update_settings_content
            )
        }
    }

    /**
     * Returns true for the request codes this view owns and false for any other, so the host can
     * route that result elsewhere. The OK branches that use `data!!` expect the result to carry an
     * Intent.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            // Picked image from the gallery
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data!!.getParcelableExtra<Uri>("K_O_PHOTO_URI")
                    if (uri != null) {
                        // If the size extras are absent, width and height fall back to 0.
                        val width = data.getIntExtra("K_I_IMAGE_WIDTH", 0)
                        val height = data.getIntExtra("K_I_IMAGE_HEIGHT", 0)
                        myProfilePresenter.uploadProfilePhoto(uri.path, width, height)
                    } else {
                        Logger.error(TAG, "No selected photo found.")
                    }
                }
            }
            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    val intentData = data!!
                    val resultUri = UCrop.getOutput(intentData)
                    if (resultUri != null) {
                        val width = UCrop.getOutputImageWidth(intentData)
                        val height = UCrop.getOutputImageHeight(intentData)
                        val imagePath = resultUri.path
                        myProfilePresenter.uploadProfilePhoto(imagePath, width, height)
                    } else {
                        Logger.error(TAG, "UCrop did not return result.")
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Backing out of the crop screen starts a new camera capture instead of
                    // discarding the flow, and it goes through the same network and permission
                    // gate.
                    takePhoto()
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    val cropError = UCrop.getError(data!!)
                    Logger.error(TAG, "UCrop returned RESULT_ERROR", cropError)
                }
            }
            // Custom status screen
            3 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The status may be null if the extra is missing. refresh then reloads the
                    // profile so the header shows the new text.
                    val status = data?.getStringExtra("custom_status")
                    myProfilePresenter.setCustomStatus(status)
                    myProfilePresenter.refresh()
                }
            }
            // Manage queues screen
            6 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The list comes back from the screen opened with code 6. If it is missing,
                    // nothing is updated.
                    data.getParcelableArrayListExtra<CallQueuePresence>("manage_queue_list")
                        ?.let { presences ->
                            updateCallQueuePresences(presences)
                        }
                }
            }
            // Camera photo
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The assertion only reports a null URI. In that case the apply block is
                    // skipped and the result is ignored. Otherwise the captured image opens in the
                    // editor with GalleryUtils options.
                    DebugAssertions.assertTrue(
                        "onActivityResult REQUEST_CODE_TAKE_PHOTO: photo uri is null",
                        photoUri != null
                    )
                    photoUri?.apply {
                        GalleryNavigator.openEditor(
                            activity,
                            this,
                            GalleryUtils.editorOptions(activity)
                        )
                    }
                }
            }
            else -> return false
        }
        return true
    }

    private fun updateCallQueuePresences(presences: ArrayList<CallQueuePresence>) {
        // Each returned queue becomes a view model holding only its id and accept flag. The list
        // keeps the original order.
        val viewModels = ArrayList<ICallQueuePresenceViewModel>(presences.map {
            ICallQueuePresenceViewModel.create(
                it.id,
                it.acceptCalls
            )
        })
        callQueuePresenter.updatePresences(viewModels)
    }

    private fun takePhoto() {
        // Same gate as pickProfilePhoto, with the camera permission instead: offline taps do
        // nothing, and the capture starts only after permission is granted.
        if (!AppHelper.isNetworkAvailable(activity)) {
            return
        }
        PermissionHelper.with(activity as FragmentActivity)
            .permission(PermissionStrings.CAMERA_PERMISSION)
            .onGranted {
                doTakePhoto()
            }.request()
    }

    private fun doTakePhoto() {
        try {
            val photoFile = GalleryUtils.createImageFile()
            // The FileProvider authority is the package name, so a provider with that authority
            // must be declared in the manifest. Otherwise getUriForFile throws, and the catch
            // below logs it.
            photoUri = FileProvider.getUriForFile(
                context,
                context.packageName, photoFile
            )
            Logger.debug(TAG, "PhotoUri: $photoUri")

            // A false return means no camera activity could be launched. The user is then told to
            // install a camera app, while photoUri stays set to the unused file.
            if (!EmailComposer.launchCamera(
                    activity,
                    1, photoUri
                )
            ) {
                AlertDialogs.showDialog(
                    context,
                    R.string.no_camera_app_found,
                    R.string.install_camera_app_message
                )
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error in createImageFile", e)
        }
    }

    fun onDrawerClosed() {
        myProfilePresenter.onDrawerClosed()
    }

    fun enterMyProfileScreen() {
        // Besides notifying the presenter, this re-queries the call-queue state so the section
        // reflects the latest server value each time the screen is entered.
        myProfilePresenter.enterMyProfileScreen()
        getCallQueueState()
    }

    private fun bindViewModel(viewModel: MyProfileViewModel) {
        findViewById<PresenceAvatarView>(R.id.avatarView).showTextAlways = true
        findViewById<PresenceAvatarView>(R.id.avatarView)
            .setAvatar(
                AvatarType.INDIVIDUAL_AVATAR,
                viewModel.avatarUrl,
                viewModel.initialsAvatarName,
                viewModel.avatarColor
            )
        val currentContact = viewModel.currentContact
        // A null contact leaves the title and subtitle empty and subscribes the avatar to presence
        // for remote id 0L.
        findViewById<TextView>(R.id.titleView).text = currentContact?.displayName ?: ""
        findViewById<TextView>(R.id.subTitleView).text = currentContact?.email ?: ""
        // The presence row follows PresenceDrawables.isPresenceVisible. The custom-status row
        // follows the stricter isPresenceEnabled, so the two can differ.
        findViewById<LinearLayout>(R.id.presenceStateContainer).visibility =
            if (PresenceDrawables.isPresenceVisible()) View.VISIBLE else View.GONE
        findViewById<PresenceAvatarView>(R.id.avatarView).setEdit(isEditAvatarEnabled)
        findViewById<PresenceAvatarView>(R.id.avatarView).updatePresenceSubscription(
            currentContact?.remoteId
                ?: 0L
        )
        findViewById<ConstraintLayout>(R.id.navigationStatusContainer).visibility =
            if (isPresenceEnabled) View.VISIBLE else View.GONE
        val description = context.getString(R.string.share_status)
        // `?.isEmpty() == false` holds only for a non-null, non-empty status. For example, "Lunch"
        // shows "Lunch" and announces "<share_status>, Lunch". A null or "" status shows the
        // share_status prompt instead.
        if (currentContact?.customStatus?.isEmpty() == false) {
            findViewById<TextView>(R.id.customStatusView).text = currentContact?.customStatus
            findViewById<TextView>(R.id.customStatusView).contentDescription =
                description + ", " + currentContact?.customStatus
        } else {
            findViewById<TextView>(R.id.customStatusView).text = description
            findViewById<TextView>(R.id.customStatusView).contentDescription = description
        }
    }

    /**
     * All three must hold: the messages-display permission, not being in RC-only mode, and the
     * presence build flag.
     */
    private val isPresenceEnabled: Boolean
        get() {
            return MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY) &&
                !MyProfileInformation.isLoggedInRcOnlyMode() && BuildConfig.ENABLE_PRESENCE
        }

    /**
     * Must run once, from the constructor. It sets the tap handler and adds the edit arrow after
     * the presence text.
     */
    private fun setupPresenceView() {
        findViewById<LinearLayout>(R.id.presenceStateContainer).setOnClickListener {
            showPresenceOptions()
        }
        val icon: IconDrawable = IconDrawableFactory.createIcon(
            context, R.string.icon_detail_edit,
            R.dimen.presence_status_title_arrow_size, R.color.colorPaletteOnBgIII200
        )
        findViewById<TextView>(R.id.presenceStateView).apply {
            compoundDrawablePadding = resources.getDimensionPixelSize(
                R.dimen
                    .profile_edit_icon_margin
            )
            val bounds: Rect = icon.bounds
            val padding: Int =
                resources.getDimensionPixelSize(R.dimen.posts_screen_title_arrow_padding_top)
            // Keeps the icon's width and height but moves it down by the padding. For example,
            // bounds 0..24 tall with a padding of 4 become top 4 and bottom 28.
            icon.setBounds(bounds.left, padding, bounds.right, bounds.height() + padding)
        }
        // setCompoundDrawables uses the bounds as already set, unlike the WithIntrinsicBounds
        // variant, so the downward shift above is kept.
        findViewById<TextView>(R.id.presenceStateView).setCompoundDrawables(null, null, icon, null)
    }

    private fun onEditAvatarClick() {
        // Even when the avatar is tappable, the options dialog and its tracking event only happen
        // when editing is enabled in resources.
        if (isEditAvatarEnabled) {
            showProfilePhotoOptions()
            HomeSearchTracker.trackEditAvatar()
        }
    }

    private fun openCustomStatusScreen() {
        // Passes the current status, or "" when there is none, under "custom_status". The
        // request-code 3 branch reads the edited text back under the same key.
        val intent = Intent(context, CustomStatusActivity::class.java)
        val customStatus = myProfileViewModel.currentContact?.customStatus ?: ""
        intent.putExtra("custom_status", customStatus)
        activity.startActivityForResult(
            intent,
            3
        )
    }

    private fun showPresenceOptions() {
        val field = DialogField(
            FieldId.PRESENCE_STATUS_FIELD_ID, -1, false, true, R.string
                .presence_status, false
        )
        val allowBusy = MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)
        val presenceStatus = mutableListOf(
            EPrensenceState.AVAILABLE,
            EPrensenceState.BUSY,
            EPrensenceState.DND,
            EPrensenceState.INVISIBLE
        )
        // In limited mode only AVAILABLE and DND remain as candidates, before the permission check
        // below is applied.
        if (PresenceDrawables.isPresenceLimited()) {
            presenceStatus.remove(EPrensenceState.BUSY)
            presenceStatus.remove(EPrensenceState.INVISIBLE)
        }
        if (allowBusy) {
            presenceStatus.remove(EPrensenceState.BUSY)
        }
        // Icons, labels and enum names are built from the same list in the same order, so index i
        // of each array describes the same state. onFieldChanged relies on the names.
        val presenceTextList = presenceStatus.map { getPresenceText(it) }.toTypedArray()
        val presenceIconList =
            presenceStatus.map { PresenceStateMapper.toPresenceState(it) }.map {
                PresenceDrawables.getIconRes(it)
            }.toIntArray()

        field.setOptions(presenceIconList, presenceTextList, presenceStatus.map { it.name }.toTypedArray())
        DialogFragmentHelper.show(activity.supportFragmentManager, field, null)
    }

    private fun toggleCallQueueAccept() {
        // The new value is the inverse of the switch's current state. The switch is not flipped
        // here; showCallQueueView sets its checked state. The choice is also saved locally through
        // CallQueueSettings.
        val isAccepting = !findViewById<Switch>(R.id.acceptQueueCallSwitchView).isChecked
        callQueuePresenter.setAcceptCalls(isAccepting)
        CallQueueSettings.saveAcceptCalls(isAccepting)
    }

    private fun openNotificationSettings() {
        // Request code 6 pairs with the manage-queues branch of onActivityResult.
        SettingsNavigator.openNotifications(activity, 6)
    }

    private fun openPhotoPreview() {
        val contact = myProfileViewModel.currentContact
        // Builds a one-item gallery from the model's paths and opens the preview at index 0, which
        // is that item.
        val person = ImageItem(
            contact.id, myProfileViewModel.title,
            myProfileViewModel.previewPath,
            myProfileViewModel.thumbnailPath
        )
        val gallerySource =
            ImageGallerySource(contact.id)
        gallerySource.setItems(arrayListOf(person))
        val context = context as Activity

        GalleryNavigator.openPreview(context, gallerySource, 0, null)
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Only photoUri is saved, since it is the one value a pending camera result depends on.
        outState.putParcelable("K_O_PHOTO_URI", photoUri)
    }

    fun onRestoreInstanceState(inState: Bundle?) {
        // A null bundle clears photoUri, as does a bundle without the key.
        photoUri = inState?.getParcelable("K_O_PHOTO_URI")
    }

    override fun showPresenceError() {
        AlertDialogs.showDialog(
            context,
            R.string.cannot_update_presence,
            R.string.cannot_update_presence_summary
        )
    }

    override fun onPresenceStateSelected(state: EPrensenceState?) {
        // The picked state is shown as soon as the presenter reports it, together with the
        // matching accessibility text.
        setPresenceText(getPresenceText(state))
    }

    private fun getPresenceText(state: EPrensenceState?) =
        when (state) {
            EPrensenceState.AVAILABLE -> context.getString(R.string.available)
            EPrensenceState.IN_MEETING -> context.getString(R.string.in_a_meeting)
            EPrensenceState.ON_CALL -> context.getString(R.string.on_a_call)
            EPrensenceState.BUSY -> context.getString(R.string.busy)
            EPrensenceState.DND -> context.getString(R.string.do_not_disturb)
            EPrensenceState.INVISIBLE -> context.getString(R.string.invisible)
            else -> context.getString(R.string.offline)
        }

    private fun setPresenceText(presenceText: String) {
        findViewById<TextView>(R.id.presenceStateView).apply {
            // Screen readers hear the state followed by the edit hint, and the avatar announces
            // the state followed by the edit-photo hint.
            text = presenceText
            contentDescription = presenceText + ", " + context.getString(R.string.edit)
        }
        findViewById<PresenceAvatarView>(R.id.avatarView).contentDescription =
            presenceText + ", " + context.getString(R.string.accessibility_edit_profile_photo)
    }

    companion object {
        private const val TAG = "MyProfileView"
    }
}
