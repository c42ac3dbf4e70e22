/*
 * Shows forwarding number rules in a RecyclerView, with one row layout for all rows chosen by the
 * adapter-wide mode: plain rows, drag-handle rows in SORT, and checkbox rows in DELETE. Every
 * holder runs the base bind, which fills name, subtitle and status text from the rule, and then
 * subclasses add their own touch handling. Listeners and the view model come in through setters
 * and are read only when a row is bound or touched, so an unset one just makes that action do
 * nothing.
 */
package com.selvedex.foundation.settings.incomingcall

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.EForwardingRuleMode
import com.selvedex.core.IForwardingNumberRule
import com.selvedex.foundation.contacts.favorite.vertical.FavoriteCheckListener
import com.selvedex.foundation.contacts.favorite.vertical.FavoriteViewHolderListener
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate

class RingOrderAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only by getItemViewType, so existing rows keep their layout until the adapter is
     * notified of a change, such as through setRules.
     */
    var mode: RingOrderMode = RingOrderMode.NORMAL
    private val rules = ArrayList<IForwardingNumberRule>()
    private var itemClickListener: OnItemClickListener? = null
    private var dragListener: FavoriteViewHolderListener? = null
    private var checkListener: FavoriteCheckListener? = null
    /**
     * Only delete rows ask it which rules are marked; while it is unset every checkbox binds
     * unchecked.
     */
    private var viewModel: IncomingCallViewModel? = null

    /**
     * Holder for plain rows and base of the other two; every row layout must hold nameText,
     * subText and statusText, since these non-null fields fail at construction if a view is
     * missing.
     */
    private open inner class RingOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.nameText)
        val subView: TextView = itemView.findViewById(R.id.subText)
        val statusView: TextView = itemView.findViewById(R.id.statusText)

        open fun bind(rule: IForwardingNumberRule?, position: Int) {
            // Only SOFTPHONES can turn this off: a softphones rule with ringCount 1 shows just the
            // active or inactive text, while one with 3 also gets the ring text.
            var showRingCount = true
            when (rule?.forwardingRuleMode) {
                EForwardingRuleMode.SOFTPHONES -> {
                    subView.visibility = View.GONE
                    nameView.text =
                        context.getString(R.string.incoming_call_ring_order_softphones)
                    showRingCount = rule.ringCount > 1
                }
                EForwardingRuleMode.RINGGROUP -> {
                    subView.visibility = View.VISIBLE
                    // Uses the label of the first forwarding number only, and sets the texts only
                    // when such a number exists.
                    rule.forwardingNumbers?.firstOrNull()?.let {
                        nameView.text = context.getString(R.string.ring_group)
                        subView.text = String.format(
                            context.getString(R.string.ring_group_subtitle),
                            it.label()
                        )
                    }
                }
                EForwardingRuleMode.REGULAR -> {
                    subView.visibility = View.GONE
                    nameView.text = rule.forwardingNumbers?.firstOrNull()?.label()
                }
                else -> {
                }
            }
            // Compared with true so that a null rule or a null status reads as inactive.
            var status = if (rule?.activeStatus == true) {
                context.getString(R.string.active)
            } else {
                context.getString(R.string.inactive)
            }
            if (showRingCount) {
                // An active rule ringing 3 times gives the active string, a comma, then the
                // RingOrderUtils text for 3 rings.
                status += ", " + RingOrderUtils.getRingText(context, rule?.ringCount?.toInt())
            }
            statusView.text = status
            // Reports the position given at bind time; the delete holder replaces this listener
            // and the drag holder turns row clicks off.
            itemView.setOnClickListener { v ->
                itemClickListener?.onItemClick(
                    v,
                    position
                )
            }
        }
    }

    /**
     * Row for DELETE mode whose checkbox shows the view model's marks and reports user changes to
     * checkListener.
     */
    private inner class DeleteViewHolder(itemView: View) : RingOrderViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkedView)
        private val itemContainer: LinearLayout = itemView.findViewById(R.id.itemContainer)

        init {
            // Presents the whole row to accessibility services as one checkbox, taking its checked
            // state from itemView.isSelected, which the checkbox listener below keeps in step, and
            // reading out all three texts.
            itemView.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info?.apply {
                        isCheckable = true
                        isClickable = true
                        isSelected = false
                        className = CheckBox::class.java.name
                        isChecked = host?.isSelected ?: false
                        contentDescription = AccessibilityUtils.buildViewsDescription(
                            nameView,
                            subView,
                            statusView
                        )
                    }
                }
            })
            // The container takes no clicks or focus, so the row itself is the single target for
            // taps and for the delegate above.
            itemContainer.isClickable = false
            itemContainer.isFocusable = false
        }

        override fun bind(rule: IForwardingNumberRule?, position: Int) {
            super.bind(rule, position)
            // Detach first so that restoring the checked state on a recycled row does not fire the
            // old listener and report a change the user never made.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = viewModel?.isMarkedForDelete(rule?.id)?: false
            // On each change, report the bind-time position, copy the state into isSelected for
            // the accessibility delegate, then send events so services announce it.
            checkBox.setOnCheckedChangeListener { button, isChecked ->
                checkListener?.onCheckChanged(button, position, isChecked)
                itemView.isSelected = checkBox.isChecked
                itemView.sendAccessibilityEvent(0)
                itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }
            // A tap anywhere on the row toggles the checkbox, which runs the listener above.
            itemView.setOnClickListener {
                checkBox.performClick()
            }
        }
    }

    private inner class DragViewHolder(itemView: View) : RingOrderViewHolder(itemView) {
        private val dragHandleView: FontIconTextView = itemView.findViewById(R.id.dragHandlerView)
        private val itemContainer: LinearLayout = itemView.findViewById(R.id.itemContainer)

        init {
            itemContainer.isClickable = false
            itemContainer.isFocusable = false
            itemView.isLongClickable = true
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bind(rule: IForwardingNumberRule?, position: Int) {
            super.bind(rule, position)
            // Must follow super.bind, because setting a click listener there makes the view
            // clickable again; rows cannot be tapped while sorting.
            itemView.isClickable = false
            // Pressing the handle starts dragging this item
            dragHandleView.setOnTouchListener { view, event ->
                view.performClick()
                // Only a touch down starts a drag, handing this holder to dragListener; returning
                // false leaves the event unconsumed.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    dragListener?.onDragStart(this)
                }
                false
            }
        }
    }

    override fun getItemCount(): Int = rules.size

    /**
     * The type depends on mode alone, never on position, so all rows use the same layout at once.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            RingOrderMode.SORT -> VIEW_TYPE_DRAG
            RingOrderMode.DELETE -> VIEW_TYPE_DELETE
            else -> VIEW_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RingOrderViewHolder) {
            holder.bind(rules[position], position)
        }
    }

    /**
     * Inflated against the parent for layout params but not attached, as RecyclerView attaches
     * rows itself; an unknown type falls back to the plain row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DRAG -> {
                DragViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.incoming_call_ring_order_item_drag_view,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_DELETE -> {
                DeleteViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.incoming_call_ring_order_item_delete_view,
                        parent,
                        false
                    )
                )
            }
            else -> {
                RingOrderViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.incoming_call_ring_order_item_view,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Gives null for an out-of-range position instead of throwing.
     */
    fun getRule(position: Int): IForwardingNumberRule? {
        return rules.getOrNull(position)
    }

    /**
     * Copies the rule references into the adapter's own list, so later changes to data are not
     * seen; notifyDataSetChanged rebinds every row and re-reads view types, which also applies a
     * changed mode.
     */
    fun setRules(data: List<IForwardingNumberRule>) {
        rules.clear()
        rules.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Wraps the lambda in the listener type the holders call, replacing any earlier listener.
     */
    fun setCheckListener(checkListener: (View?, Int, Boolean) -> Unit) {
        this@RingOrderAdapter.checkListener = FavoriteCheckListener { view, position, isChecked ->
            checkListener(view, position, isChecked)
        }
    }

    fun setItemClickListener(itemClickListener: (View, Int) -> Unit) {
        this@RingOrderAdapter.itemClickListener = OnItemClickListener(itemClickListener)
    }

    fun setDragListener(dragListener: (RecyclerView.ViewHolder?) -> Unit) {
        this@RingOrderAdapter.dragListener = FavoriteViewHolderListener(dragListener)
    }

    fun setViewModel(viewModel: IncomingCallViewModel) {
        this.viewModel = viewModel
    }

    companion object {
        /**
         * Returned by getItemViewType and matched in onCreateViewHolder, so the three values must
         * stay distinct.
         */
        const val VIEW_TYPE_NORMAL = 0
        const val VIEW_TYPE_DRAG = 1
        const val VIEW_TYPE_DELETE = 2
    }
}
