/*
 * Shows how to join a meeting by phone: dial-in numbers, country selection, meeting ID,
 * participant ID and password. The presenter is created in onViewCreated from the meeting ID in
 * the fragment arguments, and each onStart asks it to load the information, which comes back
 * through the IxvaLorView callbacks. Tapping a number goes to the presenter, which can call back
 * with showCellPhoneDialog. Confirming that dialog places the call, and the CALL_PHONE permission
 * is requested first if it has not been granted.
 */
package com.selvedex.video.meeting.component.inmeeting.ixvalor

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.meeting.util.MeetingAnalytics
import app.binding.RcvIxvaLorFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.widgets.utils.AccessibilityUtils
import config.AppConfigProvider
import java.net.URLEncoder
import app.phone.module.PhoneModule

class RcvIxvaLorFragment : AbstractBaseFragment(), IxvaLorView {

    /**
     * Null when the arguments carry no meeting ID, so presenter calls are skipped.
     */
    private var presenter: RcvIxvaLorPresenter? = null

    private val numberAdapter = IxvaLorNumberAdapter()

    /**
     * Converts the number to E.164, URL-encodes it (a leading "+" becomes "%2B") and opens it as a
     * tel: URI through the phone config, if one is available. A null number does nothing.
     */
    private fun callIxvaLorNumber(phoneNumber: String?) {
        phoneNumber ?: return
        if (PermissionChecker.isGranted(requireContext(), Manifest.permission.CALL_PHONE)) {
            val number = PhoneNumberUtil2.getInstance().getE164(phoneNumber, true)
            val encodedNumber = URLEncoder.encode(number, "UTF-8")
            val data = "tel:$encodedNumber"
            PhoneModule.getPhoneConfig()?.openUrl(requireContext(), data)
        } else {
            // After the permission is granted, the retry takes the granted branch, so the request
            // runs at most once per successful grant.
            PermissionChecker.from(this)
                .permission(Manifest.permission.CALL_PHONE)
                .onGranted {
                    callIxvaLorNumber(phoneNumber)
                }
                .onDenied {
                    // Nothing to do when the permission is denied
                }
                .request()
        }
    }

    /**
     * Each view accessor below goes through this cast, so all of them are null while there is no
     * binding, and every use of them is a safe call.
     */
    private val binding: RcvIxvaLorFragmentBinding?
        get() = getBinding() as RcvIxvaLorFragmentBinding?

    private val countryText: TextView?
        get() {
            return binding?.countryTitleTextView
        }

    private val descriptionText: TextView?
        get() {
            return binding?.ixvaLorHintMessageTextView
        }

    private val cardView: CardView?
        get() {
            return binding?.ixvaLorNumberCardView
        }

    private val pinText: TextView?
        get() {
            return binding?.regionTextView
        }

    private val numbersList: RecyclerView?
        get() {
            return binding?.ixvaLorNumbersRecyclerView
        }

    private val meetingIdLayout: LinearLayout?
        get() = binding?.meetingIdContainer

    private val meetingIdText: TextView?
        get() = binding?.meetingIdContentView

    private val passwordText: TextView?
        get() {
            return binding?.meetingPasswordContentView
        }

    private val passwordLabel: TextView?
        get() {
            return binding?.meetingPasswordTextView
        }

    private val participantIdLayout: LinearLayout?
        get() = binding?.participantIdContainer

    private val participantIdText: TextView?
        get() = binding?.participantIdContentView

    private val passwordLayout: LinearLayout?
        get() {
            return binding?.passwordContainer
        }

    private val countryLayout: LinearLayout?
        get() {
            return binding?.selectCountryItem
        }

    private val hiddenText: TextView?
        get() {
            return binding?.selectNumberToDialTextView
        }

    private fun setupNumberClickListener() {
        // The adapter reports a position, and the number is looked up again here. A stale position
        // past the end of the list is dropped.
        numberAdapter.setNumberClickListener { position ->
            val number = numberAdapter.getNumber(position) ?: return@setNumberClickListener
            presenter?.updateIxvaLorNumber(requireContext(), number)
        }
    }

