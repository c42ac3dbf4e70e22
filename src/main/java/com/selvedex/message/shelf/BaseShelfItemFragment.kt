/*
 * Base class for the fragments on the shelf tabs. It inflates the shared shelf item layout and
 * exposes its recycler view and empty view. It applies bottom padding for the floating action
 * button, and scrolls to the top, only while the fragment is active. The last padding applied is
 * remembered so that a repeated value is skipped. The progress bar is padded at the bottom by the
 * theme's action bar height.
 */
package com.selvedex.message.shelf

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import app.binding.ShelfItemFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.fab.FabPaddingListener
import com.selvedex.widgets.recyclerview.ContextRecyclerView
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.recyclerview.RecyclerViewUtils

abstract class BaseShelfItemFragment : AbstractBaseFragment(), FabPaddingListener, RefreshableFragment, OnItemClickListener {

    /**
     * The cast holds because createBinding below always returns a ShelfItemFragmentBinding.
     */
    protected val viewBinding: ShelfItemFragmentBinding
        get() = requireBinding<ViewBinding>() as ShelfItemFragmentBinding

    protected val emptyView: EmptyView
        get() = viewBinding.emptyView

    /**
     * Last bottom padding applied; it starts at 0, so an early updateBottomPadding(0) changes
     * nothing.
     */
    private var bottomPadding: Int = 0

    protected val recyclerView: ContextRecyclerView
        get() = viewBinding.recyclerView

    override fun updateBottomPadding(paddingBottom: Int) {
        // While inactive nothing is applied or recorded, so the same value passed again later is
        // still applied.
        if (isActive) {
            if (bottomPadding != paddingBottom) {
                val recyclerView = recyclerView
                recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, paddingBottom)
                bottomPadding = paddingBottom
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return ShelfItemFragmentBinding.inflate(inflater, container, false)
    }

    override fun clearBottomPadding() {
        updateBottomPadding(0)
    }

    override fun scrollToTop() {
        if (isActive) {
            RecyclerViewUtils.scrollRecyclerViewToTop(recyclerView)
        }
    }

    override fun inflateProgressView() {
        super.inflateProgressView()
        val progressBar = progressView.findViewById<ProgressBar>(R.id.progress_bar)
        val typedValue = TypedValue()
        val theme = requireContext().theme
        // Resolves the action bar size attribute into typedValue; its resourceId is then converted
        // to pixels below.
        theme?.resolveAttribute(com.appsflyer.R.attr.actionBarSize, typedValue, true)

        // If the resource lookup fails, the error is logged and the progress bar keeps its current
        // padding.
        try {
            progressBar.setPadding(0, 0, 0, requireContext().resources.getDimensionPixelSize(typedValue.resourceId))
        } catch (e: Resources.NotFoundException) {
            Logger.error(TAG, "(BaseShelfItemFragment.kt:79) setProcessBarLayout ${e.message}")
        }
    }
    companion object{
        private const val TAG = "BaseShelfItemFragment"
    }

}
