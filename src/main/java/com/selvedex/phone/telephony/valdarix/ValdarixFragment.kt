/*
 * Places an outgoing call to the number passed in the fragment's arguments. ValdarixCallPresenter
 * decides the route and calls back through ValdarixView. On view creation the fragment loads the
 * caller ID and fills the number labels, then either calls placeCall at once or first asks for a
 * phone number through a dialog whose result arrives in onActivityResult. A direct number from the
 * presenter is converted to E.164 and dialed behind a phone-permission request, and both the
 * granted and denied outcomes finish the screen. Error callbacks show dialogs that either retry or
 * finish.
 */
package com.selvedex.phone.telephony.valdarix

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.settings.phonenumber.PhoneNumberDialogFragment
import com.selvedex.phone.telephony.nativecall.NativeCallLauncher
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.attofficeathand.android.R.id as ResourceIds
import drawable.DrawableUtils

class ValdarixFragment : AbstractBaseFragment(), ValdarixView, View.OnClickListener {

    companion object {
        /**
         * Request code that ties the phone number dialog's result to onActivityResult.
         */
        private const val REQUEST_PHONE_NUMBER = 100

        /**
         * newInstance writes this key and onCreate reads it back into toNumber.
         */
        private const val EXTRA_PHONE_NUMBER = "PHONE_NUMBER"

        fun newInstance(phoneNumber: String?): ValdarixFragment {
            return ValdarixFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_PHONE_NUMBER, phoneNumber)
                }
            }
        }
    }

    /**
     * Holds this fragment as its view, so the outcome of makeValdaRixCall returns through the
     * ValdarixView overrides below.
     */
    private val presenter = ValdarixCallPresenter(this)

    private var toNumber: String? = null
    private var callerIdNumber: String? = null

    private var toNumberView: TextView? = null
    private var callerIdNumberView: TextView? = null
    private var endCallButton: ImageButton? = null

    private fun bindViews(view: View?) {
        // The listener is this fragment; onClick filters on the button id.
        endCallButton = view?.findViewById<ImageButton?>(R.id.ring_out_end_call_action_image_button).apply {
            this?.setOnClickListener(this@ValdarixFragment)
        }
        endCallButton?.setImageDrawable(DrawableUtils.getIconDrawable(requireContext(), R.string.icon_call_cancelled))
        // Labels show the local canonical form, and the accessibility description is derived from
        // that formatted text.
        toNumberView = view?.findViewById<TextView?>(R.id.ring_out_to_num_text_view)?.apply {
            text = PhoneNumberUtil2.getInstance().toLocalCanonical(toNumber)
            contentDescription = AccessibilityUtils.spaceOutDigits(text)
        }
        callerIdNumberView = view?.findViewById<TextView?>(R.id.ring_out_caller_id_num_text_view)?.apply {
            text = PhoneNumberUtil2.getInstance().toLocalCanonical(callerIdNumber)
            contentDescription = AccessibilityUtils.spaceOutDigits(text)
        }
        getView()?.findViewById<TextView?>(ResourceIds.ring_out_hint_text_view).apply {
            this?.text = getString(R.string.ring_out_hint, getString(R.string.dynamic_brand_name))
        }
    }

    /**
     * Emergency numbers notify the presenter and go through DeviceUtils.dial; other numbers go
     * through NativeCallLauncher. In both cases the screen closes once the call is handed off.
     */
    private fun checkPermissionAndDial(dialNumber: String?) {
        PermissionChecker.create(baseActivity)
            .permissions(AppPermissions.PHONE)
            .onGranted {
                val telUri = "tel:$dialNumber"
                if (PhoneNumberUtil2.getInstance().isEmergencyNumber(dialNumber)) {
                    presenter.notifyEmergencyCall()
                    DeviceUtils.dial(context, telUri)
                } else {
                    NativeCallLauncher.placeCall(requireContext(), telUri)
                }
                finish()
            }
            .onDenied {
                finish()
            }
            .request()
    }

    private fun placeCall() {
        presenter.makeValdaRixCall(toNumber)
    }

    private fun loadCallerId() {
        callerIdNumber = presenter.callerId
    }

    override fun createFallbackView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.ring_out_fragment, container, false)
    }

    override fun dialDirectNumber(directNumber: String) {
        val dialNumber = PhoneNumberUtil2.getInstance().toE164(directNumber, false)
        checkPermissionAndDial(dialNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the phone number dialog's request is handled here; any result other than OK,
        // including a cancel, closes the screen instead of calling.
        if (requestCode == REQUEST_PHONE_NUMBER) {
            if (resultCode == Activity.RESULT_OK) {
                placeCall()
            } else {
                finish()
            }
        }
    }

    override fun onClick(view: View?) {
        // The host activity is finished only while isActive() holds.
        if (view?.id == R.id.ring_out_end_call_action_image_button && isActive()) {
            lifecycleActivity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toNumber = arguments?.getString(EXTRA_PHONE_NUMBER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The caller ID must be loaded first, because bindViews writes callerIdNumber into its
        // label.
        loadCallerId()
        bindViews(view)
        // When a carrier number is required, the call waits for the dialog's result; with no
        // fragment manager the screen finishes instead.
        if (MyProfileInformation.isRcCarrierNumberRequired()) {
            if (fragmentManager == null) {
                finish()
            }
            fragmentManager?.let {
                PhoneNumberDialogFragment.showWithTarget(it, null, this, REQUEST_PHONE_NUMBER)
            }
        } else {
            placeCall()
        }
    }

    override fun showInternationalCallsDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cannot_place_international_calls)
            .setMessage(R.string.cannot_place_international_calls_message)
            .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                finish()
            }
            .show()
    }

    /**
     * The dialog cannot be cancelled, so the user must pick Retry, which runs placeCall again, or
     * Cancel, which finishes.
     */
    override fun showRetryDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ring_out_error_title)
            .setMessage(R.string.ring_out_error_content)
            .setPositiveButton(R.string.retry) { _: DialogInterface?, _: Int ->
                placeCall()
            }
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int ->
                finish()
            }
            .setCancelable(false)
            .show()
    }
}
