/*
 * Adapter display modes: checkbox deletion, drag reordering, or a plain list that may have a
 * header.
 */
package com.selvedex.foundation.contacts.favorite.vertical

enum class FavoriteEditMode {
    DELETE_MODE,
    DRAG_MODE,
    NORMAL_MODE
}
