/*
 * Shows, hides and removes the three full-screen fragments inside one container view, finding each
 * fragment by a fixed tag per FullScreenType. A fragment counts as shown only when it exists in
 * the manager and is not hidden. The container is made visible when a fragment is shown and hidden
 * when one is hidden or removed. handleBackPressed lets whichever full-screen fragment is shown
 * claim the back press.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.fullscreen

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.selvedex.common.utils.FragmentHelper
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.meeting.rcv.inmeeting.fullscreen.ShareCameraPreviewFragment

/**
 * A switcher for full screen fragment
 */
class FullScreenFragmentSwitcher(
    private val fragmentManager: FragmentManager,
    private val container: ViewGroup?
) {

    private fun getFragmentTag(type: FullScreenType): String {
        return when (type) {
            FullScreenType.Sharing -> {
                // Reuses the fragment's own TAG constant, so the lookup key follows that constant
                // if it changes.
                FullScreenSharingFragment.TAG
            }
            FullScreenType.Participant -> {
                "FullScreenParticipantFragment"
            }
            FullScreenType.CameraPreview -> {
                "FullScreenSharingCameraPreviewFragment"
            }
        }
    }

    private fun getFragmentClass(type: FullScreenType): Class<out AbstractBaseFragment> {
        return when (type) {
            FullScreenType.Sharing -> FullScreenSharingFragment::class.java
            FullScreenType.Participant -> FullScreenParticipantFragment::class.java
            FullScreenType.CameraPreview -> ShareCameraPreviewFragment::class.java
        }
    }

    fun <T : AbstractBaseFragment> findFragment(type: FullScreenType): T? {
        return fragmentManager.findFragmentByTag(getFragmentTag(type)) as? T
    }

    fun isFragmentShown(type: FullScreenType): Boolean {
        // A missing fragment gives null, which becomes true and is then negated to false.
        return !(findFragment<AbstractBaseFragment>(type)?.isHidden ?: true)
    }

    fun showFragment(type: FullScreenType) {
        container?.apply {
            // Skips the transaction when the container is already visible and this type is shown;
            // with a null container nothing happens at all.
            if (visibility == View.VISIBLE && isFragmentShown(type)) return@apply
            isVisible = true
            FragmentHelper.showOrAddFragment(
                fragmentManager,
                getFragmentClass(type),
                id,
                getFragmentTag(type),
                true
            )
        }
    }

    fun removeFragment(type: FullScreenType) {
        // Does nothing, container visibility included, when this type is absent or already hidden.
        if (isFragmentShown(type)) {
            FragmentHelper.removeFragment(fragmentManager, getFragmentTag(type))
            container?.isVisible = false
        }
    }

    fun hideFragment(type: FullScreenType) {
        if (isFragmentShown(type)) {
            FragmentHelper.hideFragment(fragmentManager, getFragmentTag(type))
            container?.isVisible = false
        }
    }

    fun handleBackPressed(): Boolean {
        return when {
            // The types are checked in this order, so if several are shown the participant
            // fragment wins. The result of shouldAutoLoad is ignored, and true is returned to mark
            // the back press as handled.
            isFragmentShown(FullScreenType.Participant) -> {
                findFragment<FullScreenParticipantFragment>(FullScreenType.Participant)?.shouldAutoLoad()
                true
            }
            isFragmentShown(FullScreenType.Sharing) -> {
                findFragment<FullScreenSharingFragment>(FullScreenType.Sharing)?.shouldAutoLoad()
                true
            }
            isFragmentShown(FullScreenType.CameraPreview) -> {
                findFragment<ShareCameraPreviewFragment>(FullScreenType.CameraPreview)?.shouldAutoLoad()
                true
            }
            else -> {
                false
            }
        }
    }
}
