/*
 * Keeps one plugin for each concrete class, in the order the plugins were added, and spreads
 * lifecycle calls across them: activity results, activation, saving and restoring state, and
 * showing a plugin. Lookups use the plugin's exact runtime class, so a subclass instance can't be
 * found by its superclass.
 */
package com.selvedex.message.messages.compose

import android.content.Context
import android.content.Intent
import android.os.Bundle

class ComposePluginManager(private val context: Context) {
    /**
     * Insertion order decides which plugin gets to handle an activity result first.
     */
    private val plugins = LinkedHashMap<Class<out ComposePlugin>, ComposePlugin>()

    fun <T : ComposePlugin> getPlugin(clazz: Class<T>): T? {
        // Unchecked cast; it is correct only because addPlugin stores each plugin under its own
        // class.
        return plugins[clazz] as T?
    }

    /**
     * Stops at the first plugin that returns true, so later plugins never see a result that was
     * already claimed.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        for (pluginEntry in this.plugins) {
            if (pluginEntry.value.onActivityResult(requestCode, resultCode, data)) {
                return true
            }
        }
        return false
    }

    fun setAllActive(active: Boolean) {
        for (pluginEntry in this.plugins) {
            pluginEntry.value.setActive(active)
        }
    }

    /**
     * Only ComposeStatefulPlugin instances are affected; other plugins keep their current active
     * state.
     */
    fun setViewPluginsActive(active: Boolean) {
        for (pluginEntry in this.plugins) {
            if (pluginEntry.value is ComposeStatefulPlugin) {
                pluginEntry.value.setActive(active)
            }
        }
    }

    fun hasExpandedPlugin(): Boolean {
        for (pluginEntry in this.plugins) {
            if (pluginEntry.value is ComposeStatefulPlugin && (pluginEntry.value as ComposeStatefulPlugin).isExpanded()) {
                return true
            }
        }
        return false
    }

    fun saveState(outState: Bundle) {
        for (pluginEntry in this.plugins) {
            pluginEntry.value.saveState(outState)
        }
    }

    fun restoreState(outState: Bundle) {
        for (pluginEntry in this.plugins) {
            pluginEntry.value.restoreState(outState)
        }
    }

    fun addPlugin(plugin: ComposePlugin) {
        // Adding a second plugin of the same class replaces the first, while the map keeps the
        // first one's position in the order.
        plugins[plugin.javaClass] = plugin
    }

    /**
     * Uses exact class equality, so a subclass of clazz is not shown.
     */
    fun <T : ComposePlugin?> showPluginOf(clazz: Class<T>) {
        for (pluginEntry in this.plugins) {
            if (pluginEntry.value.javaClass == clazz) {
                pluginEntry.value.setVisible(true)
            }
        }
    }
}
