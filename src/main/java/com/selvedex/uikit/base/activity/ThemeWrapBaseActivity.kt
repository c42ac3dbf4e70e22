/*
 * Routes every resource and asset lookup of the activity through a Resources object obtained from
 * ThemeManager. It is built on first use, cached, and kept in step with later configuration
 * changes.
 */
package com.selvedex.uikit.base.activity

import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources

import androidx.appcompat.app.AppCompatActivity

import theme.ThemeManager

open class ThemeWrapBaseActivity : AppCompatActivity() {
    private var cachedResources: Resources? = null

    override fun getAssets(): AssetManager {
        return resources.assets
    }

    override fun getResources(): Resources {
        // The first call wraps the base resources, copies their current configuration and display
        // metrics in, and caches the result; later calls return the cache.
        return cachedResources ?: ThemeManager.resolveResources(super.getResources()).apply {
            updateConfiguration(super.getResources().configuration, super.getResources().displayMetrics)
            this@ThemeWrapBaseActivity.cachedResources = this
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Skipped when nothing is cached yet or the cached object is the base one.
        if (cachedResources != super.getResources()) {
            cachedResources?.run {
                updateConfiguration(newConfig, displayMetrics)
            }
        }
        super.onConfigurationChanged(newConfig)
    }
}
