package com.selvedex.settings.base.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.attofficeathand.android.R
import com.selvedex.widgets.icon.FontIconTextView

/**
 * Defines a custom preference item with a tick button
 *
 * @property isChecked The tick button checked status ([true] if it's checked, [false] if it isn't)
 * @property selected The tick button selected status ([true] if it's selected, [false] if it isn't)
 */
class TickButtonPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    /**
     * Writes go through the _checked setter, so a rebind happens only when the value actually
     * changes.
     */
    var isChecked: Boolean
        get() = _checked
        set(value) {
            _checked = value
        }

    private var _checked: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyChanged()
            }
        }

    /**
     * Selected does not decide whether the tick shows; it only switches the title and tick colors
     * to their translucent variants.
     */
    var selected: Boolean
        set(value) {
            if (_selected != value) {
                _selected = value
                notifyChanged()
            }
        }
        get() = _selected

    private var _selected = false

    /**
     * Each color is looked up once, on first use, and cached without synchronization.
     */
    private val interactiveColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(
            context,
            R.color.colorInteractiveF01
        )
    }

    private val interactiveTranslucentColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(
            context,
            R.color.color_interactive_f01_40_percent
        )
    }

    private val neutralColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(
            context,
            R.color.colorNeutralF06
        )
    }

    private val neutralTranslucentColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(
            context,
            R.color.color_neutral_f06_40_percent
        )
    }

    private var clickListener: OnTickClickListener? = null

    init {
        // Neither flag is saved to shared preferences; both exist only in memory on this object.
        isPersistent = false
        layoutResource = R.layout.settings_preference
        // The tick view with id tickView is expected to come from this widget layout.
        widgetLayoutResource = R.layout.preference_widget_tick
    }

    /**
     * Apply the selected style for views related to tick button preference
     */
    private fun applySelectedStyle(
        titleView: TextView?,
        tickView: FontIconTextView?
    ) {
        titleView?.run {
            // A selected row is drawn in the 40 percent translucent color, not in a stronger one.
            setTextColor(if (selected) interactiveTranslucentColor else interactiveColor)
            contentDescription = context.getString(R.string.accessibility_tick_button_selected, text)
        }

        tickView?.run {
            setTextColor(if (selected) interactiveTranslucentColor else interactiveColor)
            visibility = View.VISIBLE
        }
    }

    /**
     * Apply the un-selected style for views related to tick button preference
     */
    private fun applyUnselectedStyle(
        titleView: TextView?,
        tickView: FontIconTextView?
    ) {
        titleView?.run {
            setTextColor(if (selected) neutralTranslucentColor else neutralColor)
            contentDescription =
                context.getString(R.string.accessibility_tick_button_not_selected, text)
        }

        // The tick icon is removed from the layout rather than only hidden, so it takes no space
        // when unchecked.
        tickView?.visibility = View.GONE
    }

    /**
     * Restyles the row on every bind: the checked flag picks the interactive or neutral style, and
     * the selected flag then picks the full or translucent color within it. For example, checked
     * true and selected true gives a visible tick in the translucent interactive color. The
     * matching accessibility description is set as well.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val titleView = holder.itemView.findViewById(android.R.id.title) as? TextView
        // Either view may be null if the layout lacks it, and the style methods then skip that
        // view.
        val tickView = holder.itemView.findViewById(R.id.tickView) as? FontIconTextView
        if (_checked) {
            applySelectedStyle(titleView, tickView)
        } else {
            applyUnselectedStyle(titleView, tickView)
        }
    }

    /**
     * Replaces the default Preference click handling. It does not toggle isChecked; the listener
     * has to set the flags itself to change how the row looks.
     */
    override fun onClick() {
        clickListener?.onTickClick(this)
    }

    /**
     * Passing null removes the listener, after which taps do nothing.
     */
    fun setClickListener(listener: OnTickClickListener?) {
        clickListener = listener
    }

    /**
     * Implemented by the owner of the preference so it can react when the row is tapped.
     */
    interface OnTickClickListener {
        fun onTickClick(preference: TickButtonPreference)
    }
}
