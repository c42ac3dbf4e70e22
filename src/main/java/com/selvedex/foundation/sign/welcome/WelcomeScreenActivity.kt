/*
 * Shows a welcome screen after sign-in that greets the user, shows a phone number tip and offers
 * up to three shortcut actions chosen from the account's permissions. onCreate binds the views,
 * wires the shortcuts and the LiveData observers, then either shows the E911 legal dialog or goes
 * straight to runtime permission requests; dismissing that dialog resumes the same permission
 * flow. Calls and faxes do not open directly: a tap asks the matching view model for a state, and
 * its observer chooses a home tab or an error dialog. Each action that leaves the screen clears
 * the profile flag that routes the user here, then finishes the activity.
 */
package com.selvedex.foundation.sign.welcome

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.attofficeathand.android.R
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.PhoneInformation
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.contacts.device.account.DeviceAccountManager
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.foundation.home.deeplink.DeeplinkDispatcher
import com.selvedex.foundation.media.AudioRouteManager
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.sign.SignTracker
import com.selvedex.foundation.sign.SignedInRouter
import com.selvedex.message.messages.conversation.ConversationActivity
import com.selvedex.phone.telephony.page.HomePhonePageFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.setFormattedText
import com.selvedex.widgets.icon.FontIconTextView
import app.binding.TipWelcomeBinding
import app.ui.helpers.CallerIdFormatter
import com.selvedex.crumb.model.CrumbModel
import navigation.HomeTab
import app.crumb.ModelProvider
import kotlin.math.max

