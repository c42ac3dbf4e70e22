/*
 * Inflates a home page whose tabs are always hidden and whose empty view is always shown, and sets
 * up accessibility handling for its app bar and toolbar. onViewCreated must run before onResume,
 * because it assigns the lateinit accessibility helper that onResume refreshes.
 */
package com.selvedex.foundation.phoenix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.widgets.utils.AccessibilityStateHelper
import app.binding.HomePhoenixPageBinding as HomePhoenixPageFragmentBinding

class HomePhoenixPageFragment : AbstractHomePageFragment() {

    private lateinit var accessibilityHelper: AccessibilityStateHelper

    /**
     * Resolved through requireViewBinding on every access instead of being cached, so this and the
     * getters below should only be read while the view exists.
     */
    private val binding
        get() = requireViewBinding<HomePhoenixPageFragmentBinding>()

    private val appBarBinding
        get() = binding.appBar

    private val appBar
        get() = appBarBinding.appBar

    private val tabs
        get() = appBarBinding.phoneTabs

    private val toolbar
        get() = appBarBinding.phoneToolbar

    private val emptyView
        get() = binding.emptyView

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container.
        return HomePhoenixPageFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAccessibility()
        showEmptyState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so touch-exploration changes made while the page was in the
        // background are picked up.
        accessibilityHelper.refreshTouchExplorationState()
    }

    private fun setupAccessibility() {
        setupToolbar(toolbar)
        // Uses viewLifecycleOwner, which only exists once the view has been created.
        accessibilityHelper = AccessibilityStateHelper(requireContext(), viewLifecycleOwner, appBar, toolbar)
    }

    private fun showEmptyState() {
        tabs.isVisible = false
        emptyView.isVisible = true
    }
}
