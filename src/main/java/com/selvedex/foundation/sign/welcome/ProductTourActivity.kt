/*
 * Shows the signed-out welcome screen with create-account, sign-in and join-meeting buttons, and
 * handles the sign-in results its presenters report back. onCreate binds the layout, reads the
 * start cause from the intent, prepares the views and builds the presenters before it wires up
 * clicks. Each button holds a ClickAction in its tag, and one shared dispatcher runs whatever
 * action it finds there. The sign-in and create-account tags are set in updateButtons on every
 * onStart, which also shows at most one start-cause dialog per instance. onActivityResult routes
 * results from started activities by request code, and showSignError maps each sign error to a
 * dialog, most of them tracked.
 */
package com.selvedex.foundation.sign.welcome

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.resources3.AppConfig
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.DynamicAppHelper
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.thirdparty.DynamicLinkHelper
import com.selvedex.foundation.sign.SignNavigation
import com.selvedex.foundation.sign.SignTracker
import com.selvedex.foundation.sign.SignedInRouter
import com.selvedex.foundation.sign.common.SignErrorDialogs
import com.selvedex.foundation.sign.common.SignErrorView
import com.selvedex.foundation.sign.signin.SignInPresenter
import com.selvedex.foundation.sign.welcome.continueas.ContinueAsPresenter
import com.selvedex.foundation.sign.welcome.continueas.ContinueAsView
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.view.MultiClickDetector
import com.selvedex.widgets.view.MultiClickableView
import app.crumb.ModelProvider
import app.binding.SignInBinding
import app.debug.ui.DebugNavigator
import routing.ScheduleResultCallback

class ProductTourActivity : AbstractBaseActivity(), SignErrorView, ContinueAsView, ModelProvider {

    /**
     * Holds the value of EXTRA_START_CAUSE, or 0 when the extra is absent; only 1, 2, 3 and 6 lead
     * to a dialog in showSignInErrorDialog.
     */
    private var startCause: Int = 0
    /**
     * Set on the first call to showSignInErrorDialog, so the start-cause dialog appears once per
     * activity instance even though onStart runs again each time the screen comes back.
     */
    private var alertShown = false

    private lateinit var signInPresenter: SignInPresenter
    private lateinit var continueAsPresenter: ContinueAsPresenter

    private var brandingManager: Brand? = null
    private lateinit var productTourActivityBinding: SignInBinding

    /**
     * These lazy accessors read the binding on first use, so none may be touched before onCreate
     * assigns productTourActivityBinding; an earlier access throws an uninitialized-property
     * exception.
     */
    private val createAccountButton by lazy { productTourActivityBinding.createAccountButton }
    private val signInButton by lazy { productTourActivityBinding.signInButton }
    private val titleText by lazy { productTourActivityBinding.titleTextView }
    private val joinButton by lazy { productTourActivityBinding.joinMeetingButton }
    private val illustrationImage: ImageView by lazy { productTourActivityBinding.illustrationImageView }
    private val logoImage: ImageView by lazy { productTourActivityBinding.logoImage }
    private val multiClickView: MultiClickableView by lazy { productTourActivityBinding.debugEntranceView }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (resources.getBoolean(R.bool.screen_portrait_only)) {
            // Set portrait mode
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        DisplayCutoutUtils.enableShortEdgesCutout(window)

        setContentView(R.layout.product_tour_activity)
        // Must come before setupViews, since setupViews reaches every view through the lazy
        // binding accessors.
        productTourActivityBinding = SignInBinding.bind(contentView)

        val intent = intent
        readStartCause(intent)
        setupViews()

        continueAsPresenter = ContinueAsPresenter(this)
        // Both presenters take this activity as their view; onAuthCodeReceived and
        // onActivityResult call into them, so they must exist before either callback can arrive.
        signInPresenter = SignInPresenter(this)

        // All three buttons share clickDispatcher; sign-in and create-account do nothing until
        // updateButtons gives them a tag in onStart.
        bindClickListeners()
    }

    private fun readStartCause(intent: Intent) {
        startCause = intent.getIntExtra(EXTRA_START_CAUSE, 0)
    }

    private fun setupViews() {
        setupMultiClickListener()
        titleText.text = getString(R.string.message_video_phone_together)
        // Only the join button gets its action here, and nothing later replaces it, unlike the
        // other two tags.
        joinButton.tag = JoinMeetingAction()
        val accessibilityEnabled = AccessibilityUtils.isTouchExplorationEnabled(this)
        if (accessibilityEnabled) {
            setTitle(null)
        }
        // Same hide check as updateButtons, which runs it again on every onStart after forcing the
        // button visible.
        if (DynamicLinkHelper.shouldHideAccountCreation()) {
            createAccountButton.visibility = View.GONE
        } else {
            createAccountButton.setText(R.string.create_free_account)
        }

        setupIllustration()
    }

