/*
 * Binds a list of IEnvModel to RecyclerView rows holding a radio button, checking the row whose id
 * equals the selected env id and showing an edit or info icon depending on editable. Row clicks
 * are handled by ItemClickAdapter's own binding, while taps on the icon call the action given to
 * setOnEditClickListener with the row position. setItems and setSelectedEnvId only store values,
 * so rows change on screen only after the adapter is notified.
 */
package com.selvedex.foundation.debug.env

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.common.IEnvModel
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class EnvListAdapter(private var editable: Boolean) : ItemClickAdapter<EnvListAdapter.EnvViewHolder>() {
    private var items : List<IEnvModel>? = null
    /**
     * -1 leaves every radio button unchecked unless a model's id is itself -1.
     */
    private var selectedEnvId = -1L
    fun setItems(items : List<IEnvModel>) {
        this.items = items
    }
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun getItem(position: Int) : IEnvModel? {
        return items?.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnvViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.env_list_item, parent, false)
        return EnvViewHolder(view)
    }

    /**
     * Must be set before any edit icon is tapped, because reading an unset lateinit throws.
     */
    private lateinit var onItemEditClickAction: (View, Int) -> Unit

    override fun onBindViewHolder(viewHolder: EnvViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        if (viewHolder == null) return
        viewHolder.apply {
            editIconView.setOnClickListener {
                onItemEditClickAction(it, position)
            }
            bind(getItem(position), selectedEnvId, editable)
        }
    }

    fun setOnEditClickListener(action: (View, Int) -> Unit) {
        onItemEditClickAction = action
    }

    fun setSelectedEnvId(id: Long) {
        selectedEnvId = id
    }

    class EnvViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val radioButton : RadioButton = root.findViewById(R.id.envRadioButton)
        val editIconView : TextView = root.findViewById<View>(R.id.envEditIconView)!! as TextView

        fun bind(model: IEnvModel?, id : Long, editable: Boolean) {
            radioButton.text = model?.name
            // A null model compares null with id, so its radio button is left unchecked.
            radioButton.isChecked = model?.id == id
            val icon = if (editable) R.string.icon_detail_edit else R.string.icon_info
            editIconView.setText(icon)
        }
    }
}
