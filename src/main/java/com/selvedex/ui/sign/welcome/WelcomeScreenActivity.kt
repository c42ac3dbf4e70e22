/*
 * Shows a welcome screen after sign-in. It greets the user, offers up to three shortcut tiles
 * chosen from the account's feature permissions, and asks for runtime permissions. On creation it
 * does one of three things: leaves an emergency-address dialog that is already showing, shows that
 * dialog, or goes straight to the permission request. The dialog's finish callback leads into that
 * same request. Each tile is tagged with its label string resource, and onClick dispatches on that
 * tag to open the home screen with navigation extras. Every exit clears the profile's
 * need-to-enter-welcome flag and finishes the activity; skip also notifies the session manager.
 */
package com.selvedex.ui.sign.welcome

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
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
import com.airbnb.lottie.LottieAnimationView
import com.attofficeathand.android.R
import com.selvedex.analytics.model.ScreenInfo
import com.selvedex.analytics.tracking.ScreenTrackable
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.ui.UiRes.ViewIds
import com.selvedex.ui.app.PermissionStrings
import com.selvedex.ui.contacts.person.create.CreateGroupActivity
import com.selvedex.ui.home.HomeActivity
import com.selvedex.ui.home.HomeNavigator
import com.selvedex.ui.home.intent.HomeIntents
import com.selvedex.ui.home.navigation.model.NavigationItemId
import com.selvedex.ui.phone.page.PhonePageHelper
import com.selvedex.ui.phone.page.PhonePageType
import com.selvedex.ui.sign.SessionManager
import com.selvedex.ui.sign.SignInAnalytics
import com.selvedex.ui.utils.FeatureFlags
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.TextUtils2
import com.selvedex.uikit.utils.WindowStyles
import com.selvedex.uikit.permission.PermissionDialogConfig
import com.selvedex.uikit.permission.PermissionHelper
import com.selvedex.uikit.permission.PermissionItem
import com.selvedex.uikit.permission.PermissionRequest
import kotlin.math.max

/**
 * Acts as the click listener for all three action tiles, and as the emergency dialog's listener so
 * the permission request can resume once that dialog is done.
 */
