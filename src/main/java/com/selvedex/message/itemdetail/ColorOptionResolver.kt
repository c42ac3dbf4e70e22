/*
 * Turns a stored color value into its display label by matching it in one string array and reading
 * the same index from a parallel array.
 */
package com.selvedex.message.itemdetail

import android.content.Context
import com.attofficeathand.android.R

object ColorOptionResolver {
    @JvmStatic
    fun resolveColorOption(colorValue: String, context: Context): String {
        val colorOptionValuesArray = context.resources.getStringArray(R.array.color_option_values)
        val colorOptionsArray = context.resources.getStringArray(R.array.color_options)
        val position = colorOptionValuesArray.indexOfFirst { it == colorValue }
        // An unmatched value is returned unchanged, so both arrays must line up index by index.
        return if (position != -1) colorOptionsArray[position] else colorValue
    }
}
