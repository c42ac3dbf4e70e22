/*
 * Process-wide holder of the active AppConfigValues. loadConfig reads a JSON stream, logs how long
 * the read and parse take, and always installs a new config. When parsing fails, that config is
 * built from an empty object, so every setting uses its enum default. The getters ask the loaded
 * config, or the enum defaults before any load or after reset, and log every answer. brand is only
 * stored here; none of these methods read it.
 */
package com.selvedex.common.branding

import com.selvedex.uikit.utils.Logger2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject

object DynamicAppConfig {
    private const val TAG = "DynamicAppLog"
    private var currentConfig: AppConfigValues? = null
    var brand: Brand = Brand.IXLEVAN

    private var lastTimestamp: Long = 0

    /**
     * Loading app config.
     *
     * @param inputStream
     * 		Input stream content config values.
     *
     * @return the result of load config
     */
    @JvmStatic
    fun loadConfig(inputStream: InputStream): Boolean {
        Logger2.info(TAG, "$TAG starting apply config")
        var configLoadResult = false
        var json: JSONObject? = null
        // The timestamp is reset before each stage so each log line shows only that stage's
        // duration.
        lastTimestamp = System.currentTimeMillis()
        val jsonString = readStream(inputStream)
        Logger2.info(TAG, "DynamicAppLog load json time: ${System.currentTimeMillis() - lastTimestamp}ms")
        // Empty text already counts as failure; JSONObject("") then throws as well.
        configLoadResult = jsonString.isNotEmpty()
        lastTimestamp = System.currentTimeMillis()
        try {
            json = JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            configLoadResult = false
        } finally {
            Logger2.info(TAG, "DynamicAppLog parse json time: ${System.currentTimeMillis() - lastTimestamp}ms")
            // In finally, so even a failed parse replaces any previous config with defaults rather
            // than keeping old values.
            currentConfig = AppConfigValues(json ?: JSONObject())
        }
        // False means the settings now in use are the enum defaults.
        return configLoadResult
    }

    @JvmStatic
    fun isEnabled(config: BrandFeature): Boolean {
        // Before loadConfig or after reset, currentConfig is null and the enum default is
        // returned.
        val value = currentConfig?.getBoolean(config) ?: config.defaultValue
        Logger2.debug(TAG, "DynamicAppLog get ${config.name} return $value")
        return value
    }

    @JvmStatic
    fun getIntConfig(config: IxvaLorTiming): Int {
        val value = currentConfig?.getInt(config) ?: config.delayMillis
        Logger2.debug(TAG, "DynamicAppLog get ${config.name} return $value")
        return value
    }

    private fun readStream(stream: InputStream): String {
        var result = ""
        try {
            val reader = BufferedReader(InputStreamReader(stream))
            var line: String? = null
            // Lines are joined without separators; JSON does not need the line breaks.
            while (reader.readLine().also { line = it } != null) {
                line?.let {
                    result += line
                }
            }
        } catch (e: IOException) {
            // The text read before the error is still returned, and loadConfig then judges it.
            e.printStackTrace()
            Logger2.error(TAG, "DynamicAppLog load json error!")
        }
        return result
    }


    @JvmStatic
    fun getStringConfig(config: BrandConstant): String {
        val value = currentConfig?.getString(config) ?: config.value
        Logger2.debug(TAG, "DynamicAppLog get ${config.name} return $value")
        return value
    }

    fun reset(){
        // Getters fall back to enum defaults until loadConfig runs again.
        currentConfig = null
    }
}
