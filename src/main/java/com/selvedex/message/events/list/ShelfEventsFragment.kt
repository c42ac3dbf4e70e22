/*
 * Lists one group's events on a shelf page. When the page first becomes visible, the controller is
 * set up for the group id; once its model is ready, it loads that group's events. The delegate
 * then hands the controller's event view model to the adapter, hides the progress and shows the
 * empty view when no rows remain. Each row carries an ItemTag holding its event and an event:
 * scheme built from the event id.
 */
package com.selvedex.message.events.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.EGroupType
import com.selvedex.core.EEventActionStatus
import com.selvedex.core.IItemEvent
import com.selvedex.core.IItemEventUiController
import com.selvedex.core.IItemEventViewModel
import com.selvedex.core.IItemEventViewModelDelegate
import com.selvedex.core.IModelReadyCallback
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.message.shelf.GroupShelfItemFragment
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.message.shelf.viewholder.ShelfItemViewHolder
import com.selvedex.widgets.recyclerview.ItemClickAdapter

/**
 * One group's events on the shelf; a tap opens the event through its "event:" scheme.
 */
class ShelfEventsFragment : GroupShelfItemFragment() {
    private val adapter = EventsAdapter()

    /**
     * These callbacks reach the controller through its lazy property, so the delegate can be built
     * before the controller it is passed to.
     */
    private val delegate = object : IItemEventViewModelDelegate() {
        override fun onItemEventsListDataUpdate() {
            adapter.setViewModel(controller.itemEventViewModel)
            hideProgress()
            // itemCount is read after setViewModel, so it reflects the new list; zero events show
            // the no_events title.
            emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        }

        override fun onGroupUpdate() {}
        override fun onItemEventCreateCallback(status: EEventActionStatus?) {}
        override fun onItemEventEditCallback(status: EEventActionStatus?) {}
    }

    /**
     * First touched in onFirstVisible, which builds the controller with this delegate and this
     * fragment.
     */
    private val controller: IItemEventUiController by lazy { ControllerFacade.createItemEventUi(delegate, this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView.setTitle(R.string.no_events)
        adapter.setItemClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        // The events load only after the controller reports that its model is ready.
        val ready = object : IModelReadyCallback() {
            override fun onReady() {
                controller.loadEvents(controller.group)
            }
        }
        controller.initControllerById(groupId, CallbackWrappers.wrapModelReady(ready, this))
    }

    private class EventsAdapter : ItemClickAdapter<RecyclerView.ViewHolder>() {
        private var viewModel: IItemEventViewModel? = null

        fun setViewModel(viewModel: IItemEventViewModel?) {
            this.viewModel = viewModel
            // Every change replaces the whole list, so all rows are redrawn.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ShelfItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shelf_list_item, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // A position with no event leaves the row as the super call left it.
            val event = viewModel?.cellForRowAtIndex(position, true) ?: return
            (holder as ShelfItemViewHolder).apply {
                itemIconView.text = itemView.context.getString(R.string.icon_calendar)
                itemIconView.contentDescription = itemView.resources.getString(R.string.accessibility_event)
                setMainAndSummary(event.text, event.location)
                // The tag pairs the event with a scheme string that SchemeUtil.concat builds from
                // "event:" and the event id.
                itemView.tag = ItemTag(event, SchemeUtil.concat("event:", event.id))
            }
        }

        /**
         * The count stays zero until the first data update sets a view model.
         */
        override fun getItemCount(): Int = viewModel?.count ?: 0
    }

    companion object {
        /**
         * Puts the group id and group type into the arguments through groupArguments.
         */
        fun create(groupId: Long, groupType: EGroupType) = ShelfEventsFragment().apply { arguments = groupArguments(groupId, groupType) }
    }
}
