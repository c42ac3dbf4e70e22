/*
 * Shows the Home page task list in a RecyclerView and reuses the shelf's TasksAdapter for its
 * rows. The task controller is built lazily around an anonymous delegate. Each onResume asks the
 * controller for tasks. When the controller reports list data, the delegate hands its view model
 * to the adapter and toggles the empty view.
 */
package com.selvedex.message.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.HomeMyTaskFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.core.ETaskActionStatus
import com.selvedex.core.IItemTask
import com.selvedex.core.IItemTaskUiController
import com.selvedex.core.IItemTaskViewModelDelegate
import com.selvedex.core.IPerson
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.message.tasks.list.ShelfTasksFragment
import com.selvedex.widgets.fabspeeddial.FabSpeedDial

/**
 * The Home page's Tasks: the user's tasks of all their conversations (the task controller loads them for no one
 * conversation); a tap opens the task through its "task:" scheme.
 */
class HomeTaskPageFragment : AbstractHomePageFragment() {

    private val binding
        get() = requireBinding<HomeMyTaskFragmentBinding>()

    /**
     * The adapter lives as long as the fragment, not the view, so rows loaded earlier survive a
     * view rebuild and are attached again in onViewCreated.
     */
    private val adapter = ShelfTasksFragment.TasksAdapter()

    private val delegate = object : IItemTaskViewModelDelegate() {
        override fun onItemTasksListDataUpdate() {
            adapter.setViewModel(controller.itemTaskViewModel)
            // The callback can arrive while the fragment has no view. The adapter is still
            // updated, and the empty view is skipped until onViewCreated sets it from the
            // adapter's count.
            if (view != null) binding.emptyView.isVisible = adapter.itemCount == 0
        }

        override fun onGroupUpdate() {}
        override fun onItemTaskAssigneesLoadFinished(task: IItemTask?, assignees: ArrayList<IPerson>?) {}
        override fun onItemTaskCreateCallback(status: ETaskActionStatus?) {}
        override fun onItemTaskEditCallback(status: ETaskActionStatus?) {}
    }

    /**
     * Lazy: the controller is first built by the loadTasks call in onResume, and the delegate
     * refers to it only after that.
     */
    private val controller: IItemTaskUiController by lazy { ControllerFacade.createItemTaskUi(delegate, this) }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return HomeMyTaskFragmentBinding.inflate(inflater, container, false)
    }

    override fun getFabSpeedDial(): FabSpeedDial? = binding.taskPageFab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar(binding.toolbar)
        binding.emptyView.setTitle(R.string.no_tasks)
        adapter.setItemClickListener { itemView, _ ->
            (itemView.tag as? ItemTag)?.let { SchemeHandler2.route(lifecycleActivity, it.schemeUrl, it) }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // On a rebuilt view the adapter may already hold rows, so the empty view shows only when
        // the current count is 0.
        binding.emptyView.isVisible = (binding.recyclerView.adapter?.itemCount ?: 0) == 0
    }

    /** Each time the page shows, the list is the tasks the user has now. */
    override fun onResume() {
        super.onResume()
        // Every resume reloads. The rows arrive later through the delegate's
        // onItemTasksListDataUpdate, not from this call.
        controller.loadTasks(null)
    }
}
