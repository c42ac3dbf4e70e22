package com.selvedex.phone.telephony.hud.extensions.edit

/**
 * Names are passed as intent strings, so renaming breaks parsing.
 */
enum class EditMode {
    Normal,
    Sort,   // drag and drop to reorder, with Done button
    Remove, // select items to remove, with Remove button
}
