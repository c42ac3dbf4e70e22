package com.selvedex.foundation.settings

import com.selvedex.settings.base.preference.AbstractPreferenceFragment

import java.util.concurrent.ConcurrentHashMap

/**
 * Integration Key:
 *
 * A settings page registry, which can be facilitated to extend new sub settings page from different
 * module.
 *
 * @remarks
 * A sub module can extend a new settings page via given a unique integration key and a fragment
 * class which extends [AbstractPreferenceFragment]
 */
object SettingsPageRegistry {
    /**
     * Registrations may come from several modules on different threads. A repeated key keeps only
     * the last class written.
     */
    private val pages = ConcurrentHashMap<String, Class<out AbstractPreferenceFragment>>()

    /**
     * Given the integration key, which speicified at a registration time, and return
     * the corresponding settings page fragment class.
     *
     * @param pageKey A integration key to identify the settings page.
     */
    @JvmStatic
    fun getPageFragment(pageKey: String?): Class<out AbstractPreferenceFragment>? {
        // Returns null when no page was registered under this key.
        return pages[pageKey]
    }

    /**
     * Register a new settings page in the system. If the integration key is duplicated, the old
     * one will be overridden.
     *
     * @param pageKey Settings page Integration key.
     * @param fragmentPage The fragment class of a settings page.
     */
    @JvmStatic
    fun registerPage(
        pageKey: String,
        fragmentPage: Class<out AbstractPreferenceFragment>
    ) {
        pages[pageKey] = fragmentPage
    }
}