    private fun setupIllustration() {
        // Only the IXLEVAN brand swaps in the rounded illustration. Other brands keep whatever
        // the layout sets.
        if (AppConfig.BRAND == Brand.IXLEVAN) {
            // The decoded bitmap is wrapped so that its corners are clipped to the
            // product_tour_illustration_corner dimension.
            val drawable = BitmapFactory.decodeResource(resources, R.drawable.ic_sign_in_promote)
            val roundedBitmap =
                RoundedBitmapDrawableFactory.create(resources, drawable).apply {
                    cornerRadius = resources.getDimension(R.dimen.product_tour_illustration_corner)
                }
            illustrationImage.setImageDrawable(roundedBitmap)
        }
    }

    private fun setupMultiClickListener() {
        // The number of clicks that counts as a multi-click is left to MultiClickDetector;
        // reaching it opens debug settings.
        multiClickView.setOnMultipleClickListener(object : MultiClickDetector.MultiClickCallback {
            override fun onMultiClick() {
                DebugNavigator.openDebugSettings(this@ProductTourActivity)
            }
        })
    }

    private fun bindClickListeners() {
        createAccountButton.setOnClickListener(clickDispatcher)
        signInButton.setOnClickListener(clickDispatcher)
        joinButton.setOnClickListener(clickDispatcher)
    }

