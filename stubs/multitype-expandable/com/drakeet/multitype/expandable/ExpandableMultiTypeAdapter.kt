// Stand-in for the expandable add-on of MultiType (com.drakeet.multitype.expandable, not served): groups with children, short member names as the app calls them.
package com.drakeet.multitype.expandable

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Rows are each group followed, when it is expanded, by its children. B/C/D give the group count,
 * id and item; x/y/z the child count, id and item of a group.
 */
abstract class ExpandableMultiTypeAdapter : MultiTypeAdapter() {
    private val expanded = HashSet<Int>()

    abstract fun B(): Int
    abstract fun C(position: Int): Long
    abstract fun D(position: Int): Any?
    abstract fun x(groupPosition: Int): Int
    abstract fun y(groupPosition: Int, childPosition: Int): Long
    abstract fun z(groupPosition: Int, childPosition: Int): Any?

    /** The group and child of a row; the child is -1 for a group row. */
    fun E(position: Int): Pair<Int, Int> {
        var rest = position
        for (group in 0 until B()) {
            if (rest == 0) return Pair(group, -1)
            rest--
            val children = if (F(group)) x(group) else 0
            if (rest < children) return Pair(group, rest)
            rest -= children
        }
        return Pair(-1, -1)
    }

    fun F(groupPosition: Int): Boolean = expanded.contains(groupPosition)

    fun v(groupPosition: Int) {
        if (expanded.remove(groupPosition)) notifyDataSetChanged()
    }

    fun w(groupPosition: Int) {
        if (expanded.add(groupPosition)) notifyDataSetChanged()
    }

    fun G(state: Bundle) {
        expanded.clear()
        state.getIntArray(EXPANDED_KEY)?.forEach { expanded.add(it) }
        notifyDataSetChanged()
    }

    fun H(state: Bundle) {
        state.putIntArray(EXPANDED_KEY, expanded.toIntArray())
    }

    override var items: List<Any>
        get() = object : AbstractList<Any>() {
            override val size: Int get() = itemCount
            override fun get(index: Int): Any {
                val (group, child) = E(index)
                return (if (child == -1) D(group) else z(group, child)) ?: Unit
            }
        }
        set(_) {}

    override fun getItemCount(): Int = (0 until B()).sumOf { 1 + if (F(it)) x(it) else 0 }

    override fun getItemId(position: Int): Long {
        val (group, child) = E(position)
        return when {
            group == -1 -> RecyclerView.NO_ID
            child == -1 -> C(group)
            else -> y(group, child)
        }
    }

    private companion object {
        const val EXPANDED_KEY = "expandable_expanded_groups"
    }
}