class WelcomeScreenActivity :
    AbstractBaseActivity(),
    View.OnClickListener,
    E911LegalDialogFragment.OnE911DismissedListener,
    ModelProvider {
    /**
     * Shortcut kinds; getAvailableActions picks which ones are shown, and the order it adds them
     * decides which of the three slots each one fills.
     */
    private enum class GuideType {
        MAKE_CALL,
        SEND_MESSAGE,
        SEND_FAX,
        START_MEETINGS
    }

    /**
     * Every lazy view below reads welcomeScreenActivityBinding, so none of them may be touched
     * before onCreate assigns the binding, or the lateinit access throws.
     */
    private val tipWelcomeText: AppCompatTextView by lazy {
        welcomeScreenActivityBinding.tipWelcomeText
    }

    private val tipPhoneNumberText: AppCompatTextView by lazy {
        welcomeScreenActivityBinding.tipPhoneNumberText
    }

    private val skipLayout: LinearLayout by lazy {
        welcomeScreenActivityBinding.skipActionView
    }

    private val tipSettingsText: AppCompatTextView by lazy {
        welcomeScreenActivityBinding.imsTipTextView
    }

    private val loadingAnimation: LottieAnimationView by lazy {
        welcomeScreenActivityBinding.welcomeView
    }

    private val firstGuideLayout: LinearLayout by lazy {
        welcomeScreenActivityBinding.actionOne.root
    }

    private val secondGuideLayout: LinearLayout by lazy {
        welcomeScreenActivityBinding.actionTwo.root
    }

    private val thirdGuideLayout: LinearLayout by lazy {
        welcomeScreenActivityBinding.actionThree.root
    }

    /**
     * ViewModelProvider(this) scopes these view models to the activity, so they and their LiveData
     * outlive a configuration change.
     */
    private val phoneViewModel: BusinessNumberViewModel by lazy {
        ViewModelProvider(this)[BusinessNumberViewModel::class.java]
    }

    private val callViewModel: WelcomeStateViewModel by lazy {
        ViewModelProvider(this)[WelcomeStateViewModel::class.java]
    }

    private val faxViewModel: FaxStateViewModel by lazy {
        ViewModelProvider(this)[FaxStateViewModel::class.java]
    }

    private lateinit var welcomeScreenActivityBinding: TipWelcomeBinding

    /**
     * Called once the E911 legal dialog is dismissed, so permissions are requested only after the
     * user has seen it.
     */
    override fun onE911Dismissed2() {
        requestPermissions()
    }

    /**
     * Back behaves exactly like the skip button, so the welcome flag is cleared and the signed-in
     * router decides where to go.
     */
    override fun onBackPressed() {
        skip()
    }

    /**
     * The tag is the string resource that a bind method stored on the slot, so the label picks the
     * action; a slot never bound has no tag and falls into the empty branch.
     */
    override fun onClick(v: View) {
        when {
            v.tag == R.string.send_a_message -> sendMessage()
            v.tag == R.string.send_a_fax -> sendFax()
            v.tag == R.string.make_a_call_l -> makeCall()
            v.tag == R.string.start_a_video_meeting -> startMeeting()
            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DisplayCutoutUtils.handleOrientationChange(this, newConfig)
        // The safe top inset can change with rotation, so the greeting margin is worked out again.
        updateTopMargin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lock to portrait when the resources ask for it
        val isPortraitSupport = resources.getBoolean(R.bool.screen_portrait_only)
        if (isPortraitSupport) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.welcome_screen_activity)
        welcomeScreenActivityBinding = TipWelcomeBinding.bind(contentView)
        // Views and observers are set up before the E911 check so that the screen is complete
        // behind the dialog.
        initViews()

        // If the dialog is already in the fragment manager, for example after the activity was
        // recreated, it is not shown again; its dismissal will still start the permission request.
        if (!isE911Shown()) {
            if (PhoneInformation.isRcE911Required()) {
                showE911Dialog()
            } else {
                requestPermissions()
            }
        }
        // Cutout mode depends on whether the screen starts out in landscape.
        DisplayCutoutUtils.setCutoutMode(
            this,
            ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE
        )
        updateTopMargin()
    }

    /**
     * The set is a LinkedHashSet, so the order of insertion fixes the slots: message, then
     * meeting, then call or fax. At most three entries can be added, which matches the three guide
     * layouts.
     */
    private fun getAvailableActions(): Set<GuideType> {
        val actions = mutableSetOf<GuideType>()

        // Send a message - 仅检查权限
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            actions.add(GuideType.SEND_MESSAGE)
        }

        // Start a video meeting - 仅检查权限
        if (MyProfileInformation.hasVideoPermission()) {
            actions.add(GuideType.START_MEETINGS)
        }

        // Make a call/Send a fax - 优先检查通话权限
        if (CommonProfileInformation.isRcAccount()) {
            // Calling takes priority: with both calling and fax enabled, only MAKE_CALL is added,
            // and SEND_FAX appears only when calling is off.
            when {
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING) -> {
                    actions.add(GuideType.MAKE_CALL)
                }
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX) -> {
                    actions.add(GuideType.SEND_FAX)
                }
            }
        }

        return actions
    }

    private fun isE911Shown(): Boolean = E911LegalDialogFragment.isShowing(supportFragmentManager)

    private fun setupSkipListener() {
        skipLayout.setOnClickListener { skip() }
    }

    /**
     * All three slots get the same listener; onClick tells them apart by tag.
     */
    private fun setupGuideItems() {
        // 设置点击监听
        firstGuideLayout.setOnClickListener(this)
        secondGuideLayout.setOnClickListener(this)
        thirdGuideLayout.setOnClickListener(this)

        // 获取可用的操作
        val availableActions = getAvailableActions()

        // 为每个位置设置对应的操作
        availableActions.forEachIndexed { index, action ->
            val layout = getGuideLayout(index) ?: return

            when (action) {
                GuideType.MAKE_CALL -> bindGuideItem(
                    layout,
                    R.drawable.ic_guide_make_call,
                    R.string.make_a_call_l
                )
                GuideType.SEND_MESSAGE -> bindGuideItemWithIcon(
                    layout,
                    R.string.send_a_message,
                    R.string.icon_new_message,
                    R.drawable.bg_circle_secondary
                )
                GuideType.SEND_FAX -> bindGuideItem(
                    layout,
                    R.drawable.ic_guide_send_fax,
                    R.string.send_a_fax
                )
                GuideType.START_MEETINGS -> bindGuideItem(
                    layout,
                    R.drawable.ic_guide_start_meetings,
                    R.string.start_a_video_meeting
                )
            }
        }
    }

    /**
     * Fills a slot that shows a drawable icon and stores the label resource as the tag that
     * onClick compares against.
     */
    private fun bindGuideItem(
        view: View,
        @DrawableRes iconRes: Int,
        @StringRes textRes: Int
    ) {
        view.visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.icon_view).setImageResource(iconRes)
        view.findViewById<TextView>(R.id.action_name_text_view).setText(textRes)
        view.tag = textRes
    }

    /**
     * Like bindGuideItem, but the icon is a font glyph drawn from a string resource over a
     * background drawable, used only for the message shortcut.
     */
    private fun bindGuideItemWithIcon(
        view: View,
        @StringRes textRes: Int,
        iconTextRes: Int,
        @DrawableRes backgroundRes: Int
    ) {
        view.visibility = View.VISIBLE
        val textView = view.findViewById<TextView>(R.id.action_name_text_view)
        val iconView = view.findViewById<FontIconTextView>(R.id.information_view)
        iconView.setText(iconTextRes)
        iconView.setBackgroundResource(backgroundRes)
        textView.setText(textRes)
        view.tag = textRes
    }

    /**
     * Maps a position from the action set to a slot; any index from 3 up returns null.
     */
    private fun getGuideLayout(index: Int): View? {
        return when (index) {
            0 -> firstGuideLayout
            1 -> secondGuideLayout
            2 -> thirdGuideLayout
            else -> null
        }
    }

    private fun setupTipText() {
        tipWelcomeText.setFormattedText(
            R.string.guide_welcome_tip,
            getString(R.string.dynamic_brand_name),
            CommonProfileInformation.getUserDisplayName()
        )
        // true lets an empty business number fall back to the device caller ID on this first pass.
        updatePhoneNumberTip(true)
    }

    private fun initViews() {
        setupTipText()
        setupGuideItems()
        setupSkipListener()
        // Observers are registered last, after the tip text and the slots already exist.
        observeViewModels()
    }

    private fun sendMessage() {
        Logger.info(TAG, "(WelcomeScreenActivity.kt:378) sendMessage Enter")
        SignTracker.trackPermissionOption("Send a message")
        val intentHome = Intent(this, HomeActivity::class.java)
        val intentConversation = Intent(this, ConversationActivity::class.java).apply {
            putExtra("is_new_message_mode", true)
        }
        // Starts Home and the conversation together so Home sits underneath and Back from the new
        // message returns to it.
        startActivities(arrayOf(intentHome, intentConversation))
        finishWelcome()
    }

    private fun showErrorDialog(
        @StringRes titleId: Int,
        @StringRes messageId: Int
    ) {
        // Both the OK button (no listener of its own) and cancelling close the dialog, and that
        // dismissal always opens Home and leaves the welcome screen.
        AlertDialog.Builder(this)
            .setTitle(titleId)
            .setMessage(messageId)
            .setOnDismissListener {
                HomeNavigator.startHome(this)
                finishWelcome()
            }
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    private fun observeViewModels() {
        // The observer passes false: when the number arrives empty it only hides the settings tip
        // and does not query the device again.
        phoneViewModel.getBusinessNumber().observe(this) {
            updatePhoneNumberTip(false)
        }

        callViewModel.getState().observe(this) { handleCallState(it) }
        faxViewModel.getState().observe(this) { handleFaxState(it) }
    }

    private fun showE911Dialog() {
        // Whether the dialog must add a reminder about emergency calls over VoIP.
        val needReminderAfterEmergencyCall = PhoneInformation.isNeedEmergencyCallViaVoip()
        E911LegalDialogFragment.show(
            supportFragmentManager,
            needReminderAfterEmergencyCall,
            true
        )
    }

    private fun requestPermissions() {
        // When nothing needs asking, only the animation plays; contacts sync and the audio route
        // reset happen only inside the checker callbacks.
        val requiredPermissions = AppPermissions.getRequiredPermissions(this)
        if (requiredPermissions.permissions.isEmpty()) {
            loadingAnimation.playAnimation()
        } else {
            // Granted and denied both play the animation and try the audio reset, but the device
            // contacts account is synced only when permissions are granted.
            PermissionChecker.from(this).withPermissions(requiredPermissions).onGranted {
                loadingAnimation.playAnimation()
                openContactsAccount()
                enableAudioPermission()
            }.onDenied {
                loadingAnimation.playAnimation()
                enableAudioPermission()
            }.start()
        }
    }

    private fun skip() {
        Logger.info(TAG, "(WelcomeScreenActivity.kt:460) skip Enter")
        SignTracker.trackPermissionOption("Skip")
        // Cleared directly rather than through finishWelcome, because routing happens before
        // finish.
        MyProfileInformation.setNeedToEnterWelcomeScreen(false)
        // With this flag on, the router's start intent is created if it is absent, and marked so
        // that it does not jump to the all-employee view.
        if (PhoenixAccountHelper.isPhoenixEnabled()) {
            val targetIntent = SignedInRouter.instance.startIntent ?: Intent()
            targetIntent.putExtra(
                "jump_to_all_employee",
                false
            )
            SignedInRouter.instance.startIntent = targetIntent
        }
        // The router decides where the user lands; this activity finishes right after.
        SignedInRouter.instance.route(this)
        finish()
    }

    private fun startMeeting() {
        Logger.info(TAG, "(WelcomeScreenActivity.kt:422) startMeeting Enter")
        SignTracker.trackPermissionOption("Start a video meeting")
        openHomePage(
            HomeTab.MEETINGS,
            null,
            null
        )
    }

    /**
     * The integers come from WelcomeStateViewModel: 1 opens the PHOENIX_CALL tab, 2 shows the
     * calling-disabled dialog, 3 opens the CALL tab with the phone page intent; any other value
     * does nothing.
     */
    private fun handleCallState(state: Int) {
        when (state) {
            1 ->
                openHomePage(HomeTab.PHOENIX_CALL, null, null)
            2 -> showErrorDialog(
                R.string.calling_not_enabled,
                R.string.calling_not_enabled_message
            )
            3 ->
                openHomePage(HomeTab.CALL, HomePhonePageFragment.createIntent(null), null)
            else -> {}
        }
    }

    private fun openContactsAccount() {
        DeviceAccountManager(this).syncImmediately()
    }

    /**
     * With a business number, the tip shows it, and the settings tip also appears except on large
     * screens. Without one, the settings tip is hidden and the phone-number text is left unchanged
     * unless the device fallback is allowed.
     */
    private fun updatePhoneNumberTip(canUpdateDevicePhoneNumber: Boolean) {
        val phoneNumber = phoneViewModel.getBusinessNumber().value
        if (!phoneNumber.isNullOrEmpty()) {
            tipPhoneNumberText.setFormattedText(R.string.guide_phone_number_tip, phoneNumber)
            tipPhoneNumberText.visibility = View.VISIBLE
            if (!ResourceUtils.isLargeScreen()) {
                tipSettingsText.visibility = View.VISIBLE
            }
        } else {
            tipSettingsText.visibility = View.GONE
            if (canUpdateDevicePhoneNumber) {
                updatePhoneNumberFromDevice()
            }
        }
    }

    /**
     * selectedIntent is passed to Home as an extra for the chosen tab; homeIntent is passed as an
     * extra and also lends its action to the outer intent.
     */
    private fun openHomePage(
        selectedTab: HomeTab,
        selectedIntent: Intent?,
        homeIntent: Intent?,
    ) {
        Logger.info(TAG, "(WelcomeScreenActivity.kt:444) handleOpenHomePage Enter ")
        val intent = Intent(this, HomeActivity::class.java).apply {
            putExtra("selected_navigation_item_id_name", selectedTab.name)
            selectedIntent?.let {
                putExtra("selected_navigation_item_intent", it)
            }
            homeIntent?.let {
                action = it.action
                putExtra("home_intent", it)
            }
        }
        startActivity(intent)
        finishWelcome()
    }

    private fun makeCall() {
        Logger.info(TAG, "(WelcomeScreenActivity.kt:416) makeCall Enter")
        SignTracker.trackPermissionOption("Make a call")
        // No navigation happens here; the result comes back through the getState observer to
        // handleCallState.
        callViewModel.checkWelcomeState()
    }

    private fun sendFax() {
        Logger.info(TAG, "(WelcomeScreenActivity.kt:391) sendFax Enter")
        SignTracker.trackPermissionOption("Send a fax")
        // Navigation follows later, through handleFaxState.
        faxViewModel.refreshState()
    }

    /**
     * The phone-number text is hidden when calling is off or when the formatted caller ID is
     * empty.
     */
    private fun updatePhoneNumberFromDevice() {
        // Show the caller ID only when calling is enabled
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            val callerId = CallerIdFormatter.formatDefaultCallerId(this)
            if (callerId.isNotEmpty()) {
                tipPhoneNumberText.setFormattedText(R.string.guide_phone_number_tip, callerId)
                tipPhoneNumberText.visibility = View.VISIBLE
            } else {
                tipPhoneNumberText.visibility = View.GONE
            }
        } else {
            tipPhoneNumberText.visibility = View.GONE
        }
    }

    /**
     * Same codes as handleCallState: 1 goes to PHOENIX_CALL, 2 shows the fax-disabled dialog, and
     * 3 opens the FAX tab with a new-fax intent holding an empty list.
     */
    private fun handleFaxState(state: Int) {
        when (state) {
            1 -> openHomePage(
                HomeTab.PHOENIX_CALL,
                null,
                null
            )
            2 -> showErrorDialog(
                R.string.fax_not_enabled,
                R.string.fax_not_enabled_message
            )
            3 -> openHomePage(
                HomeTab.FAX,
                null,
                DeeplinkDispatcher.newFaxIntent(ArrayList())
            )
            else -> {}
        }
    }

    /**
     * Runs only on API 31 and above, and only once the audio permissions are held; the audio route
     * is reset at that point.
     */
    private fun enableAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionChecker.hasPermissions(
                    this,
                    AppPermissions.AUDIO_PERMISSIONS
                )
            ) {
                AudioRouteManager.getInstance().resetRoute()
            }
        }
    }

    private fun finishWelcome() {
        MyProfileInformation.setNeedToEnterWelcomeScreen(false)
        finish()
    }

    private fun updateTopMargin() {
        // Posted so that it runs after layout, when the decor view can report its cutout insets.
        window.decorView.post {
            val cutoutSafeTopHeight = DisplayCutoutUtils.getSafeInsetTop(window.decorView)
            val layoutParams = tipWelcomeText.layoutParams as ConstraintLayout.LayoutParams
            // The larger of the cutout inset and the design margin wins; for example, an inset of
            // 96 px and a dimension of 48 px give a 96 px top margin.
            layoutParams.topMargin = max(
                cutoutSafeTopHeight.toInt(),
                resources.getDimensionPixelOffset(R.dimen.welcome_text_margin_top)
            )
            tipWelcomeText.layoutParams = layoutParams
        }
    }

    /**
     * Analytics descriptor for this screen, supplied through ModelProvider.
     */
    override fun getModel(): CrumbModel = CrumbModel("Authentication", "Glip_Mobile_permissionScreen_viewedScreen")

    override fun getAppBarLayoutId() = 0

    companion object {
        private const val TAG = "WelcomeScreenActivity"
    }
}
