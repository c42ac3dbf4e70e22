/*
 * Hosts the voicemail list as a child fragment inside a bare frame built in code.
 */
package com.selvedex.phone.voicemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment

/**
 * The voicemail page of the phone tab: holds the voicemail list.
 */
class VoiceMailsPageFragment : AbstractBaseFragment() {

    /**
     * The container is made in code, so the page needs no layout resource. Its id is where the
     * child fragment goes.
     */
    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FrameLayout(inflater.context).apply { id = R.id.fragment_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After re-creation the fragment manager restores the child on its own, so adding only
        // into an empty container avoids a second list. commitNow makes the child exist before
        // this method returns.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, VoiceMailsFragment(), VoiceMailsFragment.TAG)
                .commitNow()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): VoiceMailsPageFragment = VoiceMailsPageFragment()
    }
}
