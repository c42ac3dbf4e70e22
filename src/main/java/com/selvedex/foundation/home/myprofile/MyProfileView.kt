/*
 * Shows the signed-in user's profile header (avatar, name, presence and custom status) and turns
 * taps and edits into presenter calls. Construction inflates the header, has MyProfilePresenter
 * load the profile and wires the listeners. The presenter hands back a MyProfileModel through
 * showProfile, which stores it and binds it to the views. Presence comes in through
 * updatePresence, and a new presence picked by the user goes out through updatePresenceState. The
 * custom status uses two stacked views: an editor that sends its text when it loses focus, and a
 * read-only label, with only one of them drawing visible text at a time.
 */
package com.selvedex.foundation.home.myprofile

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceDrawableHelper
import com.selvedex.common.presence.getPresenceStateText
import com.selvedex.common.presence.toPresenceStatus
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EPrensenceState
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.common.ProfilePresenceDelegate
import com.selvedex.foundation.contacts.common.ProfilePresenceView
import com.selvedex.foundation.home.HomeTelemetry
import com.selvedex.foundation.home.myprofile.bottomsheet.CustomStatusBottomSheetFragment
import com.selvedex.foundation.home.myprofile.bottomsheet.PresenceBottomSheetFragment
import com.selvedex.foundation.settings.notifications.NotificationSettingsView
import com.selvedex.foundation.settings.notifications.PresenceSettingPresenter
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.findActivity
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.image.PresenceStatus
import app.binding.MyProfileHeaderBinding

class MyProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    MyProfileView2,
    ProfilePresenceView,
    NotificationSettingsView,
    CustomStatusView.MoreButtonClickListener {

    companion object {
        private const val TAG = "MyProfileView"
    }

    private val activity: Activity?
    private val myProfilePresenter by lazy { MyProfilePresenter(this) }
    private val presenceSettingPresenter by lazy { PresenceSettingPresenter(this) }
    private val myProfilePresencePresenter by lazy { ProfilePresenceDelegate(this) }
    /**
     * Assigned only in showProfile. navigateToEditProfile and updatePresenceState read it, so
     * calling either before the first profile arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var myProfileViewModel: MyProfileModel

    /**
     * The avatar and the title share this listener. navigateToEditProfile tells them apart by view
     * identity to choose the section to highlight.
     */
    private val profileClickListener = OnClickListener {
        // Logged in RC_ONLY mode, disable profile editing
        if (CommonProfileInformation.isLoggedInRcOnlyMode()) return@OnClickListener
        navigateToEditProfile(it)
    }

    /**
     * Stays NOT_READY until the first updatePresenceUi call. It decides which row is checked in
     * the presence bottom sheet.
     */
    private var presenceState: EPrensenceState? = null

    // View
    private val headerViewBinding: MyProfileHeaderBinding
    private val titleView: Button
    private val presenceStateContainer: LinearLayout
    private val presenceIcon: ImageView
    private val presenceTextView: TextView
    private val customStatusView: CustomStatusView
    private val customStatusTextView: TextView
    private val avatarView: AvatarView
    private val closeButton: FontIconButton

    /**
     * Captured in init before updateTextColors first makes the editor transparent. It is the one
     * colour used by whichever status view is currently showing text.
     */
    private val defaultTextColor: Int

    init {
        activity = context.findActivity()
        presenceState = EPrensenceState.NOT_READY
        headerViewBinding = MyProfileHeaderBinding.inflate(LayoutInflater.from(context), this)
        titleView = headerViewBinding.titleView
        presenceStateContainer = headerViewBinding.presenceStateContainer
        presenceIcon = headerViewBinding.presenceIcon
        presenceTextView = headerViewBinding.presenceTextView
        customStatusView = headerViewBinding.customStatusView
        customStatusTextView = headerViewBinding.customStatusTextView
        avatarView = headerViewBinding.avatarView
        closeButton = headerViewBinding.closeButton
        // Must run before initListeners. After that, updateTextColors may already have set the
        // editor's colour to transparent.
        defaultTextColor = customStatusView.currentTextColor

        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        myProfilePresenter.enterScreen()
        myProfilePresenter.loadProfile()
        setupPresenceClickListener()
        setupNameClickListener()
        setAvatarClickListener()
        initListeners()
        setCloseClickListener()
    }

    private fun initListeners() {
        // Set the view focusable, in order to remove status edit text focus when tap others
        isFocusableInTouchMode = true

        customStatusView.let {
            it.setMoreButtonClickListener(this)

            // The keyboard listener is only attached when the context resolves to an Activity.
            activity?.let { activity ->
                it.initKeyboardListener(activity)
            }
        }

        // Tapping anywhere on the header clears the editor's focus. That fires the focus listener
        // below, which sends the status.
        this.setOnClickListener {
            clearStatusFocus()
        }

        // Keeps the label in step with every edit, so the text looks the same when the two views
        // swap visibility on focus change.
        customStatusView.addAfterTextChangedListener {
            customStatusTextView.text = it
        }

        customStatusTextView.text = customStatusView.text.toString()
        // Exactly one of the two views shows its text at a time: the editor while focused, the
        // label otherwise. The other is drawn transparent.
        // Editing ends when focus leaves the editor (the keyboard closes): the typed status is sent then.
        customStatusView.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            updateTextColors()
            // Fires on every focus loss, including when focus is cleared from code. The current
            // editor text is sent even if it has not changed.
            if (!hasFocus) updateCustomStatus(customStatusView.text.toString())
        }
        updateTextColors()
    }

    private fun setupPresenceClickListener() {
        presenceStateContainer.setOnClickListener {
            showPresenceBottomSheet()
        }
    }

    private fun setupNameClickListener() {
        titleView.setOnClickListener(profileClickListener)
    }

    /**
     * Controls whether the custom status editor is shown. It needs the GLIP_MESSAGES_DISPLAY
     * permission and a session not in RC-only mode.
     */
    private fun isProfileEditable(): Boolean {
        return RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY) &&
            !CommonProfileInformation.isLoggedInRcOnlyMode()
    }

    private fun showPresenceBottomSheet() {
        val rcFeaturePermissionEnabled =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)

        val allowedPresenceState = listOf(
            EPrensenceState.AVAILABLE,
            EPrensenceState.BUSY,
            EPrensenceState.DND,
            EPrensenceState.INVISIBLE
        )

        // The list is copied so states can be removed. Calling remove on a state that is already
        // gone just returns false, so the two filters below can overlap.
        val allowedSet = allowedPresenceState.toMutableList()

        // Example: with DND-only permission the list becomes [AVAILABLE, DND]. Without it, but
        // with the RC feature permission, it becomes [AVAILABLE, DND, INVISIBLE].
        if (PresenceDrawableHelper.isDndOnlyPermission()) {
            allowedSet.remove(EPrensenceState.BUSY)
            allowedSet.remove(EPrensenceState.INVISIBLE)
        }

        if (rcFeaturePermissionEnabled) allowedSet.remove(EPrensenceState.BUSY)

        val modelList = ArrayList<BottomItemModel>(allowedSet.size).apply {
            allowedSet.forEach { state ->
                val stateName = state.getPresenceStateText(context)
                // Only AVAILABLE gets a description string; every other row passes 0.
                val desId = if (state == EPrensenceState.AVAILABLE)
                    R.string.presence_available_description else 0
                val checked = state == presenceState
                // The enum ordinal is used as the item id, and the row whose state equals the
                // current presenceState is marked checked.
                val model = BottomItemModel(state.ordinal, 0, stateName, checked)
                model.descriptionRes = desId
                add(model)
            }
        }

        // FragmentManager.findFragment throws IllegalStateException if this view is not inside a
        // Fragment. The sheet therefore only works when the header is hosted by one.
        PresenceBottomSheetFragment.show(
            context,
            FragmentManager.findFragment<Fragment>(this).childFragmentManager,
            modelList
        )
    }

    private fun navigateToEditProfile(view: View) {
        // Example: a tap on avatarView opens the editor with "Avatar" highlighted, a tap on
        // titleView highlights "Name", and any other view passes an empty string.
        val highlightSection = when (view) {
            avatarView -> "Avatar"
            titleView -> "Name"
            else -> ""
        }

        ContactNavigator.startEditProfile(
            context,
            myProfileViewModel.viewModel.userRemoteId,
            myProfileViewModel.isEditable,
            highlightSection
        )
    }

    /**
     * Example: while the editor is focused, the editor draws in defaultTextColor and the label is
     * transparent. After focus leaves, the colours swap.
     */
    private fun updateTextColors() {
        if (customStatusView.isFocused) {
            customStatusView.setTextColor(defaultTextColor)
            customStatusTextView.setTextColor(Color.TRANSPARENT)
        } else {
            customStatusView.setTextColor(Color.TRANSPARENT)
            customStatusTextView.setTextColor(defaultTextColor)
        }
    }

    private fun updatePresenceUi(state: EPrensenceState?) {
        // Saved so the next bottom sheet can check the current state.
        presenceState = state
        val text = state?.getPresenceStateText(context)
        val status = state?.toPresenceStatus()
        // A null state has no PresenceStatus, so it falls back to the offline icon.
        @DrawableRes val iconResId = when (status) {
            null -> PresenceDrawableHelper.getPresenceDrawableRes(PresenceStatus.PRESENCE_OFFLINE)
            else -> PresenceDrawableHelper.getPresenceDrawableRes(status)
        }
        presenceIcon.setImageResource(iconResId)
        presenceTextView.text = text

        presenceTextView.contentDescription = "$text, ${context.getString(R.string.edit)}"
    }

    private fun bindViewModel(model: MyProfileModel) {
        // An absent viewModel gives an empty name. That empty name is used for the title and
        // inside the accessibility hint.
        val myName = model.viewModel?.userDisplayName ?: ""
        val accessHint = context.getString(R.string.accessibility_edit_my_profile, myName)
        avatarView.let {
            it.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                model.photoUri,
                model.initialsAvatarName,
                AvatarColorPalette.getColor2(context, model.headshotColor)
            )
            it.contentDescription = accessHint
        }
        titleView.let {
            it.text = myName
            it.contentDescription = accessHint
        }

        // Without any presence permission, the presence row is hidden and no refresh is asked for.
        // With permission, the delegate created with this view refreshes the presence.
        if (PresenceDrawableHelper.hasAnyPresencePermission()) {
            myProfilePresencePresenter.refreshPresence()
            presenceStateContainer.visibility = View.VISIBLE
        } else {
            presenceStateContainer.visibility = View.GONE
        }

        // Hiding the editor also hides the status entry point; the label's visibility is left as
        // it is.
        customStatusView.visibility = if (isProfileEditable()) VISIBLE else GONE

        val statusHint = context.getString(R.string.share_status)
        val currentStatus = model.viewModel?.userCustomStatus ?: ""
        // The text-change listener from initListeners also copies this text into the label.
        customStatusView.setText(currentStatus)
        customStatusView.contentDescription = "$statusHint, $currentStatus"
    }

    fun clearStatusFocus() {
        customStatusView.clearFocus()
    }

    /**
     * Called when presence cannot be updated; it shows an error dialog rather than reloading
     * anything.
     */
    override fun refresh() {
        DialogUtils.showDialogWithResIds(
            context, R.string.cannot_update_presence, R.string.cannot_update_presence_summary
        )
    }

    fun updateCustomStatus(customStatus: String) {
        myProfilePresenter.updateCustomStatus(customStatus)
    }

    /**
     * A missing viewModel sends remote id 0. Telemetry is recorded right after the request is
     * issued, whatever its outcome.
     */
    fun updatePresenceState(presenceState: EPrensenceState) {
        presenceSettingPresenter.setPresence(
            myProfileViewModel.viewModel?.userRemoteId ?: 0,
            presenceState
        )

        HomeTelemetry.trackPresenceSet(presenceState)
    }

    override fun onMoreButtonClick() {
        CustomStatusBottomSheetFragment.show(
            context, FragmentManager.findFragment<Fragment>(this).childFragmentManager
        )
    }

    override fun showProfile(myProfileModel: MyProfileModel) {
        myProfileViewModel = myProfileModel
        bindViewModel(myProfileViewModel)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter is destroyed on every detach. isViewAvailable reports false from then on,
        // because it reads isAttachedToWindow.
        myProfilePresenter.destroy()
    }

    override fun showCustomStatusError() {
        DialogUtils.showDialogWithResIds(
            context, R.string.cannot_update, R.string.cannot_update_custom_status_now
        )
    }

    override fun isViewAvailable(): Boolean {
        return isAttachedToWindow
    }

    /**
     * The log line is written at error level for every presence update, then the icon, text and
     * stored state are refreshed.
     */
    override fun updatePresence(presenceState: EPrensenceState) {
        val msg = "presenceState: $presenceState"
        Logger2.e(TAG, "(MyProfileView.kt:281) showPresenceState $msg")
        updatePresenceUi(presenceState)
    }

    private fun setAvatarClickListener() {
        avatarView.setOnClickListener(profileClickListener)
    }

    private fun setCloseClickListener() {
        // Closes the hosting Activity when there is one; otherwise the tap does nothing.
        closeButton.setOnClickListener {
            activity?.finish()
        }
    }
}