class WelcomeScreenActivity : AbstractBaseActivity(), View.OnClickListener, ScreenTrackable,
    WelcomeDialogs.E911Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lock to portrait where the layout is portrait only
        if (resources.getBoolean(R.bool.screen_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        setContentView(R.layout.welcome_screen_activity)
        setupViews()

        // When a dialog is already showing, as after the activity is recreated, nothing new is
        // shown, and permissions wait for onE911Finished instead of being requested twice.
        if (isE911DialogShown()) {
            // Do nothing
        } else if (MyProfileInformation.isRcE911Required()) {
            showE911Dialog()
        } else {
            requestPermissions()
        }

        WindowStyles.applyStyle(this as Activity, ScreenUtils.getOrientation(this) == 2)
        adjustTipTopMargin()
    }

    /**
     * Back is routed through skip, so leaving by back also records the skip, clears the welcome
     * flag and notifies the session manager rather than only finishing.
     */
    override fun onBackPressed() {
        skip()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        WindowStyles.updateStyle(this as Activity, newConfig)
        adjustTipTopMargin()
    }

    private fun adjustTipTopMargin() {
        // Posted to the decor view so it runs after layout, both on creation and after every
        // configuration change. For example, a 63 px status bar and a 48 px dimension give a 63 px
        // margin, while an 80 px dimension gives 80 px.
        window.decorView.post {
            // Top margin is at least the status bar height
            val statusBarHeight = WindowStyles.getStatusBarHeight(window.decorView)
            val tipTextView = findViewById<AppCompatTextView>(ViewIds.tipWelcomeText)
            val params: ConstraintLayout.LayoutParams = tipTextView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = max(
                statusBarHeight.toInt(),
                resources.getDimensionPixelOffset(R.dimen.welcome_text_margin_top)
            )
            tipTextView.layoutParams = params
        }
    }

    private fun setupViews() {
        bindTipTexts()
        bindActionViews()
        bindSkipClick()
    }

    private fun bindTipTexts() {
        // The greeting is filled with the brand name and the user's display name through the
        // formatted tip string.
        TextUtils2.setFormattedText(
            findViewById<AppCompatTextView>(ViewIds.tipWelcomeText),
            R.string.guide_welcome_tip,
            getString(R.string.brand_name),
            CommonProfileInformation.getUserDisplayName()
        )
        val hasCallingPermission = MyProfileInformation.isRcFeaturePermissionEnabled(
            ERcServiceFeaturePermission.OVERALL_CALLING
        )
        // The phone number line is shown only when calling is enabled and a display number exists;
        // every other case hides it with GONE so it takes no space.
        if (hasCallingPermission) {
            val phoneNumber = FeatureFlags.getDisplayPhoneNumber(this)
            if (phoneNumber.isNotEmpty()) {
                TextUtils2.setFormattedText(
                    findViewById<AppCompatTextView>(ViewIds.tipPhoneNumberText),
                    R.string.guide_phone_number_tip,
                    phoneNumber
                )
                findViewById<View>(ViewIds.tipPhoneNumberText).visibility = View.VISIBLE
            } else {
                findViewById<View>(ViewIds.tipPhoneNumberText).visibility = View.GONE
            }
        } else {
            findViewById<View>(ViewIds.tipPhoneNumberText).visibility = View.GONE
        }
    }

    private fun bindSkipClick() {
        com.appdynamics.eumagent.runtime.c.a(findViewById<LinearLayout>(ViewIds.skipActionView)) { skip() }
    }

    private fun bindActionViews() {
        com.appdynamics.eumagent.runtime.c.a(findViewById<View>(ViewIds.actionOne), this)
        com.appdynamics.eumagent.runtime.c.a(findViewById<View>(ViewIds.actionTwo), this)
        com.appdynamics.eumagent.runtime.c.a(findViewById<View>(ViewIds.actionThree), this)
        // Tiles are filled in the set's insertion order, so the first action goes to actionOne.
        // The return is a non-local return out of bindActionViews, so any action past the third
        // tile stops the loop. Tiles left unbound keep whatever visibility the layout gives them.
        collectGuideActions().withIndex().forEach { (index, actionType) ->
            val actionView = getActionViewAt(index) ?: return
            when (actionType) {
                ActionType.MAKE_CALL -> bindActionItem(actionView, R.drawable.ic_guide_make_call, R.string.make_a_call_l)
                ActionType.SEND_MESSAGE -> bindActionItem(actionView, R.drawable.ic_guide_send_message, R.string.send_a_message)
                ActionType.SEND_FAX -> bindActionItem(actionView, R.drawable.ic_guide_send_fax, R.string.send_a_fax)
                ActionType.START_MEETINGS -> bindActionItem(actionView, R.drawable.ic_guide_start_meetings, R.string.start_a_video_meeting)
            }
        }
    }

    /**
     * Insertion order decides tile position: message, then meetings, then call or fax. Fax is
     * offered only to accounts that have no calling but do have fax, so the set holds at most
     * three entries. For example, messages and video on an account that is not an RC account gives
     * two tiles.
     */
    private fun collectGuideActions(): Set<ActionType> {
        val actionTypes = linkedSetOf<ActionType>()
        if (MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            actionTypes.add(ActionType.SEND_MESSAGE)
        }
        if (MyProfileInformation.hasVideoPermission()) {
            actionTypes.add(ActionType.START_MEETINGS)
        }
        if (CommonProfileInformation.isRcAccount()) {
            if (MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)) {
                actionTypes.add(ActionType.MAKE_CALL)
            } else if (MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.FAX)) {
                actionTypes.add(ActionType.SEND_FAX)
            }
        }
        return actionTypes
    }

    private fun getActionViewAt(index: Int): View? {
        return when (index) {
            0 -> findViewById(ViewIds.actionOne)
            1 -> findViewById(ViewIds.actionTwo)
            2 -> findViewById(ViewIds.actionThree)
            else -> null
        }
    }

    private fun bindActionItem(view: View, @DrawableRes icon: Int, @StringRes text: Int) {
        view.visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.icon_view).setImageResource(icon)
        view.findViewById<TextView>(R.id.action_name_text_view).setText(text)
        // The tag holds the label's string resource id, and onClick matches on it, so the label
        // resource and the tag must stay the same value.
        view.tag = text
    }

    override fun onClick(v: View) {
        // Views whose tag matches none of the four labels, such as a tile that was never bound,
        // fall through with no action.
        when (v.tag) {
            R.string.send_a_message -> openSendMessage()
            R.string.send_a_fax -> sendFax()
            R.string.make_a_call_l -> makeCall()
            R.string.start_a_video_meeting -> startMeeting()
        }
    }

    /**
     * Called once the emergency dialog is done, so the permission request always follows the
     * dialog rather than running alongside it.
     */
    override fun onE911Finished() {
        requestPermissions()
    }

    private fun showE911Dialog() {
        WelcomeDialogs.show(
            supportFragmentManager, MyProfileInformation.isNeedEmergencyCallViaVoip(), true
        )
    }

    private fun isE911DialogShown(): Boolean = WelcomeDialogs.isShowing(supportFragmentManager)

    /**
     * Phone, microphone and contacts all depend on the single calling flag, so the list holds
     * either all three or none.
     */
    private fun requestPermissions() {
        val permissions = ArrayList<PermissionItem>()
        val hasCallingPermission = MyProfileInformation.isRcFeaturePermissionEnabled(
            ERcServiceFeaturePermission.OVERALL_CALLING
        )
        if (hasCallingPermission) {
            permissions.add(PermissionStrings.PHONE_PERMISSION)
        }
        if (hasCallingPermission) {
            permissions.add(PermissionStrings.MICROPHONE_PERMISSION)
        }
        if (hasCallingPermission) {
            permissions.add(PermissionStrings.CONTACTS_PERMISSION)
        }
        // With nothing to ask for, the same welcome-view call made after a permission answer is
        // made at once.
        if (permissions.isEmpty()) {
            findViewById<LottieAnimationView>(ViewIds.welcomeView).K()
            return
        }
        val permissionRequest = PermissionRequest(
            permissions.toTypedArray(),
            1,
            PermissionDialogConfig(
                getString(R.string.no_access_to_permissions),
                getString(R.string.no_access_to_permissions_message, getString(R.string.full_app_name))
            )
        )
        // Granting and denying both end in the same welcome-view call, so the screen goes on
        // whatever the user answers.
        PermissionHelper.from(this).request(permissionRequest)
            .onGranted { findViewById<LottieAnimationView>(ViewIds.welcomeView).K() }
            .onDenied { findViewById<LottieAnimationView>(ViewIds.welcomeView).K() }
            .execute()
    }

    private fun openSendMessage() {
        Logger.d("WelcomeScreenActivity", "(WelcomeScreenActivity.kt:250) sendMessage " + "Enter")
        SignInAnalytics.trackWelcomeAction("Send a message")
        // Starting both intents together puts HomeActivity beneath CreateGroupActivity in the back
        // stack, so leaving group creation lands on the home screen.
        startActivities(
            arrayOf(
                Intent(this, HomeActivity::class.java), Intent(this, CreateGroupActivity::class.java)
            )
        )
        completeWelcome()
    }

    private fun sendFax() {
        Logger.d("WelcomeScreenActivity", "(WelcomeScreenActivity.kt:261) sendFax " + "Enter")
        SignInAnalytics.trackWelcomeAction("Send a fax")
        // Without fax permission an alert is shown instead; dismissing it still opens home and
        // completes the welcome.
        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.FAX)) {
            showAlertDialog(R.string.fax_not_enabled, R.string.fax_not_enabled_message)
            return
        }
        // Opens the call section on the fax page, with a send-fax home intent built from an empty
        // recipient list.
        openHomePage(
            NavigationItemId.CALL,
            PhonePageHelper.createIntent(PhonePageType.FAX),
            HomeIntents.createSendFaxIntent(ArrayList())
        )
    }

    private fun makeCall() {
        Logger.d("WelcomeScreenActivity", "(WelcomeScreenActivity.kt:275) makeCall " + "Enter")
        SignInAnalytics.trackWelcomeAction("Make a call")
        if (!MyProfileInformation.isRcFeaturePermissionEnabled(
                ERcServiceFeaturePermission.OVERALL_CALLING
            )
        ) {
            showAlertDialog(R.string.calling_not_enabled, R.string.calling_not_enabled_message)
            return
        }
        // The dialer intent is passed as the page intent and no home intent is given, so the outer
        // intent's action stays unset.
        openHomePage(NavigationItemId.CALL, PhonePageHelper.createDialerIntent(null), null)
    }

    private fun startMeeting() {
        Logger.d("WelcomeScreenActivity", "(WelcomeScreenActivity.kt:290) startMeeting " + "Enter")
        SignInAnalytics.trackWelcomeAction("Start a video meeting")
        openHomePage(NavigationItemId.MEETINGS, null)
    }

    private enum class ActionType {
        MAKE_CALL,
        SEND_MESSAGE,
        SEND_FAX,
        START_MEETINGS
    }

    private fun showAlertDialog(@StringRes titleRes: Int, @StringRes msgRes: Int) {
        // The dismiss listener runs for every way the alert closes, including the OK button, so
        // each path opens home and completes the welcome; this is why the OK button has no
        // listener of its own.
        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setMessage(msgRes)
            .setOnDismissListener {
                HomeNavigator.openHome(this)
                completeWelcome()
            }
            .setPositiveButton(R.string.ok, null) // Just show "OK" to dismiss it.
            .create()
            .show()
    }

    /**
     * Packs the navigation item id, the optional page intent and the optional home intent as
     * extras on one HomeActivity intent, then completes the welcome. For example, startMeeting
     * sends only the MEETINGS id with no nested intents.
     */
    private fun openHomePage(
        navigationItemId: NavigationItemId,
        activityIntent: Intent?,
        homeIntent: Intent? = null
    ) {
        Logger.d(
            "WelcomeScreenActivity",
            "(WelcomeScreenActivity.kt:310) handleOpenHomePage " + "Enter "
        )
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("selected_navigation_item_id", navigationItemId)
        if (null != activityIntent) {
            intent.putExtra("selected_navigation_item_intent", activityIntent)
        }
        if (null != homeIntent) {
            // The home intent's action is copied onto the outer intent, as well as being nested
            // whole as an extra.
            intent.action = homeIntent.action
            intent.putExtra("home_intent", homeIntent)
        }
        startActivity(intent)
        completeWelcome()
    }

    /**
     * Unlike completeWelcome, this also records the skip in analytics and hands the activity to
     * the session manager before finishing.
     */
    private fun skip() {
        Logger.d("WelcomeScreenActivity", "(WelcomeScreenActivity.kt:326) skip " + "Enter")
        SignInAnalytics.trackWelcomeAction("Skip")
        MyProfileInformation.setNeedToEnterWelcomeScreen(false)
        SessionManager.getInstance().onWelcomeSkipped(this)
        finish()
    }

    /**
     * Clearing the flag before finishing marks the welcome screen as no longer pending for this
     * profile.
     */
    private fun completeWelcome() {
        MyProfileInformation.setNeedToEnterWelcomeScreen(false)
        finish()
    }

    override fun getTrackingEvent(): ScreenInfo {
        // The screen is reported under the Authentication category with a fixed permission-screen
        // event name.
        return ScreenInfo("Authentication", "Glip_Mobile_permissionScreen_viewedScreen")
    }

    override fun getMenuResId(): Int {
        return 0
    }

    companion object
}
