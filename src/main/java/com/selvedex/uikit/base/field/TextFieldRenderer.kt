/*
 * Binds TextField models into the text content layout. It sets the title, the content text, an
 * optional hint and the enabled state, then builds a content description from them.
 */
package com.selvedex.uikit.base.field

import android.view.View
import android.widget.TextView
import app.resources6.AppResourceIds
import resources.ViewIds

class TextFieldRenderer : FieldRenderer() {

    override val customLayoutRes: Int
        get() = AppResourceIds.field_text_content

    override fun bindView(customView: View, field: AbstractField) {
        // The cast throws if any other field type reaches this renderer.
        field as TextField
        val title = customView.findViewById<TextView>(ViewIds.textFieldTitle)
        title.setText(field.titleRes)
        title.isEnabled = !field.isHighlighted
        val content = customView.findViewById<TextView>(ViewIds.textFieldContent)
        content.text = field.text
        // Only positive hint ids are applied. Otherwise the layout's existing hint stays and still
        // feeds the description.
        if (field.hintRes > 0) {
            content.setHint(field.hintRes)
        }
        content.isEnabled = !field.isHighlighted
        updateContentDescription(customView, title.text, content.text, content.hint)
    }

    /**
     * Joins the title with the content text, or with the hint when the content is empty. For
     * example, title "Name", empty content and hint "Enter name" give "Name, Enter name".
     */
    private fun updateContentDescription(customView: View, title: CharSequence, description: CharSequence?, hint: CharSequence?) {
        var cnt = title
        if (description.isNullOrEmpty()) {
            if (!hint.isNullOrEmpty()) cnt = "$cnt, $hint"
        } else {
            cnt = "$cnt, $description"
        }
        customView.contentDescription = cnt
    }
}
