/*
 * Loads the adaptive card host config JSON from assets, rewrites every string value containing the
 * color marker into a resolved color string, deserializes it into a HostConfig and caches one
 * instance per dark or light mode. prepareHostConfig must run on a worker thread before
 * getHostConfig returns anything for the current mode. Both cache slots are shared state in this
 * singleton and are cleared together, either when the activity found from the context is already
 * destroyed or when its lifecycle reaches ON_DESTROY.
 */
package com.selvedex.message.messages.card

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.foundation.app.localfile.LocalFileManager
import com.selvedex.foundation.app.thirdparty.AdaptiveCardSdk
import com.selvedex.uikit.utils.ColorUtils2
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.findActivity
import io.adaptivecards.objectmodel.HostConfig
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * A manager helps load [HostConfig] from assets.
 */
object AdaptiveCardConfigManger {
    private const val TAG = "AdaptiveCardConfigManger"
    private const val CONFIG_FILE_NAME = "m_adaptive_cards_host_config.json"

    /**
     * String values in the config that contain this marker name a color resource, optionally followed by
     * [HASH_SEPARATOR] and an alpha value. They are replaced by the resolved color string.
     */
    private const val COLOR_KEY = "color"
    private const val HASH_SEPARATOR = "#"
    /**
     * Lazily created once, so the same observer instance is added and later removed from whichever
     * lifecycle owner is current.
     */
    private val configLifeCycleObserver: LifecycleObserver by lazy {
        object : LifecycleObserver {
            @Suppress("UNUSED")
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // The observer unregisters itself and drops the owner reference, so a later
                // attachLifecycleObserver call registers again on a new activity.
                lifeCycleOwnerReference.get()?.lifecycle?.removeObserver(this)
                lifeCycleOwnerReference.clear()
                clearCachedConfigs()
            }
        }
    }
    /**
     * Held weakly so that this singleton does not keep the activity reachable after it is gone.
     */
    private lateinit var lifeCycleOwnerReference: WeakReference<LifecycleOwner?>

    private var hostConfig: HostConfig? = null
    private var hostConfigTablet: HostConfig? = null

    private fun isColorValue(value: String): Boolean {
        // Any string containing the marker is treated as a color, so a non-color string that
        // contains it would be rewritten too.
        return value.contains(COLOR_KEY)
    }

    /**
     * Walks nested objects depth-first and replaces matching string values in place; values inside
     * JSON arrays are not visited.
     */
    private fun convertColor(jsonObject: JSONObject, context: Context) {
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.get(key)
            if (value is JSONObject) {
                convertColor(value, context)
            } else if (value is String && isColorValue(value)) {
                jsonObject.put(key, resolveColorValue(value, context))
            }
        }
    }

    private fun resolveColorValue(value: String, context: Context): String {
        // For example "primary_color#0.5" gives the resource name "primary_color" and alpha 0.5,
        // while a value with no separator gets alpha 0.0F.
        val splitResult: List<String> = value.split(HASH_SEPARATOR)
        val colorRes = splitResult[0]
        val alpha = if (splitResult.size > 1) {
            splitResult[1].toFloat()
        } else {
            0.0F
        }
        val colorString: String = ColorUtils2.toHexString(
            context,
            context.resources.getIdentifier(colorRes, COLOR_KEY, context.packageName),
            alpha
        )
        return colorString
    }

    private fun loadHostConfig(context: Context): HostConfig? {
        try {
            val adaptiveCardConfigFile = File(LocalFileManager.instance.getFileDirectory(), CONFIG_FILE_NAME)
            // Any earlier copy is deleted so that the file always reflects the current asset.
            if (adaptiveCardConfigFile.exists()) {
                adaptiveCardConfigFile.delete()
            }
            val inputStream = context.resources.assets.open(
                CONFIG_FILE_NAME
            )
            val outputStream = FileOutputStream(adaptiveCardConfigFile.path)
            FileUtils.copy(inputStream, outputStream)
            val jsonOriginal = FileUtils.readText(adaptiveCardConfigFile.path)
            val jsonObject = JSONObject(jsonOriginal)
            convertColor(jsonObject, context)
            val jsonConverted = jsonObject.toString()
            return HostConfig.DeserializeFromString(jsonConverted)
        } catch (e: Exception) {
            Logger2.error(TAG, "(AdaptiveCardConfigManger.kt:62) parseConfigJson parseConfigJson", e)
        }
        return null
    }

    @MainThread
    private fun attachLifecycleObserver(context: Context) {
        // Registers only when no owner has been recorded or the recorded one has been collected,
        // so repeated calls do not add the observer twice.
        if (!::lifeCycleOwnerReference.isInitialized || lifeCycleOwnerReference.get() == null) {
            val weakReference = WeakReference(context.findActivity() as? LifecycleOwner)
            lifeCycleOwnerReference = weakReference
            weakReference.get()?.lifecycle?.addObserver(configLifeCycleObserver)
        }
    }

    private fun clearCachedConfigs() {
        hostConfig = null
        hostConfigTablet = null
    }

    @WorkerThread
    fun prepareHostConfig(context: Context) {
        AdaptiveCardSdk.initialize(context.applicationContext)
        if (ScreenUtils.isDarkModeEnabled(context)) {
            // A cached config for the current mode returns early, which also skips attaching the
            // observer again.
            if (hostConfigTablet != null) {
                return
            }
            hostConfigTablet = loadHostConfig(context)
        } else {
            if (hostConfig != null) {
                return
            }
            hostConfig = loadHostConfig(context)
        }
        // If the context does not resolve to an activity, the config stays cached with no observer
        // to clear it.
        context.findActivity()?.apply {
            if (isDestroyed) {
                clearCachedConfigs()
            } else {
                // The observer has to be added on the main thread, as attachLifecycleObserver
                // requires, so the call is posted from this worker thread.
                runOnUiThread {
                    attachLifecycleObserver(context)
                }
            }
        }
    }

    /**
     * Returns null if prepareHostConfig has not loaded the slot for the current mode or if that
     * load failed.
     */
    fun getHostConfig(context: Context): HostConfig? {
        return if (ScreenUtils.isDarkModeEnabled(context)) {
            hostConfigTablet
        } else {
            hostConfig
        }
    }
}
