/*
 * Maps each EEmojiCategory value to two string resource IDs: an icon-font label drawn on the
 * picker's category tab, and a readable name that the picker uses for sticky section titles and
 * for tab content descriptions.
 */
package com.selvedex.foundation.emoji.picker

import androidx.annotation.StringRes
import com.attofficeathand.android.R
import com.selvedex.core.EEmojiCategory

/**
 * Get corresponding IconFont label of emoji category.
 *
 * @return Label of IconFont for the emoji category.
 */
@StringRes
fun EEmojiCategory.getCategoryIconLabel(): Int {
    // The when has no else branch, so it compiles only while these cases cover every
    // EEmojiCategory value; a new category must get an entry here.
    return when (this) {
        EEmojiCategory.FREQUENTLY -> R.string.icon_emoji_category_frequently_used
        EEmojiCategory.PEOPLE -> R.string.icon_emoji_category_smileys_and_people
        EEmojiCategory.NATURE -> R.string.icon_emoji_category_animals_and_nature
        EEmojiCategory.FOODS -> R.string.icon_emoji_category_food_and_drink
        EEmojiCategory.ACTIVITY -> R.string.icon_emoji_category_activity
        EEmojiCategory.PLACES -> R.string.icon_emoji_category_travel_and_places
        EEmojiCategory.OBJECTS -> R.string.icon_emoji_category_objects
        EEmojiCategory.SYMBOLS -> R.string.icon_emoji_category_symbols
        EEmojiCategory.FLAGS -> R.string.icon_emoji_category_flags
    }
}

/**
 * Get corresponding category name of emoji category.
 *
 * @return Name of input emoji category
 */
@StringRes
fun EEmojiCategory.getCategoryName(): Int {
    // Kept in step with getCategoryIconLabel, so that every category has both an icon and a name
    // wherever the picker shows it.
    return when (this) {
        EEmojiCategory.FREQUENTLY -> R.string.frequently_used
        EEmojiCategory.PEOPLE -> R.string.smileys_and_people
        EEmojiCategory.NATURE -> R.string.animals_and_nature
        EEmojiCategory.FOODS -> R.string.food_and_drink
        EEmojiCategory.ACTIVITY -> R.string.activity
        EEmojiCategory.PLACES -> R.string.travel_and_places
        EEmojiCategory.OBJECTS -> R.string.objects
        EEmojiCategory.SYMBOLS -> R.string.symbols
        EEmojiCategory.FLAGS -> R.string.flags
    }
}
