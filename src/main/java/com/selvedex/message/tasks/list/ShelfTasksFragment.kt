/*
 * Lists one group's tasks on the shelf. The controller is built lazily with the delegate. The
 * first time the page is visible, the controller is initialised with the group id, and once its
 * model is ready it loads that group's tasks. Results return through onItemTasksListDataUpdate,
 * which feeds TasksAdapter, hides progress and shows the empty view when there are no rows. A row
 * tap reaches GroupShelfItemFragment.onItemClick through the ItemTag each row carries.
 */
package com.selvedex.message.tasks.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.EGroupType
import com.selvedex.core.ETaskActionStatus
import com.selvedex.core.IItemTask
import com.selvedex.core.IItemTaskUiController
import com.selvedex.core.IItemTaskViewModel
import com.selvedex.core.IItemTaskViewModelDelegate
import com.selvedex.core.IModelReadyCallback
import com.selvedex.core.IPerson
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.message.shelf.GroupShelfItemFragment
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.message.shelf.viewholder.ShelfItemViewHolder
import com.selvedex.widgets.recyclerview.ItemClickAdapter

/**
 * One group's tasks on the shelf; a tap opens the task through its "task:" scheme.
 */
class ShelfTasksFragment : GroupShelfItemFragment() {
    private val adapter = TasksAdapter()

    private val delegate = object : IItemTaskViewModelDelegate() {
        override fun onItemTasksListDataUpdate() {
            adapter.setViewModel(controller.itemTaskViewModel)
            hideProgress()
            // A count of 0 shows the empty view with the no-tasks title; any row hides it.
            emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        }

        override fun onGroupUpdate() {}
        override fun onItemTaskAssigneesLoadFinished(task: IItemTask?, assignees: ArrayList<IPerson>?) {}
        override fun onItemTaskCreateCallback(status: ETaskActionStatus?) {}
        override fun onItemTaskEditCallback(status: ETaskActionStatus?) {}
    }

    private val controller: IItemTaskUiController by lazy { ControllerFacade.createItemTaskUi(delegate, this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView.setTitle(R.string.no_tasks)
        // Taps go to GroupShelfItemFragment.onItemClick, which stamps the group type and id onto
        // the row's ItemTag before routing.
        adapter.setItemClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        val ready = object : IModelReadyCallback() {
            override fun onReady() {
                // Loading waits for this callback, so controller.group is the group that
                // initControllerById set up for groupId.
                controller.loadTasks(controller.group)
            }
        }
        controller.initControllerById(groupId, CallbackWrappers.wrapModelReady(ready, this))
    }

    /** A task a row: its title and assignees; the Home page's Tasks list shows its rows the same way. */
    internal class TasksAdapter : ItemClickAdapter<RecyclerView.ViewHolder>() {
        /**
         * This is null until the first data callback, and then the list has 0 rows.
         */
        private var viewModel: IItemTaskViewModel? = null

        fun setViewModel(viewModel: IItemTaskViewModel?) {
            this.viewModel = viewModel
            // Each update redraws the whole list.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ShelfItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shelf_list_item, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // With no view model, or no task at this position, the holder keeps whatever it showed
            // before.
            val task = viewModel?.cellForRowAtIndex(position, true) ?: return
            (holder as ShelfItemViewHolder).apply {
                // Only exactly 100 percent gets the completed icon; 99 still shows the plain task
                // icon.
                itemIconView.text = itemView.context.getString(if (task.completePercentage == 100) R.string.icon_task_complete else R.string.icon_task)
                itemIconView.contentDescription = itemView.resources.getString(R.string.accessibility_task)
                setMainAndSummary(task.text, task.assigneesString)
                // The tag carries the task and its scheme url, and click handlers here and on the
                // Home page read it from the row.
                itemView.tag = ItemTag(task, SchemeUtil.concat("task:", task.id))
            }
        }

        override fun getItemCount(): Int = viewModel?.count ?: 0
    }

    companion object {
        /**
         * The arguments come from groupArguments. GroupShelfItemFragment.onCreate throws
         * IllegalStateException when a fragment has no arguments, so this factory is the way to
         * build one.
         */
        fun create(groupId: Long, groupType: EGroupType) = ShelfTasksFragment().apply { arguments = groupArguments(groupId, groupType) }
    }
}
