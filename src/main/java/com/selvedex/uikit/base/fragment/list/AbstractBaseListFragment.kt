/*
 * Base fragment that shows a RecyclerView backed by an adapter built once on first use, and
 * switches between content and empty views as the adapter's data changes. onViewCreated binds the
 * list, lets the subclass set up its views, then registers an observer. The observer's change,
 * insert and remove callbacks all lead to onDataChanged. onDestroyView unregisters the observer.
 * The adapter field outlives the view, so a recreated view reuses the same adapter and registers
 * the observer again. Subclasses set isInitLoaded, and while it is true an empty adapter leaves
 * the view state alone.
 */
package com.selvedex.uikit.base.fragment.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger
import app.resources6.ResourceIds6

abstract class AbstractBaseListFragment : AbstractBaseFragment() {
    private val TAG = "AbstractBaseListFragment"
    private var adapter: RecyclerView.Adapter<*>? = null
    protected var recyclerView: RecyclerView? = null
        private set
    private var viewCreated = false

    protected var isInitLoaded = false
        set

    /**
     * Range-changed and move notifications are not overridden, so only full changes, insertions
     * and removals reach onDataChanged.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            onDataChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            handleItemsInserted(positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            handleItemsRemoved(positionStart, itemCount)
        }
    }

    private fun bindRecyclerView(view: View?) {
        // If the layout has no view with this id, recyclerView stays null and every later list
        // call in this class does nothing.
        recyclerView = view?.findViewById(getRecyclerViewId())
        recyclerView?.layoutManager = createLayoutManager()
        recyclerView?.adapter = getAdapter()
    }

    private fun updateEmptyState() {
        if (getItemCount2() == 0) {
            showEmptyView()
            recyclerView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            showContentView()
            recyclerView?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    open fun getRecyclerViewId(): Int {
        return ResourceIds6.recycler_view
    }

    /**
     * Does nothing until the fragment is active and onViewCreated has run. A call made earlier,
     * such as from a subclass's onCreate, skips onPermissionUpdated.
     */
    open fun onVisible() {
        if (isActive && viewCreated) {
            onPermissionUpdated()
        }
    }

    @CallSuper
    open fun onDataChanged() {
        // Example: itemCount 0 with isInitLoaded true returns without touching progress or views.
        // itemCount 0 with isInitLoaded false hides progress and shows the empty view.
        if (getItemCount2() <= 0 && isInitLoaded) {
            return
        }
        hideProgress()
        updateEmptyState()
    }

    protected fun handleItemsInserted(positionStart: Int, itemCount: Int) {
        val text = "PositionStart: $positionStart, itemCount: $itemCount"
        Logger.d(TAG, "(AbstractBaseListFragment.kt:108) onListItemRangeInserted $text")
        onDataChanged()
    }

    protected fun handleItemsRemoved(positionStart: Int, itemCount: Int) {
        val text = "PositionStart: $positionStart, itemCount: $itemCount"
        Logger.d(TAG, "(AbstractBaseListFragment.kt:103) onListItemRangeRemoved $text")
        onDataChanged()
    }

    protected fun addDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        recyclerView?.addItemDecoration(itemDecoration)
    }

    protected fun getAdapter(): RecyclerView.Adapter<*>? {
        if (adapter == null) {
            adapter = createAdapter()
        }
        return adapter
    }

    /**
     * Returns 0 before createAdapter has run, so an early call counts as empty.
     */
    protected fun getItemCount2(): Int {
        return adapter?.itemCount ?: 0
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    abstract fun getLayoutResId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.unregisterAdapterDataObserver(adapterDataObserver)
    }

    abstract fun showContentView()

    abstract fun setupViews()

    abstract fun showEmptyView()

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        bindRecyclerView(view)
        setupViews()
        // The observer is registered after setupViews, so changes made during setup do not reach
        // onDataChanged. It is paired with the unregister in onDestroyView so a recreated view
        // does not add a second observer.
        adapter?.registerAdapterDataObserver(adapterDataObserver)
    }
}
