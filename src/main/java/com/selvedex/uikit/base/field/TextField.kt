/*
 * Model of a text input field: the editable text plus resource ids for its title, hint,
 * description, placeholder, help text, icons, error and content description.
 */
package com.selvedex.uikit.base.field

import androidx.annotation.StringRes

class TextField(
    id: FieldId,
    @StringRes stringResId: Int,
    isMandatory: Boolean,
    isEditable: Boolean,
    @StringRes val titleRes: Int,
    @StringRes val hintRes: Int,
    @StringRes val descriptionRes: Int,
    var text: String,
    @StringRes val placeholderRes: Int,
    @StringRes val helpTextRes: Int,
    val startIconRes: Int,
    val endIconRes: Int,
    val errorRes: Int,
    @StringRes val contentDescriptionRes: Int
) : AbstractField(id, stringResId, isMandatory, isEditable)
