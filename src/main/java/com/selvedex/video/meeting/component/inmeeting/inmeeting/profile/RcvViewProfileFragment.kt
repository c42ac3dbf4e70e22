/*
 * Shows the department, company and email of a meeting participant that is passed in as a
 * parcelable argument. newInstance stores the RcvProfileInfo in the fragment arguments and
 * createBinding inflates the profile layout. onViewCreated then reads the info back, fills and
 * reveals each non-empty row, and attaches copy menus to the three rows.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.ProfileInfoBinding
import com.selvedex.common.utils.setCopyContextMenu
import com.selvedex.uikit.base.fragment.AbstractBaseFragment

class RcvViewProfileFragment : AbstractBaseFragment() {

    /**
     * Callers create the fragment through newInstance, so the profile info travels in the
     * arguments bundle; a null info is stored as is.
     */
    companion object Factory {

        private const val EXTRA_PROFILE_INFO_KEY = "extra_rcv_profile_info"

        fun newInstance(profileInfo: RcvProfileInfo?) =
            RcvViewProfileFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_PROFILE_INFO_KEY, profileInfo)
                }
            }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ViewBinding = ProfileInfoBinding.inflate(inflater, container, false)

    /**
     * The base binding cast to the profile layout; every view access below goes through ?. so a
     * missing binding skips that update.
     */
    private val binding: ProfileInfoBinding?
        get() = getBinding() as ProfileInfoBinding?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateProfileInfo()
    }

    private fun populateProfileInfo() {
        val profileInfo =
            arguments?.getParcelable<RcvProfileInfo>(EXTRA_PROFILE_INFO_KEY)
        // Guests get nothing: returning here leaves every row untouched and also skips attaching
        // the copy menus below.
        if (profileInfo?.isGuest == true) {
            return
        }

        profileInfo?.run {
            // A row is revealed only when its value is non-null and non-empty; otherwise it keeps
            // the visibility set in the layout.
            department?.takeIf(String::isNotEmpty)?.also {
                binding?.departmentLayout?.visibility = View.VISIBLE
                binding?.departmentText?.text = department
            }

            val ownerCompany = company
            if (!ownerCompany.isNullOrEmpty()) {
                binding?.companyLayout?.visibility = View.VISIBLE
                binding?.companyText?.text = company
            }

            val email = this.email
            if (!email.isNullOrEmpty()) {
                binding?.mailLayout?.visibility = View.VISIBLE
                binding?.mailText?.text = this.email
            }
        }

        // Copy menus are attached to all three rows whether or not they were revealed, each given
        // the matching raw value, which may be null.
        binding?.departmentLayout?.let { view ->
            view.setCopyContextMenu(profileInfo?.department)
        }

        binding?.companyLayout?.let { layout ->
            layout.setCopyContextMenu(profileInfo?.company)
        }

        binding?.mailLayout?.let { layout ->
            layout.setCopyContextMenu(profileInfo?.email)
        }
    }
}
