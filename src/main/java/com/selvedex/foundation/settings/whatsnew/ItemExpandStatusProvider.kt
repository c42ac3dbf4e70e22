/*
 * Keeps an expanded flag for each list position and carries it across instance state as a JSON
 * string under one Bundle key. The constructor restores from the Bundle when one is given, and
 * saveState writes the map back.
 */
package com.selvedex.foundation.settings.whatsnew

import android.os.Bundle
import com.selvedex.uikit.utils.Logger2
import org.json.JSONObject

class ItemExpandStatusProvider(savedInstanceState: Bundle?) {

    private val expandedStates: MutableMap<Int, Boolean> = mutableMapOf()
    init {
        savedInstanceState?.also {
            restoreState(it)
        }
    }

    /**
     * Positions never set read as collapsed.
     */
    fun isExpanded(position: Int): Boolean = expandedStates.getOrDefault(position, false)

    fun setExpanded(position: Int, expanded: Boolean) {
        expandedStates[position] = expanded
    }

    private fun restoreState(savedInstanceState: Bundle) {
        // A malformed string or a non-numeric key is logged and skipped, and the map keeps any
        // entries read before the failure.
        try {
            savedInstanceState.getString(EXPAND_DATA_KEY)?.let {
                val jsonObject = JSONObject(it)
                // Keys are position numbers stored as strings; optBoolean gives false for a value
                // that isn't a boolean.
                jsonObject.keys().forEach { key ->
                    expandedStates[key.toInt()] = jsonObject.optBoolean(key)
                }
            }
        } catch (e: Exception) {
            Logger2.e(TAG, StringBuffer().apply {
                append("(ItemExpandStatusProvider.kt:46) readFromInstanceState ")
                append("Failing reading from instance state")
            }.toString(), e)
        }
    }

    fun saveState(savedInstanceState: Bundle) {
        val jsonObject = JSONObject()
        // For example, {2=true, 5=false} becomes {"2":true,"5":false}, which restoreState turns
        // back into the same map.
        expandedStates.forEach { (key, value) ->
            jsonObject.put(key.toString(), value)
        }
        savedInstanceState.putString(EXPAND_DATA_KEY, jsonObject.toString())
    }

    companion object {
        private const val TAG = "ItemExpandStatusProvider"
        private const val EXPAND_DATA_KEY = "expand_data"
    }
}
