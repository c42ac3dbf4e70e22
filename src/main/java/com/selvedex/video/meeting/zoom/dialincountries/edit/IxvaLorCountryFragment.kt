/*
 * Displays an ordered list of dial-in countries that the user reorders by dragging, with a tips
 * footer fixed below the last country. The list comes from saved state if present, otherwise from
 * the fragment arguments. The adapter and the drag callback share that same list object, so a drag
 * swaps its entries directly and then notifies the footer-wrapping adapter. The menu's edit item
 * opens a selector, and its result replaces the list. shouldAutoLoad stores the current order as
 * the activity's OK result.
 */
package com.selvedex.video.meeting.zoom.dialincountries.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import app.binding.IxvaLorCountryListBinding
import drawable.DrawableUtils
import java.util.Collections

class IxvaLorCountryFragment : AbstractBaseFragment() {
    /**
     * This is set by loadCountries before setupList hands it to the adapter. Drags swap its
     * entries in place, which the ArrayList taken from the bundle allows.
     */
    private lateinit var countries: List<IxvaLorCountryModel>
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var dragCallback: DragCallback
    private lateinit var adapter: IxvaLorCountryAdapter
    private lateinit var footAdapter: HeaderFooterAdapter

    /**
     * This is null whenever the fragment has no view binding.
     */
    private val binding: IxvaLorCountryListBinding?
        get() = getViewBinding() as IxvaLorCountryListBinding?

    private val recyclerView: RecyclerView?
        get() = binding?.list

