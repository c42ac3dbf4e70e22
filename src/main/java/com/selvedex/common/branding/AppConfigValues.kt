/*
 * Snapshot of branding settings taken from a JSON object. For each constant of BrandConstant,
 * BrandFeature and IxvaLorTiming, the value under the constant's name is read and logged. If
 * reading throws JSONException, the enum's own default is used. The getters then look values up by
 * the same enum name.
 */
package com.selvedex.common.branding

import com.selvedex.uikit.utils.Logger2
import org.json.JSONException
import org.json.JSONObject

class AppConfigValues constructor(json: JSONObject) {
    /**
     * Each map gets an entry for every constant of its enum during init, keyed by the constant's
     * name.
     */
    private val stringValues: MutableMap<String, String?> = hashMapOf()
    private val booleanValues: MutableMap<String, Boolean?> = hashMapOf()
    private val intValues: MutableMap<String, Int?> = hashMapOf()

    companion object DEFAULT {
        private const val TAG = "DynamicAppLog"
    }

    init {
        BrandConstant.values().forEach {
            val name = it.name
            // A missing key throws JSONException, so the constant falls back to its enum value;
            // any other exception escapes the constructor.
            val value = try {
                json.getString(name)
            } catch (e: JSONException) {
                it.value
            }
            stringValues[name] = value
            Logger2.debug(TAG, "DynamicAppLog $name - ${stringValues[name]}")
        }

        BrandFeature.values().forEach {
            val name = it.name
            val value = try {
                // A missing key or a value org.json can't read as a boolean falls back to the
                // feature's default.
                json.getBoolean(name)
            } catch (e: JSONException) {
                it.defaultValue
            }

            booleanValues[name] = value
            Logger2.debug(TAG, "DynamicAppLog $name - ${booleanValues[name]}")
        }

        IxvaLorTiming.values().forEach {
            val name = it.name
            val value = try {
                // For example, a missing timing key stores the constant's delayMillis.
                json.getInt(name)
            } catch (e: JSONException) {
                it.delayMillis
            }

            intValues[name] = value
            Logger2.debug(TAG, "DynamicAppLog $name - ${intValues[name]}")
        }
    }

    fun getBoolean(config: BrandFeature): Boolean {
        return booleanValues[config.name] ?: config.defaultValue
    }

    fun getInt(config: IxvaLorTiming): Int {
        return intValues[config.name] ?: config.delayMillis
    }

    fun getString(config: BrandConstant): String {
        return stringValues[config.name] ?: config.value
    }
}