    override fun onResume() {
        super.onResume()

        // Runs 300 ms after resume and checks accessibility at that moment, so focus moves to the
        // logo only when accessibility is on then.
        logoImage.postDelayed({
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                logoImage.requestFocus()
                // Make sure the sending focus event after the focus request.
                AccessibilityUtils.sendFocusEvents(logoImage)
            }
        }, 300)
    }

    override fun onStart() {
        super.onStart()
        // Reset to visible first so the hide check below is decided again on each start, rather
        // than keeping a GONE state from an earlier one.
        createAccountButton.visibility = View.VISIBLE
        updateButtons()
    }

    fun updateButtons() {
        signInButton.setText(R.string.sign_in)
        // Setting the tag here is what makes the sign-in button work, because clickDispatcher runs
        // only what the tag holds.
        signInButton.tag = SignInAction()

        if (DynamicLinkHelper.shouldHideAccountCreation()) {
            createAccountButton.visibility = View.GONE
        } else {
            createAccountButton.setText(R.string.create_free_account)
            // When account creation is hidden no tag is set, which is harmless because the button
            // is GONE in that case.
            createAccountButton.tag = CreateAccountAction()
        }

        // Called on each onStart, but alertShown lets it show something only the first time.
        showSignInErrorDialog()
    }

    /**
     * Fires two tracking events and then starts the age checker.
     */
    private inner class CreateAccountAction : ClickAction {
        override fun execute() {
            SignTracker.trackUtmAuthSource(null, "android")
            SignTracker.trackCreateAccountButtonTapped()
            SignNavigation.startAgeChecker(this@ProductTourActivity, true)
        }
    }

    private inner class SignInAction : ClickAction {
        override fun execute() {
            SignTracker.trackSignInTapped()
            SignNavigation.startSignInShowingSignUp(
                this@ProductTourActivity,
                false
            )
        }
    }

    private inner class JoinMeetingAction : ClickAction {
        override fun execute() {
            // The result returns to onActivityResult under REQUEST_CODE_JOIN_MEETING, where
            // RESULT_OK finishes this screen.
            val request = RouteRequest(this@ProductTourActivity, "/video/meeting/joinById")
            request.caller = ScheduleResultCallback(this@ProductTourActivity)
            request.withRequestCode(REQUEST_CODE_JOIN_MEETING)
            request.navigate()
            SignTracker.trackJoinMeetingTapped()
        }
    }

    private fun showSignInErrorDialog() {
        // The flag is set before the when, so a cause with no dialog, such as the default 0, also
        // uses up the single chance.
        if (alertShown) {
            return
        }
        alertShown = true

        when (startCause) {
            1, 2 -> DialogUtils.showDialogWithResIds(
                this,
                R.string.signed_out,
                R.string.sign_out_message
            )

            3 -> DialogUtils.showDialogWithText(
                this,
                null,
                getString(R.string.sigin_in_to_continue_message)
            )

            6 -> {
                // The brand name fills the placeholder in both the title and the message strings.
                val organization = getString(R.string.dynamic_brand_name)
                // OK runs a new SignInAction directly instead of going through a button tag, so it
                // does not depend on the sign-in button's current tag.
                AlertDialog.Builder(this)
                    .setTitle(
                        getString(
                            R.string.sign_in_with_account_is_required,
                            organization
                        )
                    )
                    .setMessage(
                        getString(
                            R.string.please_sign_in_with_account_to_continue,
                            organization
                        )
                    )
                    .setPositiveButton(R.string.ok) { _, _ -> SignInAction().execute() }
                    .show()
            }
        }
    }

    override fun onAuthFailed() {
        hideProgressDialog()
        // The progress dialog is dismissed first so it is not left on screen behind the failure
        // dialog.
        SignErrorDialogs.createAuthCodeFailedDialog(this).show()
    }

    override fun onAuthCodeReceived(authCode: String?, isSandbox: Boolean) {
        signInPresenter.loginWithRcAuthCode(
            authCode,
            null,
            isSandbox,
            null,
            null
        )
    }

    override fun onProceedAfterLogin() {
        // The progress dialog stays up until the resource package finishes loading; routing and
        // tracking run only inside that callback.
        DynamicAppHelper.loadAndApplyResPackage {
            hideProgressDialog()
            SignedInRouter.instance.queryRcPhoneAccountSettingsIfNeeded(this@ProductTourActivity)
            SignTracker.trackManualSignIn()
        }
    }

    override fun onSignInComplete() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is logged and then passed to super, including request codes not handled
        // here.
        val log = "RequestCode: $requestCode, resultCode: $resultCode"
        Logger2.info(TAG, log)
        when (requestCode) {
            REQUEST_CODE_CONTINUE_AS_FIRST -> continueAsPresenter.handleRcAuthResult(resultCode, data)
            REQUEST_CODE_CONTINUE_AS_SECOND -> continueAsPresenter.handleMeetingAuthResult(resultCode, data)
            // A join that ends with any other result code leaves the user on this screen.
            REQUEST_CODE_JOIN_MEETING -> if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showSignError(type: EErrorCodeType?) {
        // Progress is dismissed first for every error type, null included.
        hideProgressDialog()
        when (type) {
            EErrorCodeType.NETWORK_NOT_AVAILABLE -> {
                SignTracker.trackSignInErrorNetwork()
                DialogUtils.showSimpleDialog(this)
            }

            EErrorCodeType.INVALID_LOGIN -> {
                SignTracker.trackSignInErrorFormat()
                DialogUtils.showDialogWithText(
                    this,
                    null,
                    getString(R.string.sign_in_error_incorrect_email_or_password)
                )
            }

            EErrorCodeType.ACCOUNT_LOCKED -> {
                SignTracker.trackSignInErrorAccountLocked()
                SignErrorDialogs.showAccountLockedDialog(this)
            }

            EErrorCodeType.REQUEST_TIMEOUT -> {
                SignTracker.trackSignInErrorTimeout()
                SignErrorDialogs.showRequestTimeoutDialog(this)
            }

            // The two mismatch types and LOGIN_RE_AUTHORIZE show a dialog without a tracking
            // event, unlike the other branches.
            EErrorCodeType.RC_ACCOUNT_MISMATCH, EErrorCodeType.RC_ACCOUNT_EXTENSION_MISMATCH -> SignErrorDialogs.showCredentialsInUseDialog(
                this
            )

            EErrorCodeType.LOGIN_RE_AUTHORIZE -> SignErrorDialogs.showSignInRequiredDialog(this)
            EErrorCodeType.UNKNOWN_ERROR -> {
                SignTracker.trackSignInErrorUnknown()
                SignErrorDialogs.showSignInFailedDialog(this)
            }

            else -> {
                // Null and any unlisted type end up here and behave exactly like UNKNOWN_ERROR.
                SignTracker.trackSignInErrorUnknown()
                SignErrorDialogs.showSignInFailedDialog(this)
            }
        }
    }

    override fun getToolbarType(): Int {
        return 0
    }

    override fun getModel(): CrumbModel {
        // A new model with the same two names is built on each call.
        return CrumbModel("Authentication", "Welcome")
    }

    // Runs the action stored in the clicked view's tag
    private val clickDispatcher: (View) -> Unit = { view ->
        val action = view.tag as? ClickAction
        action?.execute()
    }

    /**
     * Implemented only by the three inner action classes; because they are inner, each can pass
     * the enclosing activity to navigation and tracking.
     */
    private interface ClickAction {
        fun execute()
    }

    companion object {

        private const val TAG = "ProductTourActivity"

        /**
         * Intent extra key read by readStartCause; its Int value selects the dialog in
         * showSignInErrorDialog.
         */
        const val EXTRA_START_CAUSE = "START_CAUSE"

        /**
         * The three request codes must stay distinct, since onActivityResult dispatches on the
         * code alone.
         */
        private const val REQUEST_CODE_JOIN_MEETING = 101

        private const val REQUEST_CODE_CONTINUE_AS_FIRST = 10
        private const val REQUEST_CODE_CONTINUE_AS_SECOND = 11
    }
}