    /**
     * Besides returning false, this stores a copy of the current order under
     * ARGUMENT_DIAL_IN_COUNTRIES_KEY as the activity's OK result. That result is delivered when
     * the activity finishes.
     */
    override fun shouldAutoLoad(): Boolean {
        val intent = Intent()
        intent.putParcelableArrayListExtra(ARGUMENT_DIAL_IN_COUNTRIES_KEY, ArrayList(countries))
        activity?.setResult(Activity.RESULT_OK, intent)
        return false
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return IxvaLorCountryListBinding.inflate(inflater, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result of the edit request started from the menu replaces the list. The new
        // list also becomes the object later drags modify.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(
                IxvaLorCountryActivity.EXTRA_DIAL_IN_COUNTRY_LIST
            )
        ) {
            countries = data.getParcelableArrayListExtra<IxvaLorCountryModel>(IxvaLorCountryActivity.EXTRA_DIAL_IN_COUNTRY_LIST)!!
            adapter.setCountries(countries)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.dial_in_country_action, menu)
        // The edit item is configured only if the inflated menu contains it. Its icon is drawn
        // from a string resource.
        val menuItem: MenuItem? = menu.findItem(R.id.menu_edit)
        if (menuItem != null) {
            menuItem.icon = DrawableUtils.getIconDrawable(requireContext(), R.string.icon_detail_edit)
            menuItem.isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_edit -> {
                // A copy is sent, so drags made here afterwards do not alter it. The answer comes
                // back in onActivityResult under REQUEST_CODE_EDIT.
                MeetingNavigator.openIxvaLorCountriesSelector(
                    this,
                    ArrayList(countries),
                    REQUEST_CODE_EDIT
                )
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * loadCountries reads this key before the arguments, so the dragged order survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(
            SAVE_DIAL_IN_COUNTRIES_KEY,
            ArrayList(countries)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Countries must be loaded before setupList, which gives them to the adapter.
        loadCountries(savedInstanceState)
        setupList()
        setHasOptionsMenu(true)
    }

    /**
     * Only a footer is added and no header, so positions 0 to n-1 are countries and position n is
     * the footer.
     */
    private fun setupFootAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        footAdapter = HeaderFooterAdapter(adapter)
        val view = layoutInflater.inflate(R.layout.dial_in_country_list_bottom_tips_view, recyclerView, false)
        footAdapter.addFooterView(view)
    }

    private fun setupList() {
        this.adapter = IxvaLorCountryAdapter().apply {
            setCountries(this@IxvaLorCountryFragment.countries)
            setListener(object : IxvaLorCountryAdapter.OnDragStartListener {
                override fun onDragStart(viewHolder: RecyclerView.ViewHolder) {
                    // itemTouchHelper is assigned later in setupList. This only runs on a touch,
                    // by which time it is set.
                    itemTouchHelper.startDrag(viewHolder)
                }
            })
        }
        setupFootAdapter(adapter)
        recyclerView?.adapter = footAdapter
        dragCallback = DragCallback(requireActivity())
        itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Saved state wins over the arguments. If neither holds a list, the screen starts empty.
     */
    private fun loadCountries(savedInstanceState: Bundle?) {
        savedInstanceState?.getParcelableArrayList<IxvaLorCountryModel>(SAVE_DIAL_IN_COUNTRIES_KEY)?.let {
            this.countries = it
            return
        }
        this.countries = arguments?.getParcelableArrayList<IxvaLorCountryModel>(ARGUMENT_DIAL_IN_COUNTRIES_KEY) ?: arrayListOf()
    }

    /**
     * This only notifies the adapter; onMove has already swapped the data.
     */
    private fun onItemMoved(fromPosition: Int, toPosition: Int) {
        footAdapter.notifyItemMoved(fromPosition, toPosition)
    }

    // Drag-to-reorder callback; the footer row is neither draggable nor a drop target.
    private inner class DragCallback constructor(
        private val context: Context,
        dragDirs: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        swipeDirs: Int = 0
    ) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

        /**
         * With 3 countries, footAdapter has 4 rows, so position 3 is the footer.
         */
        private fun isFooter(viewHolder: RecyclerView.ViewHolder): Boolean {
            val position = viewHolder.adapterPosition
            return position == footAdapter.itemCount - 1
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            if (isFooter(target)) {
                return false
            }
            // Adapter positions index countries directly because no header precedes them. A drag
            // across several rows arrives as successive onMove calls, each swapping the two
            // current positions.
            Collections.swap(countries, source.adapterPosition, target.adapterPosition)
            onItemMoved(source.adapterPosition, target.adapterPosition)
            return true
        }

        /**
         * Swiping is turned off (swipeDirs is 0 and isItemViewSwipeEnabled is false), so nothing
         * happens here.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun isItemViewSwipeEnabled(): Boolean = false
        /**
         * A long press anywhere on a row also starts a drag, in addition to the handle.
         */
        override fun isLongPressDragEnabled(): Boolean = true
        /**
         * This clears the highlight set in onSelectedChanged and announces a 1-based drop
         * position, so layoutPosition 2 is read as 3.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            val pos = viewHolder.layoutPosition + 1
            recyclerView.announceForAccessibility(
                getString(
                    R.string.accessibility_item_dropped,
                    pos
                )
            )
            super.clearView(recyclerView, viewHolder)
        }

        /**
         * Zero drag directions keep the footer from being picked up.
         */
        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return if (isFooter(viewHolder)) {
                0
            } else {
                super.getDragDirs(recyclerView, viewHolder)
            }
        }

        /**
         * Any non-idle state highlights the row. Only the drag state announces the 1-based start
         * position, through the fragment's nullable recyclerView.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder?.itemView?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorNeutralB02
                    )
                )
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    val pos = viewHolder.layoutPosition + 1
                    recyclerView?.announceForAccessibility(
                        getString(
                            R.string.accessibility_item_started_dragging,
                            pos
                        )
                    )
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }
    }

    companion object {
        private const val SAVE_DIAL_IN_COUNTRIES_KEY = "save_dial_in_countries"
        const val ARGUMENT_DIAL_IN_COUNTRIES_KEY = "argument_dial_in_countries"
        /**
         * This matches the selector's result in onActivityResult.
         */
        const val REQUEST_CODE_EDIT = 100

        /**
         * The list is stored under the argument key, which loadCountries reads when there is no
         * saved state.
         */
        fun newInstance(countries: ArrayList<IxvaLorCountryModel>): IxvaLorCountryFragment {
            val fragment = IxvaLorCountryFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(ARGUMENT_DIAL_IN_COUNTRIES_KEY, countries)
            fragment.arguments = bundle
            return fragment
        }
    }
}