    private fun initPresenter() {
        val id = arguments?.getString(EXTRA_MEETING_ID)
        if (id == null) {
            Logger2.warn(TAG, "(RcvIxvaLorFragment.kt:153) initPresenter Invalid meeting id, exiting")
            // The screen closes when there is no meeting ID, and presenter stays null.
            finish()
            return
        }
        presenter = RcvIxvaLorPresenter(id, this)
    }

    private fun setupViews() {
        numbersList?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = numberAdapter
        }

        // setOnClickListener makes the layout clickable, and updateCountryState later turns that
        // off when only one country exists.
        countryLayout?.apply {
            setOnClickListener {
                MeetingNavigator.openIxvaLorCountrySelector(requireContext())
            }
        }

        // The hint text comes from app configuration, not from a string resource.
        descriptionText?.text = AppConfigProvider.getInstance().getIxvaLorText()
    }

    /**
     * Only the country, number list and hint views are hidden. The meeting ID, participant ID and
     * password views stay as they are.
     */
    override fun hideIxvaLorInfo() {
        countryLayout?.visibility = View.GONE
        hiddenText?.visibility = View.GONE
        cardView?.visibility = View.GONE
        descriptionText?.visibility = View.GONE
    }

    override fun updateCountryState(count: Int) {
        // For example, a count of 3 keeps the country row clickable with the "select" title, while
        // a count of 1 or 0 disables clicks and shows the plain title. Nothing here turns clicks
        // back on.
        if (count > 1) {
            countryText?.text = getString(R.string.select_country_or_region)
        } else {
            countryLayout?.isClickable = false
            countryText?.text = getString(R.string.country_or_region)
        }
    }

    override fun showMeetingId(formattedMeetingId: String) {
        meetingIdText?.text = formattedMeetingId
        // The description is set on the container, so a screen reader reads the label and the
        // spaced-out digits together.
        meetingIdLayout?.contentDescription = getString(
            R.string.accessibility_meeting_id_with_id,
            AccessibilityUtils.spaceOutDigits(formattedMeetingId)
        )
    }

    override fun showParticipantId(id: String) {
        participantIdText?.text = id
        participantIdLayout?.contentDescription = getString(
            R.string.accessibility_dial_in_participant_id,
            AccessibilityUtils.spaceOutDigits(id)
        )
    }

    override fun setIxvaLorNumbers(displayNumbers: ArrayList<String>) {
        numberAdapter.setNumbers(displayNumbers)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return RcvIxvaLorFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Runs on every start, so returning from the country selector reloads the numbers for the
     * chosen country.
     */
    override fun onStart() {
        super.onStart()
        presenter?.loadIxvaLorInfo(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNumberClickListener()
        setupViews()
        // The presenter is created after the views are set up and before onStart, which is when it
        // is first used.
        initPresenter()
    }

    override fun showCellPhoneDialog(number: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dial_in_using_cell_phone_title)
            .setMessage(
                getString(
                    R.string.dial_in_using_cell_phone_message,
                    getString(R.string.full_app_name)
                )
            )
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                MeetingAnalytics.trackJoinAudioDialPopup(true)
            }
            .setPositiveButton(getString(R.string.dial)) { _, _ ->
                callIxvaLorNumber(number)
                // The analytics flag is true for cancel and false after dialing.
                MeetingAnalytics.trackJoinAudioDialPopup(false)
            }
            .show()
    }

    override fun showPhoneNumber(number: String?) {
        pinText?.text = number
    }

    override fun showMeetingPassword(meetingPassword: String) {
        // The label and value are made visible only when a password is shown.
        passwordLabel?.visibility = View.VISIBLE
        passwordText?.visibility = View.VISIBLE
        passwordText?.text = meetingPassword
        passwordLayout?.contentDescription = getString(
            R.string.accessibility_dial_in_password,
            AccessibilityUtils.spaceOutDigits(meetingPassword)
        )
    }

    companion object {

        private const val TAG = "RcvIxvaLorFragment"

        /**
         * Same string as the activity's extra key, but a separate constant used for the fragment
         * arguments.
         */
        private const val EXTRA_MEETING_ID = "meeting_id"

        /**
         * The meeting ID is stored in the arguments so that initPresenter can read it, including
         * after the fragment is recreated.
         */
        fun newInstance(meetingId: String): RcvIxvaLorFragment {
            val fragment = RcvIxvaLorFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_MEETING_ID, meetingId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
